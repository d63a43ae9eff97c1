#!/bin/bash
# Replacement of the app's backend for local runs and tests: stops the server started by stubs/server/start.sh
# (the pid in target/stub-server/server.pid) and waits until it has exited.
cd "$(dirname "$0")/../.."
P=target/stub-server/server.pid
[ -f $P ] || exit 0
PID=$(cat $P)
kill "$PID" 2>/dev/null
for i in $(seq 20); do
    kill -0 "$PID" 2>/dev/null || break
    sleep 0.25
done
rm -f $P
