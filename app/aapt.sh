#!/usr/bin/env bash
# Links the app's resources with those of the AARs (unpacked by ../libs/unpack.sh) against Debian's
# framework-res.apk: writes R.java for the app and each library package, the resource APK, and the
# test_config.properties through which Robolectric loads them.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
root=$(cd "$app/.." && pwd)
aar="$root/libs/target/aar"
gen="$app/target/generated-sources/r"
out="$app/target"
rm -rf "$gen" && mkdir -p "$gen" "$out/test-classes/com/android/tools"
args=()
while read -r d; do args+=(-S "$d"); done < "$aar/res-dirs.txt"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" \
  --extra-packages "$(paste -sd: "$aar/packages.txt")"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.cybebex.bixin
PROPS
