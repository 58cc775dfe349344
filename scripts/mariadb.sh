#!/usr/bin/env bash
# Starts MariaDB for the program (own datadir, socket and port, bound on 127.0.0.1) and, on first
# use, creates the database `nas`, its user nas/nas and loads the schema and seed shipped in
# src/main/resources/sql. Idempotent: returns at once when the server already answers.
# sql_mode has neither ONLY_FULL_GROUP_BY (the view and group queries GROUP BY view_id alone) nor
# STRICT_* (an empty string is bound into an INT column).
#   NAS_DB_DIR   datadir, socket and logs (default /tmp/nas-mariadb)
#   NAS_DB_PORT  TCP port (default 3306)
set -euo pipefail
cd "$(dirname "$0")/.."
DIR="${NAS_DB_DIR:-/tmp/nas-mariadb}"
PORT="${NAS_DB_PORT:-3306}"
SOCK="$DIR/mysqld.sock"
SQL_DIR="src/main/resources/sql"
SQL_MODE="NO_ENGINE_SUBSTITUTION"

bin() { command -v "$1" 2>/dev/null || command -v "$2"; }
SERVER="$(bin mariadbd mysqld || echo /usr/sbin/mariadbd)"
[ -x "$SERVER" ] || SERVER=/usr/sbin/mysqld
CLIENT="$(bin mariadb mysql)"
ADMIN="$(bin mariadb-admin mysqladmin)"
INSTALL="$(bin mariadb-install-db mysql_install_db)"

client() { "$CLIENT" --no-defaults --protocol=socket --socket="$SOCK" -uroot "$@"; }
alive() { "$ADMIN" --no-defaults --protocol=socket --socket="$SOCK" -uroot ping >/dev/null 2>&1; }

mkdir -p "$DIR"
if ! alive; then
	if [ ! -d "$DIR/data/mysql" ]; then
		"$INSTALL" --no-defaults --datadir="$DIR/data" --user=root --skip-test-db >"$DIR/install.log" 2>&1 \
			|| { cat "$DIR/install.log" >&2; exit 1; }
	fi
	setsid "$SERVER" --no-defaults --user=root --datadir="$DIR/data" --socket="$SOCK" \
		--pid-file="$DIR/mysqld.pid" --log-error="$DIR/error.log" --port="$PORT" \
		--bind-address=127.0.0.1 --skip-name-resolve --sql-mode="$SQL_MODE" \
		--character-set-server=utf8mb4 --collation-server=utf8mb4_general_ci \
		</dev/null >/dev/null 2>&1 &
	for _ in $(seq 1 60); do
		alive && break
		sleep 1
	done
	alive || { echo "MariaDB did not start, see $DIR/error.log" >&2; tail -n 20 "$DIR/error.log" >&2 || true; exit 1; }
fi

if [ -z "$(client -N -e "SHOW DATABASES LIKE 'nas'")" ]; then
	client -e "CREATE DATABASE nas CHARACTER SET utf8mb4;
		CREATE USER IF NOT EXISTS 'nas'@'localhost' IDENTIFIED BY 'nas';
		CREATE USER IF NOT EXISTS 'nas'@'127.0.0.1' IDENTIFIED BY 'nas';
		GRANT ALL PRIVILEGES ON nas.* TO 'nas'@'localhost';
		GRANT ALL PRIVILEGES ON nas.* TO 'nas'@'127.0.0.1';"
	client nas < "$SQL_DIR/schema.sql"
	client nas < "$SQL_DIR/seed.sql"
fi
echo "MariaDB ready on 127.0.0.1:$PORT (database nas, user nas)"
