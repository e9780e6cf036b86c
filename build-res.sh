#!/usr/bin/env bash
# Run by the build (pom.xml, generate-sources): unpacks each AAR that Maven copied to target/aar,
# puts its classes into target/classes, and links the app's resources with the AARs' through
# Debian's aapt, writing R for every package and target/resources.ap_ for Robolectric.
set -euo pipefail
out=target
mkdir -p "$out/classes" "$out/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for aar in "$out"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  (cd "$dir" && jar xf "../$(basename "$aar")")
  [[ -f $dir/classes.jar ]] && (cd "$out/classes" && jar xf "../aar/$(basename "$dir")/classes.jar")
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" --extra-packages "$extra"
