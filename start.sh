#!/usr/bin/env bash
# Start command (README "Start"): builds, starts the server replacement (stubs/server) as its own
# process, launches the app under Robolectric as Android does (class AppStart), prints each screen
# it reaches with its visible texts, and stops the server. Extra arguments go to mvn (e.g. -o).
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q "$@" test-compile
mvn -B -q "$@" dependency:build-classpath -Dmdep.outputFile=target/start-classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/start-classpath.txt)" farmserver.FarmServer \
    > target/start-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for i in $(seq 100); do grep -q 'farm server on' target/start-server.log && break; sleep 0.2; done
grep 'farm server on' target/start-server.log || { cat target/start-server.log; exit 1; }
rm -f target/start-screens.txt
mvn -B -q "$@" surefire:test -Dtest=AppStart > target/start-app.log 2>&1 || { tail -40 target/start-app.log; exit 1; }
cat target/start-screens.txt
