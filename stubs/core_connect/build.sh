#!/usr/bin/env bash
# Builds the stand-in for the vendor's core_connect library: libcore_connect.so into the folder given
# (default target/native). Needs gcc, libcurl4-openssl-dev and libssl-dev.
set -euo pipefail
out="${1:-target/native}"
mkdir -p "$out"
gcc -O2 -Wall -shared -fPIC -o "$out/libcore_connect.so" "$(dirname "$0")/core_connect.c" -lcurl -lcrypto -lpthread
