#!/usr/bin/env bash
# Builds MobiBlog (tests not run) and opens it in the MicroEmulator window,
# with the stand-ins of stubs/ before the emulator's jars.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
	-Dcamera.image=stubs/camera.png \
	org.microemu.app.Main ixlalin.IxlaLin
