#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): the AARs' classes go to target/classes, aapt makes R for the app and every AAR package and the
# resources file that Robolectric reads; gcc builds the native-lib stand-in from stubs/.
set -euo pipefail
T=target
mkdir -p $T/generated-sources/r $T/test-config/com/android/tools $T/native
mkdir -p $T/classes $T/aar
for a in $T/aars/*.aar; do
  n=$(basename "$a" .aar)
  if [ ! -d $T/aar/$n ]; then
    unzip -qo "$a" -d $T/aar/$n
    [ -f $T/aar/$n/classes.jar ] && unzip -qo $T/aar/$n/classes.jar -d $T/classes
  fi
done
args=(-S src/main/res)
pkgs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_ $([ -d src/main/assets ] && echo -A src/main/assets)
cat > $T/test-config/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
$([ -d src/main/assets ] && echo android_merged_assets=$PWD/src/main/assets)
android_custom_package=com.ellelio.ide
EOP
JH=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o $T/native/libnative-lib.so stubs/native-lib.c
