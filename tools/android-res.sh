#!/usr/bin/env bash
# exec-maven-plugin, generate-sources:  tools/android-res.sh <basedir> <build dir>
# Input: the AARs copied by maven-dependency-plugin to target/aar/main (compile+runtime) and target/aar/test (test only).
set -euo pipefail
base=$1; target=$2; aars=$target/aar
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# 1. unzip each AAR beside itself; its classes.jar (+ libs/*.jar) into target/classes or target/test-classes
for aar in "$aars"/main/*.aar "$aars"/test/*.aar; do
  [ -f "$aar" ] || continue
  rm -rf "${aar%.aar}"; unzip -qo "$aar" -d "${aar%.aar}"
done
unzip_classes() { # <folder of unpacked AARs> <class folder>
  local jar; mkdir -p "$2"
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}
unzip_classes "$aars/main" "$target/classes"
unzip_classes "$aars/test" "$target/test-classes"

# 2. AAR res/ is written for aapt2; Debian's aapt v1 (+ framework-res.apk of Android 10, API 29) needs three rewrites:
#  - <id name="x"/> (aapt2 only)                               -> <item type="id" name="x"/>
#  - <attr format=".." name="android:x"/> in a declare-styleable -> drop the format (constraintlayout re-declares framework attrs)
#  - <attr name="android:lStar"/> (API 31, core's ColorStateListItem) -> private attr "android_lStar": same R field name
#    (R.styleable.ColorStateListItem_android_lStar), which core reads when inflating colour state lists (SwitchCompat).
for values in "$aars"/main/*/res/values*/*.xml; do
  [ -f "$values" ] || continue
  sed -i -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' \
         -e 's#<attr format="[^"]*" name="android:\([^"]*\)"\s*/>#<attr name="android:\1"/>#g' \
         -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' "$values"
done

# 3. one aapt run: R.java for the app and for every library whose code reads its own R (non-empty R.txt),
#    and the resource APK Robolectric loads (binary resources mode)
res_args=(); packages=()
for lib in "$aars"/main/*/; do
  lib=${lib%/}
  if [ -d "$lib/res" ]; then res_args+=(-S "$lib/res"); fi
  if [ -s "$lib/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n1)"); fi
done
gen=$target/generated-sources/r; out=$target/android
rm -rf "$gen"; mkdir -p "$gen" "$out"
assets=(); if [ -d "$base/src/main/assets" ] && [ -n "$(ls -A "$base/src/main/assets")" ]; then assets=(-A "$base/src/main/assets"); fi
cmd=(aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml"
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" -I "$framework"
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$gen" -F "$out/resources.ap_")
echo "${cmd[*]}" > "$out/aapt-command.txt"
"${cmd[@]}"
