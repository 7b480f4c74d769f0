#!/usr/bin/env bash
# Builds MobiBlog (tests not run) and opens it in the MicroEmulator window, with the
# stand-ins of stubs/ before the emulator's jars and the blog server stand-in on
# 127.0.0.1:${BLOG_PORT:-8097} as the emulator's HTTP proxy.
set -e
cd "$(dirname "$0")"
port=${BLOG_PORT:-8097}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:$(cat target/classpath.txt)" blogserver.BlogServer "$port" &
server=$!
trap 'kill $server' EXIT
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
	-Dcamera.image=stubs/camera.png -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" \
	org.microemu.app.Main ixlalin.IxlaLin
