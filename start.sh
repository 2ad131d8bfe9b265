#!/usr/bin/env bash
# Starts the app: builds it, then hosts it under Robolectric (src/test/java/.../AppHost.java) with the
# stub server (at $BIXIN_SERVER, default http://localhost:8866/), reading commands from standard input (tap, type, back, wait, screen).
# Arguments are the host's Java options, e.g. -Dgalleryfinal.images=a.png,b.png (see README).
set -euo pipefail
cd "$(dirname "$0")"
# one reactor run: the project's own modules (libs, stubs, stub-server) resolve to their target/classes
mvn -q -B test-compile org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath \
  -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null  # the build must not read the commands
cp=$(cat app/target/classpath.txt)
exec java "$@" -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Dbixin.server="${BIXIN_SERVER:-http://localhost:8866/}" -Dumeng.push.server="${BIXIN_SERVER:-http://localhost:8866/}" -cp "app/target/test-classes:app/target/classes:$cp" \
  org.junit.runner.JUnitCore com.cybebex.bixin.AppHost
