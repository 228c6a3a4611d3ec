#!/usr/bin/env bash
# Starts the app the way Unity does: the SDK server stand-in and MainActivity under Robolectric;
# Unity's calls come from standard input, one a line (see 001_com/src/test/java/com/mellavio/union/UnityRepl.java).
# Example: printf 'setAndroidCallbackUnityObjectName Main\nlogin\n' | ./start.sh
set -euo pipefail
cd "$(dirname "$0")"
# Maven must not read the piped standard input.
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test </dev/null
cd 001_com
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.graphicsMode=NATIVE \
  --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/cp.txt)" com.mellavio.union.UnityRepl
