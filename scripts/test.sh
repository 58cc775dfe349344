#!/usr/bin/env bash
# Builds the program and runs its tests: starts MariaDB with the project's schema (scripts/mariadb.sh)
# and, when no display is set, an Xvfb display for the Swing tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/mariadb.sh
if [ -z "${DISPLAY:-}" ]; then
	Xvfb :97 -screen 0 1600x1000x24 -nolisten tcp >/dev/null 2>&1 &
	trap 'kill $! 2>/dev/null || true' EXIT
	export DISPLAY=:97
	sleep 1
fi
mvn -B test "$@"
