#!/usr/bin/env bash
# Starts the app: builds it, then hosts it under Robolectric (src/test/java/.../AppHost.java) with the
# stub server (at $BIXIN_SERVER, default http://localhost:8866/), reading commands from standard input (tap, type, back, wait, screen).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B -o -pl app dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
# the project's own modules come from this tree, not from the local repository
cp=$(sed -E "s#[^:]*/com/cybebex/bixin/([a-z-]+)/[^:]*#$PWD/\1/target/classes#g; s#/stub-server/#/stubs/server/#" app/target/classpath.txt)
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dbixin.server="${BIXIN_SERVER:-http://localhost:8866/}" -cp "app/target/test-classes:app/target/classes:$cp" \
  org.junit.runner.JUnitCore com.cybebex.bixin.AppHost
