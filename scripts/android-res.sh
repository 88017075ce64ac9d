#!/usr/bin/env bash
# Builds the Android side of the Maven build (generate-sources):
#  - unpacks the fab AAR (classes into the output folder, res for aapt) and the androidx.test monitor AAR;
#  - runs Debian's aapt: R.java for the app and for fab, and the binary resource apk;
#  - writes Robolectric's test_config.properties so that tests and the start command read those resources.
set -euo pipefail
target="$1"
framework="$2"
root="$(cd "$(dirname "$0")/.." && pwd)"
aar="$target/aar"

rm -rf "$aar/fab" "$aar/monitor"
mkdir -p "$aar/fab" "$aar/monitor" "$target/classes" "$target/generated-sources/r"
(cd "$aar/fab" && jar xf ../fab.aar)
(cd "$target/classes" && jar xf "$aar/fab/classes.jar")
(cd "$aar/monitor" && jar xf ../monitor.aar classes.jar)

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --extra-packages com.github.clans.fab \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" -S "$aar/fab/res" "${assets[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

config="$target/generated-test-resources/com/android/tools"
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.alibaba.cconsole
PROPS
