#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR file:
#   target/aar-files/main/*.aar  (compile/runtime scope)
#   target/aar-files/test/*.aar  (test scope only: androidx.test:monitor ...)
# 0. unzips each into target/aars/<name>/ or target/test-aars/<name>/
# 0b. maps android.support.* to AndroidX in material-dialogs / materialprogressbar (build/Jetify.java)
# 1. explodes each AAR's classes.jar (+ libs/*.jar) into target/classes or target/test-classes
# 2. runs aapt over src/main/res + every AAR res/ -> R.java for the app package and for every
#    library package (--extra-packages) + target/aapt/resources.ap_ (binary resources for Robolectric)
# 3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
BASEDIR=$1; TARGET=$2; APP_PACKAGE=$3
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
cd "$BASEDIR"
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

unpack() { # $1 = dir of .aar files, $2 = root for unpacked dirs
  rm -rf "$2"; mkdir -p "$2"
  [ -d "$1" ] || return 0
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    local n; n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$2/$n"
  done
}
unpack "$TARGET/aar-files/main" "$TARGET/aars"
unpack "$TARGET/aar-files/test" "$TARGET/test-aars"
# aapt2-only syntax in AAR values -> aapt 1 syntax
java "$BASEDIR/build/AarResFix.java" "$TARGET/aars" "$TARGET/test-aars"
# pre-AndroidX AARs: android.support.* class and layout names -> AndroidX (Gradle's jetifier, by hand)
java -cp "$TARGET/tools/asm.jar:$TARGET/tools/asm-commons.jar" "$BASEDIR/build/Jetify.java" \
  "$TARGET"/aars/com.afollestad.material-dialogs.core-* "$TARGET"/aars/me.zhanghai.android.materialprogressbar.library-*

explode() { # $1 = aar dir root, $2 = class output dir
  local root=$1 out=$2
  [ -d "$root" ] || return 0
  mkdir -p "$out"
  for d in "$root"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -o -q "$j" -d "$out"
    done
  done
  # jar-only metadata that means nothing (or harm) in a class directory
  rm -rf "$out/META-INF/MANIFEST.MF" "$out/module-info.class" "$out/META-INF/versions"
}
explode "$TARGET/aars" "$TARGET/classes"
explode "$TARGET/test-aars" "$TARGET/test-classes"

# --- resources ---------------------------------------------------------------------------------
# R.id pinned to the constants of ViewIds: ids.xml declares each id, public.xml fixes its value
IDS_RES="$TARGET/generated-res/ids"; mkdir -p "$IDS_RES/values"
awk 'match($0, /public static final int [A-Za-z0-9_]+ = -?[0-9]+;/) {
    s = substr($0, RSTART, RLENGTH); sub(/public static final int /, "", s); sub(/;/, "", s)
    split(s, kv, / = /); print kv[1], kv[2] }' "$BASEDIR/src/main/java/app/resource/ids/ViewIds.java" > "$IDS_RES/ids.tmp"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '{printf "    <item type=\"id\" name=\"%s\"/>\n", $1}' "$IDS_RES/ids.tmp"; echo '</resources>'; } > "$IDS_RES/values/ids.xml"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  awk '{printf "    <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", $1, $2}' "$IDS_RES/ids.tmp"; echo '</resources>'; } > "$IDS_RES/values/public.xml"
rm "$IDS_RES/ids.tmp"
RES_ARGS=(-S "$BASEDIR/src/main/res" -S "$IDS_RES")
PKGS=()
for root in "$TARGET/aars" "$TARGET/test-aars"; do
  [ -d "$root" ] || continue
  for d in $(ls -d "$root"/*/ 2>/dev/null | LC_ALL=C sort); do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      RES_ARGS+=(-S "${d%/}/res")
      pkg=$(grep -oP '\bpackage="\K[^"]+' "$d/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && PKGS+=("$pkg")
    fi
  done
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | LC_ALL=C sort -u | paste -sd: -)

GEN="$TARGET/generated-sources/r"; OUT="$TARGET/aapt"
rm -rf "$GEN" "$OUT"; mkdir -p "$GEN" "$OUT"
ASSETS=(); [ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")

"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  --custom-package "$APP_PACKAGE" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$GEN" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"

cp "$BASEDIR/src/main/AndroidManifest.xml" "$OUT/AndroidManifest.xml"
CFG="$TARGET/generated-test-resources/robolectric/com/android/tools"
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_resource_apk=$OUT/resources.ap_
android_merged_manifest=$OUT/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
PROPS
echo "android-prep: $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for $APP_PACKAGE + ${#PKGS[@]} library packages"
