#!/usr/bin/env bash
# Starts a MariaDB server for the program on this machine (lower_case_table_names=1, port 3306,
# data under ${ERP_DB_DIR:-/var/lib/erp-mariadb}) if none answers yet, then creates database `erp`,
# user erp/erp, and loads the schema and the seed rows (the database is dropped and made anew).
set -e
cd "$(dirname "$0")"
DATA=${ERP_DB_DIR:-/var/lib/erp-mariadb}
SOCK=/run/mysqld/mysqld.sock
if ! mariadb-admin --socket=$SOCK -uroot ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld "$DATA"
    chown mysql:mysql /run/mysqld "$DATA" 2>/dev/null || true
    if [ ! -d "$DATA/mysql" ]; then
        mariadb-install-db --user=mysql --datadir="$DATA" --lower-case-table-names=1 >/dev/null
    fi
    (mariadbd --user=mysql --datadir="$DATA" --socket=$SOCK --port=3306 --bind-address=127.0.0.1 \
        --lower-case-table-names=1 --sql-mode=STRICT_TRANS_TABLES,NO_ENGINE_SUBSTITUTION \
        >/tmp/erp-mariadb.log 2>&1 &)
    for i in $(seq 1 60); do
        mariadb-admin --socket=$SOCK -uroot ping >/dev/null 2>&1 && break
        sleep 1
    done
fi
mariadb --socket=$SOCK -uroot <<SQL
DROP DATABASE IF EXISTS erp;
CREATE DATABASE erp DEFAULT CHARACTER SET latin1;
CREATE USER IF NOT EXISTS 'erp'@'localhost' IDENTIFIED BY 'erp';
CREATE USER IF NOT EXISTS 'erp'@'127.0.0.1' IDENTIFIED BY 'erp';
GRANT ALL PRIVILEGES ON erp.* TO 'erp'@'localhost';
GRANT ALL PRIVILEGES ON erp.* TO 'erp'@'127.0.0.1';
SQL
mariadb --socket=$SOCK -uroot erp < src/main/resources/db/schema.sql
mariadb --socket=$SOCK -uroot erp < src/main/resources/db/seed.sql
echo "database erp ready"
