#!/bin/sh
# Unpack the AARs that maven-dependency-plugin copied to target/aar, put their classes in target/classes,
# run aapt over app + AAR resources, and point Robolectric at the result.
set -e
T=$PWD/target; PKG=com.syvitro.candycamera.beautyplus
rm -rf "$T/aar-x" "$T/generated-sources/r"; mkdir -p "$T/aar-x" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
JH=$(dirname $(dirname $(readlink -f $(which javac))))  # JNI lib, built in parallel with aapt
g++ -O2 -shared -fPIC -Wl,--no-undefined -I$JH/include -I$JH/include/linux stubs/cpp/dlib_jni.cpp \
  -o "$T/libdlibjni.so" -ldlib -l:liblapack.so.3 -l:libblas.so.3 & GXX=$!
rm -rf "$T/res-model"; mkdir -p "$T/res-model/raw"  # untracked model -> R.raw.shape_predictor_68_face_landmarks
cp /usr/share/dlib/shape_predictor_68_face_landmarks.dat "$T/res-model/raw/"
RES="-S src/main/res -S $T/res-model"; PKGS=""; [ -d src/main/assets ] && RES="$RES -A src/main/assets"
for a in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$a" .aar)"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
find "$T/aar-x" -path '*/res/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +  # aapt v1 lacks <id/>
aapt package -f -m --auto-add-overlay -0 bin -0 dat -M src/main/AndroidManifest.xml $RES \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${PKGS#:}" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
wait $GXX  # fail the build if g++ failed
