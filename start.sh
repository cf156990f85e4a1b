#!/usr/bin/env bash
# The README's start: builds, starts the stand-in server (stubs/server) as a process on a free
# port, then boots the app under Robolectric against it (src/test/java/.../StartApp.kt), which
# prints the screen the app's start ends on and saves target/start-screen.png. Stops the server.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B install -DskipTests
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -jar stubs/server/target/standin-server-1.0-SNAPSHOT.jar "$port" &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B -pl app surefire:test -Dtest=StartApp ${START_OPTS:-} -Dapi.host="http://127.0.0.1:$port/"
