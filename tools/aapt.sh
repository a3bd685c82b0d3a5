#!/bin/bash
# Unpacks the AAR dependencies that Maven copied to <build>/aars, puts their classes on the
# classpath and runs Debian's aapt over the app's and the libraries' resources: R.java for the
# app and each library package with resources, and the resource APK that Robolectric loads.
set -e
BUILD="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$BUILD/classes" "$BUILD/generated-sources/r" "$BUILD/aar"
RES_ARGS=(); PACKAGES=()
for aar in "$BUILD"/aars/*.aar; do
  dir="$BUILD/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$BUILD/classes" && unzip -qo "$jar" -x "META-INF/*" 2>/dev/null || true)
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$BUILD/generated-sources/r" -F "$BUILD/resources.ap_"
# The app keeps its own hand-written Manifest class (permission names).
rm -f "$BUILD/generated-sources/r/net/calbedex/instapp/Manifest.java"
