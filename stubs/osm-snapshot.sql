-- Stand-in for the OSM snapshot tables that an OSM import tool fills: only what Main's query reads.
create table if not exists ways (id bigint, tags hstore, linestring geometry);
create table if not exists relations (id bigint, tags hstore);
create table if not exists relation_members (relation_id bigint, member_id bigint, member_type character(1));
