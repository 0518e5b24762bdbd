#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
#  1. explodes every AAR that maven-dependency-plugin:copy-dependencies left in
#     target/android/aar-main (compile/runtime scope) and target/android/aar-test (test scope);
#  2. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or
#     target/test-classes (test), so they are on javac's and surefire's class path;
#  3. runs aapt over the app's res/ plus every main AAR's res/, generating R.java for the
#     app package and every library package, and the resource apk (with the assets) that
#     Robolectric loads.
set -euo pipefail
BASEDIR=${1:?basedir}
OUT=${2:?build dir}
APP_PKG=${3:?app package}
A="$OUT/android"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v aapt >/dev/null && [ -f "$FRAMEWORK_RES" ] || {
  echo "need aapt and $FRAMEWORK_RES: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$A/exploded" "$OUT/generated-sources/r"
mkdir -p "$A/exploded" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r"

res_args=(-S "$BASEDIR/src/main/res")   # first -S wins: app resources override libraries
pkgs=()
for scope in main test; do
  dest="$OUT/classes"; [ "$scope" = test ] && dest="$OUT/test-classes"
  for aar in "$A/aar-$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$A/exploded/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
    done
    [ "$scope" = main ] || continue
    if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
      res_args+=(-S "$d/res")
    fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  done
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

extra=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F "$APP_PKG" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$BASEDIR/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$extra" \
  -J "$OUT/generated-sources/r" \
  -F "$A/resources.ap_"
