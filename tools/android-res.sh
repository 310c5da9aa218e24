#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# every AAR to target/aar-files/compile/ (compile scope) and target/aar-files/test/ (all scopes).
#  1. AAR classes.jar (+ libs/*.jar)  -> target/classes (compile AARs) / target/test-classes (test-only AARs)
#  2. Debian aapt: app res + every AAR res -> target/resources.ap_ and R.java for the app and each library package
#  3. target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources)
# After changing dependency versions run `mvn clean` (old AARs/classes are not removed here).
set -euo pipefail
BASEDIR=${BASEDIR:-$(pwd)}
TARGET=${TARGET:-$BASEDIR/target}
AAPT=${AAPT:-aapt}
FRAMEWORK_APK=${FRAMEWORK_APK:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
APP_ASSETS=$BASEDIR/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_APK" ] || { echo "android-res.sh: $FRAMEWORK_APK missing: apt-get install android-framework-res" >&2; exit 1; }

manifest_pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(manifest_pkg "$MANIFEST")

# ---- 0. unzip the AARs that maven-dependency-plugin copied to target/aar-files/{compile,test} ----
for scope in compile test; do
  mkdir -p "$TARGET/aar/$scope"
  for f in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d=$TARGET/aar/$scope/$(basename "$f" .aar)
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
  done
done

# ---- 1. classes -------------------------------------------------------------------------
stamp=$TARGET/aar/.classes-stamp
# (unzip keeps the archive's old mtimes, so compare the freshly created AAR folders, not classes.jar)
if [ ! -f "$stamp" ] || [ -n "$(find "$TARGET/aar" -mindepth 2 -maxdepth 2 -type d -newer "$stamp" -print -quit)" ]; then
  mkdir -p "$TARGET/classes" "$TARGET/test-classes"
  for d in "$TARGET"/aar/test/*/; do
    name=$(basename "$d")
    if [ -d "$TARGET/aar/compile/$name" ]; then out=$TARGET/classes; else out=$TARGET/test-classes; fi
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
  done
  for out in "$TARGET/classes" "$TARGET/test-classes"; do
    rm -rf "$out/module-info.class" "$out/META-INF/versions" "$out/META-INF/MANIFEST.MF"
  done
  touch "$stamp"
fi

# ---- 2. resources -----------------------------------------------------------------------
# app res first (highest priority), then libraries; library R classes only for AARs that ship an R.txt with symbols
res_args=(-S "$APP_RES" -S "$BASEDIR/stubs/res")
# R class for the library stand-in in stubs/java that reads its own attributes (ToggleSwitch)
pkgs=(belka.us.androidtoggleswitch)
assets=$TARGET/merged-assets
rm -rf "$assets"; mkdir -p "$assets"
[ -d "$APP_ASSETS" ] && cp -r "$APP_ASSETS"/. "$assets"/
for d in "$TARGET"/aar/compile/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] && res_args+=(-S "${d}res")
  [ -d "${d}assets" ] && cp -rn "${d}assets"/. "$assets"/
  if [ -s "${d}R.txt" ]; then
    p=$(manifest_pkg "${d}AndroidManifest.xml")
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

gen=$TARGET/generated-sources/r
apk=$TARGET/resources.ap_
if [ -f "$apk" ] && [ -d "$gen" ] && [ -z "$(find "$MANIFEST" "$APP_RES" "$BASEDIR/stubs/res" "$TARGET/aar-files" $( [ -d "$APP_ASSETS" ] && echo "$APP_ASSETS") -newer "$apk" -print -quit)" ]; then
  echo "android-res.sh: resources up to date"
else
rm -rf "$gen"; mkdir -p "$gen"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_APK" "${res_args[@]}" -A "$assets" \
  -J "$gen" --extra-packages "$extra" -F "$apk"
echo "android-res.sh: $(( ${#res_args[@]} / 2 )) res dirs, R for $APP_PKG + ${#pkgs[@]} library packages -> $apk"
fi

# ---- 3. Robolectric build-system config ---------------------------------------------------
cfg=$TARGET/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$apk
android_custom_package=$APP_PKG
EOF
