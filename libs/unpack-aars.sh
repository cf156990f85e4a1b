#!/usr/bin/env bash
# Unpacks every copied AAR: classes.jar and libs/*.jar into target/classes (so the modules that
# depend on this one see the classes), res/ into target/aar-res/<aar>/res for aapt, and records
# each AAR's package in target/aar-packages.txt (aapt writes an R class for each).
# Three mechanical fixes let Debian's API-29 aapt read the AndroidX res folders.
set -euo pipefail
target="$1"
cd "$target"
rm -rf aar-res aar-tmp && mkdir -p classes aar-res aar-tmp
: > aar-packages.txt
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  tmp="aar-tmp/$name"
  mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' -d classes 2>/dev/null || true
  done
  pkg=$(grep -o 'package="[^"]*"' "$tmp/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    mkdir -p "aar-res/$name"
    cp -r "$tmp/res" "aar-res/$name/res"
    echo "$pkg aar-res/$name/res" >> aar-packages.txt
  fi
done
# 1. <id name="x"/> -> <item type="id" name="x"/>; 2. no format= on redeclared android: attrs;
# 3. "@id/ -> "@+id/ outside values folders.
find aar-res -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
  -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g'
find aar-res -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
rm -rf aar-tmp
