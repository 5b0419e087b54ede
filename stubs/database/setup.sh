#!/usr/bin/env bash
# Stand-in for the vendor's database server: installs MariaDB from Debian's packages where it is
# missing, starts it, loads the tool's schema and the sample data, and creates the user named in
# nascent.Constants with SELECT on the three databases. Safe to run twice. Run as root.
set -e
here=$(cd "$(dirname "$0")" && pwd)

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mysqladmin ping >/dev/null 2>&1 || service mariadb start

mysql <<SQL
DROP DATABASE IF EXISTS NCBItaxonomy;
DROP DATABASE IF EXISTS UniProt;
DROP DATABASE IF EXISTS IntAct;
SOURCE $here/../../nascent/src/main/sql/schema.sql;
SOURCE $here/sample.sql;
CREATE USER IF NOT EXISTS 'DB_USER_PLACEHOLDER'@'%' IDENTIFIED BY 'DB_PASSWORD_PLACEHOLDER';
GRANT SELECT ON NCBItaxonomy.* TO 'DB_USER_PLACEHOLDER'@'%';
GRANT SELECT ON UniProt.* TO 'DB_USER_PLACEHOLDER'@'%';
GRANT SELECT ON IntAct.* TO 'DB_USER_PLACEHOLDER'@'%';
SQL
