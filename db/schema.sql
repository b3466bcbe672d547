create table if not exists highways (label text, geom geometry(LineString,4326));
create table if not exists generalizedhw (label text, geom geometry(LineString,4326));
