#!/bin/bash
# aapt.sh <basedir> <builddir>: compile app + AAR resources with aapt v1 into <builddir>/resources.ap_ and R.java files
set -euo pipefail
base=$1; out=$2
res=(); pkgs=()
# resource dirs qualified for API 30+ may reference framework resources the API-29 framework-res.apk lacks
rm -rf "$out"/aar/*/res/*-v3[0-9]*
# AAR values written for aapt2 use two forms aapt v1 rejects: <id name=".."/> and format="" on android: attr references
find "$out"/aar/*/res -path '*/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
for d in "$out"/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res+=(-S "${d}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
# aapt v1 rejects forward references @id/x to ids declared later with @+id/x (material layouts): pre-declare every id
mkdir -p "$out/aapt-ids/values"
{ echo '<resources>'
  { cat "$base"/src/main/res/layout*/*.xml "$out"/aar/*/res/*/*.xml 2>/dev/null || true; } | { grep -oE '@\+?id/[A-Za-z0-9_]+' || true; } | sed 's#.*/##' | sort -u |
    sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$out/aapt-ids/values/ids.xml"
res+=(-S "$out/aapt-ids")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"
