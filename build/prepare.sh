#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes onto the class path in
# target/classes, by way of target/aar-classes, res/ to aapt) and runs Debian's aapt over src/main/res and the AARs' res:
# it writes the R classes to target/generated-sources/r and the resource package that
# Robolectric loads (target/resources.apk, named in com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/aar-classes $T/classes $T/test-classes/com/android/tools $T/generated-sources
# React Native 0.41.2 is served by the npm registry only: the npm package's android/ folder is a Maven
# repository holding its AAR. The tarball is fetched once into ~/.m2/npm (never committed) and the AAR is
# put beside the others, so the loop below unpacks it like them.
RN_AAR=$T/aar-files/com.facebook.react.react-native.aar
RN_PATH=package/android/com/facebook/react/react-native/0.41.2/react-native-0.41.2.aar
if [ ! -f "$RN_AAR" ]; then
  RN_TGZ=$HOME/.m2/npm/react-native-0.41.2.tgz
  if [ ! -f "$RN_TGZ" ]; then
    mkdir -p "$(dirname "$RN_TGZ")"
    (cd "$(dirname "$RN_TGZ")" && npm pack react-native@0.41.2 --silent >/dev/null) || rm -f "$RN_TGZ"
  fi
  if [ -f "$RN_TGZ" ]; then
    rm -rf $T/npm; mkdir -p $T/npm $T/aar-files
    tar xzf "$RN_TGZ" -C $T/npm "$RN_PATH" && cp $T/npm/$RN_PATH "$RN_AAR"
  else
    echo "prepare.sh: could not fetch react-native@0.41.2 with npm; com.facebook.react is missing" >&2
  fi
fi
RES_ARGS=()
PKGS=()
for aar in $T/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $T/aar-classes
    done
    rm -rf $T/aar-classes/META-INF
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
cp -r $T/aar-classes/. $T/classes/
# R classes the code imports besides the app's own (the five R.java in the tree stay as they are)
PKGS+=(com.evmeto.yuba com.evmeto.message com.evmeto.bridge com.evmeto.lotterylibrary com.evmeto.sdkbridge
  com.evmeto.swipemenurefreshlistview com.evmeto.pulltorefresh com.evmeto.turntable com.handmark.pulltorefresh
  tv.danmaku.ijk.media.widget com.jd.jdsdk)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
# into a new folder first, so that a failing run leaves the last good R classes in place
rm -rf $T/r-new; mkdir -p $T/r-new
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J $T/r-new --extra-packages "$EXTRA" -F $T/resources.apk.new
# aapt also writes a Manifest class (the manifest's <permission>) into each R package; the app's is in the tree
find $T/r-new -name Manifest.java -delete
rm -rf $T/generated-sources/r; mv $T/r-new $T/generated-sources/r; mv $T/resources.apk.new $T/resources.apk
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=air.tv.douyu.king
PROPS
