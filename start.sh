#!/usr/bin/env bash
# Starts the stub server (stubs/StubServer.java), then the app under Robolectric, its Android host:
# the launcher signs in with the seed courier and writes a PNG of each screen to target/screens.
# The server stops when the app does.
set -euo pipefail
cd "$(dirname "$0")"
java stubs/StubServer.java 8089 stubs/seed.json & server=$!
trap 'kill $server' EXIT
for _ in $(seq 100); do (echo > /dev/tcp/127.0.0.1/8089) 2>/dev/null && break; sleep 0.2; done
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
ls target/screens
