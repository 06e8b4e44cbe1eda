#!/usr/bin/env bash
# Starts the backend stand-in (StandInServer.java) in the foreground, as root (ports 443 and 80); Ctrl-C
# stops it. Its files (hosts, truststore.p12, standin.log with the SMS codes, ready) go to the folder given,
# default target/standin. mvn -B test starts it by itself (pom.xml, executions standin-*).
set -euo pipefail
cd "$(dirname "$0")/../.."
gson=${M2_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson/2.8.9/gson-2.8.9.jar
[ -f "$gson" ] || mvn -B -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.9
exec java -cp "$gson" stubs/server/StandInServer.java "${1:-target/standin}" stubs/server/seed.json
