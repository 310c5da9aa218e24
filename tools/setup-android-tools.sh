#!/usr/bin/env bash
# Debian's aapt (Android 10) + framework-res.apk (the -I platform for aapt) + unzip. Idempotent.
set -euo pipefail
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] && command -v unzip >/dev/null; then
  exit 0
fi
SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
$SUDO apt-get update -qq
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
aapt version
