#!/bin/bash
# Builds the stand-in for the NetEase player's native libraries (stubs/native) with the machine's
# gcc into target/native, one copy under each name the player loads.
set -e
cd "$(dirname "$0")/.."
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p target/native
gcc -O2 -fPIC -shared -I"$jdk/include" -I"$jdk/include/linux" -o target/native/libneliveplayer.so stubs/native/neplayer_stub.c
for n in nelpengine nelprender; do cp target/native/libneliveplayer.so target/native/lib$n.so; done
