#!/bin/bash
# Unpack the AARs that Maven copied, then compile the app's resources together with the res/ of
# every AAR with Debian's aapt (aapt 1). Called by the Maven build (antrun). Usage: aapt-res.sh <basedir> <target-dir>
# Inputs : <target>/aar-files/{main,test}/*.aar          (maven-dependency-plugin copy-dependencies)
# Outputs: <target>/aars/{main,test}/<aar>/{classes.jar,libs/,res/,AndroidManifest.xml}
#          <target>/generated-sources/r   R.java for the app package and for every library package
#          <target>/app-res.ap_          binary resources apk for Robolectric (android_resource_apk)
set -euo pipefail
BASE=$1; T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # API 29
MAXV=29                                  # drop library folders qualified -vNN above the framework's API
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
RES=$T/aar-res; GEN=$T/generated-sources/r
rm -rf "$T/aars" "$RES" "$GEN"; mkdir -p "$RES" "$GEN"
for scope in main test; do
  for aar in "$T"/aar-files/$scope/*.aar; do
    [ -f "$aar" ] || continue
    d=$T/aars/$scope/$(basename "$aar" .aar); mkdir -p "$d"
    unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' 'libs/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11: no libs/ or res/
  done
done
S=(); PKGS=()
for dir in "$T"/aars/main/*/; do
  a=$(basename "$dir")
  [ -d "$dir/res" ] && [ -f "$dir/AndroidManifest.xml" ] || continue
  PKGS+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  mkdir -p "$RES/$a"
  for q in "$dir"/res/*; do
    [ -e "$q" ] || continue
    v=$(basename "$q" | grep -o -- '-v[0-9]*$' | tr -dc 0-9 || true)
    [ -n "$v" ] && [ "$v" -gt $MAXV ] && continue
    cp -r "$q" "$RES/$a/"
  done
  # aapt2-only syntax -> aapt 1 syntax:
  #  <id name=x/> -> <item type=id>;  format= on an android: attr in a styleable ("already defined");
  #  android:lStar (API 31, unknown to API 29) -> local attr android_lStar, so the field
  #  R.styleable.ColorStateListItem_android_lStar that androidx.core reads still exists;
  #  <dimen>30%</dimen> -> fraction item;  forward "@id/x" in layouts -> "@+id/x"
  find "$RES/$a" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find "$RES/$a" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
  vals=$RES/$a/values/values.xml
  if [ -f "$vals" ] && grep -q '<macro ' "$vals"; then   # aapt2 <macro>: inline its value (material 1.9+)
    grep -o '<macro name="[^"]*">[^<]*</macro>' "$vals" \
      | sed -E 's#<macro name="([^"]*)">([^<]*)</macro>#s|@macro/\1([^_a-zA-Z0-9])|\2\\1|g#' > "$RES/$a.macros.sed"
    grep -rlZ '@macro/' "$RES/$a" | xargs -0 -r sed -i -E -f "$RES/$a.macros.sed"
    sed -i '/<macro /d' "$vals"
  fi
  S+=(-S "$RES/$a")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
# app res first (it overrides libraries), then every library; one R.java per library package
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" "${S[@]}" \
  "${ASSETS[@]}" -I "$FW" --extra-packages "$EXTRA" \
  -J "$GEN" -F "$T/app-res.ap_"
echo "aapt: $(find "$GEN" -name R.java | wc -l) R classes, $(( ${#S[@]} / 2 )) library res dirs -> $T/app-res.ap_"
