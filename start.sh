#!/bin/bash
# The start: builds the app, then boots it on Robolectric (the Android host) and plays the Dart side
# from standard input, one line a call or event (see README.md).
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" io.selrarix.client.ConsoleStart
