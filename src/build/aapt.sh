#!/bin/bash
# Unpacks the AAR dependencies, makes their res/ readable for Debian's aapt v1, links the app's and the
# libraries' resources into the resource apk that Robolectric loads, and generates R for the app, the
# project's extra packages and each library. Usage: aapt.sh BASEDIR BUILD_DIR [RES_DIR [MANIFEST]]
set -euo pipefail
base=$1; out=$2; res=${3:-$base/src/main/res}; manifest=${4:-$base/src/main/AndroidManifest.xml}
framework=/usr/share/android-framework-res/framework-res.apk
app_extra=com.lormefen.agiletv.commons:com.branovex.sdk:com.branovex.sdk.debug:com.branovex.sdk.subtitles
mkdir -p "$out/aars" "$out/test-aars" "$out/aapt" "$out/generated-sources/aapt" \
  "$out/generated-test-resources/aapt/com/android/tools"

if [ ! -s "$out/aapt/framework-attrs.txt" ]; then
  aapt dump resources "$framework" | grep -o 'android:attr/[A-Za-z0-9_]*' | sed 's|android:attr/||' \
    | sort -u > "$out/aapt/framework-attrs.txt"
fi

# unzip each AAR of an order file into DIR/<name>; prune the ones no longer named
unpack() {
  local order=$1 dir=$2 keep=""
  for aar in $(tr ':' ' ' < "$order"); do
    [ -f "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    keep="$keep $name"
    if [ ! -f "$dir/$name/.done" ]; then
      rm -rf "${dir:?}/$name"; mkdir -p "$dir/$name"
      unzip -q -o "$aar" -d "$dir/$name"
      [ -d "$dir/$name/res" ] && perl "$base/src/build/sanitize-res.pl" "$dir/$name/res" "$out/aapt/framework-attrs.txt"
      touch "$dir/$name/.done"
    fi
    echo "$name"
  done > "$dir/.order"
  for d in "$dir"/*/; do
    [ -d "$d" ] || continue
    case " $keep " in *" $(basename "$d") "*) ;; *) rm -rf "$d" ;; esac
  done
}
unpack "$out/aars.order" "$out/aars"
unpack "$out/test-aars.order" "$out/test-aars"

res_args=(); packages=""; declare -A lib_of
while read -r name; do
  d="$out/aars/$name"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] || { [ ! -f "$d/R.txt" ] && [ -d "$d/res" ]; }; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | sed 's/package="\(.*\)"/\1/')
    if [ -n "$pkg" ] && [ -z "${lib_of[$pkg]:-}" ]; then lib_of[$pkg]=$d; packages="$packages:$pkg"; fi
  fi
done < "$out/aars/.order"

app_res=(); [ -d "$res" ] && app_res=(-S "$res")
# aapt v1 takes one assets dir: the libraries' assets, then the app's over them
rm -rf "$out/assets"; mkdir -p "$out/assets"
while read -r name; do
  [ -d "$out/aars/$name/assets" ] && cp -r "$out/aars/$name/assets/." "$out/assets/"
done < "$out/aars/.order"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
assets=(-A "$out/assets")
rm -rf "$out/generated-sources/aapt"; mkdir -p "$out/generated-sources/aapt"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$framework" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$out/generated-sources/aapt" -F "$out/aapt/resources.ap_" --output-text-symbols "$out/aapt" \
  --extra-packages "$app_extra$packages"

if [ -z "${AAPT_FULL_R:-}" ]; then
  for pkg in "${!lib_of[@]}"; do
    r="$out/generated-sources/aapt/${pkg//.//}/R.java"
    [ -f "$r" ] && [ -f "${lib_of[$pkg]}/R.txt" ] && perl "$base/src/build/trim-r.pl" "$r" "${lib_of[$pkg]}/R.txt"
  done
fi

cat > "$out/generated-test-resources/aapt/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/aapt/resources.ap_
android_merged_manifest=$manifest
android_custom_package=com.lormefen.agiletv
android_merged_assets=$out/assets
PROPS
