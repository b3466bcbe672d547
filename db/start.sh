#!/bin/bash
# Run as root: installs PostGIS if missing, starts PostgreSQL 15 and prepares routesdb for dbuser.
set -e
cd "$(dirname "$0")/.."
if [ ! -f /usr/share/postgresql/15/extension/postgis.control ]; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql-15-postgis-3
fi
pg_lsclusters -h | grep -q '^15 main' || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
sql() { runuser -u postgres -- psql -qtAv ON_ERROR_STOP=1 "$@"; }
sql -c "select 1 from pg_roles where rolname = 'dbuser'" | grep -q . \
    || sql -c "create role dbuser login password 'routes'"
sql -c "select 1 from pg_database where datname = 'routesdb'" | grep -q . \
    || sql -c 'create database routesdb owner dbuser'
sql -d routesdb -c 'create extension if not exists postgis' -c 'create extension if not exists hstore'
cat db/schema.sql stubs/osm-snapshot.sql | sql -d routesdb -c 'set role dbuser' -f -
