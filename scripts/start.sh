#!/usr/bin/env bash
# Starts the program here: MariaDB with the project's schema and seed (scripts/mariadb.sh), the
# stand-in for the program's server (stubs/server, on 127.0.0.1:8080), then the console itself.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/mariadb.sh
PORT="${NAS_SERVER_PORT:-8080}"
java stubs/server/NasServerStandIn.java --port "$PORT" > /tmp/nas-server-stand-in.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
mvn -B -q compile exec:exec
