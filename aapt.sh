#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go on the class path, their res/ with the
# app's own into aapt, which writes R.java (the app's and each library's) and the resource APK Robolectric reads.
set -eu
cd "$(dirname "$0")"
t=target
rm -rf $t/aar
res=() pkgs=()
for a in $t/aars/*/*.aar; do
  scope=$(basename "$(dirname "$a")")
  d=$t/aar/$scope/$(basename "$a" .aar)
  mkdir -p "$d"
  unzip -qo "$a" -d "$d"
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  mkdir -p $out
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out
  done
  [ "$scope" = test ] && continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  [ -d "$d/res" ] || continue
  case "$a" in
    *support.design-*) design="$d/res" ;;
    *support.appcompat-v7-*) appcompat="$d/res" ;;
    *) res+=(-S "$d/res") ;;
  esac
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S "$design" -S "$appcompat" "${res[@]}" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
