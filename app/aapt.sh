#!/usr/bin/env bash
# Compiles the app's res/ with the libraries' res folders (unpacked by libs/unpack-aars.sh) using
# Debian's aapt against the API-29 framework: writes R.java for the app and for each library
# package into target/generated-sources/r, the resource table target/resources.ap_, and the
# config through which Robolectric loads them.
# Usage: aapt.sh <src/main> <libs/target> <app/target>
set -euo pipefail
main="$1"; libs="$2"; target="$3"
framework=/usr/share/android-framework-res/framework-res.apk
rdir="$target/generated-sources/r"
rm -rf "$rdir" && mkdir -p "$rdir" "$target/test-classes/com/android/tools"
res_args=(-S "$main/res")
packages="com.cybetro.utils"
while read -r pkg dir; do
  res_args+=(-S "$libs/$dir")
  # com.vk.api.sdk keeps its committed R class (fixed ids pinned in res/values/public.xml).
  [ "$pkg" = "com.vk.api.sdk" ] || packages="$packages:$pkg"
done < "$libs/aar-packages.txt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" -J "$rdir" --extra-packages "$packages" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cybetro.a18
PROPS
