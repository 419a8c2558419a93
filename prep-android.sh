#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources, cwd = project dir) with the
# output of `dependency:list -DincludeTypes=aar -DoutputAbsoluteArtifactFilename=true`.
# 1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (test-scope AARs: target/test-classes)
# 2. runs aapt v1 over src/main/res + every AAR's res -> target/generated-sources/r/**/R.java + target/aapt/resources.ap_
# 3. writes com/android/tools/test_config.properties for Robolectric's binary-resources mode.
set -euo pipefail
T=$PWD/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "prep-android.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2; exit 1; }
rm -rf "$T/aar" "$T/aapt" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aapt" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res) pkgs=""
# lines look like "   group:artifact:aar:version:scope:/path/artifact-version.aar"
while read -r scope aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ "$scope" = test ] && continue
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] && res+=(-S "$d/res")
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done < <(awk -F: '$3 == "aar" { sub(/ .*/, "", $NF); print $(NF-1), $NF }' "$1")
assets=$PWD/src/main/assets; [ -d "$assets" ] || { assets=$T/aapt/assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A "$assets" \
  -I "$FW" --extra-packages "${pkgs#:}" -J "$T/generated-sources/r" -F "$T/aapt/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=$(grep -o 'package="[^"]*"' src/main/AndroidManifest.xml | head -1 | cut -d'"' -f2)
PROPS
