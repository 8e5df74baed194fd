#!/bin/bash
# Unpacks the AAR dependencies and builds R.java and the resource package with Debian's aapt.
set -e
fw="$1"; t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(); pk=()
for scope in main test; do
  for f in $t/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$t/aar/$scope/$(basename "$f" .aar); rm -rf "$d"; unzip -q -o "$f" -d "$d"
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
      res+=(-S "$d/res"); pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages $extra} -I "$fw" -F $t/resources.ap_
# The first commit holds com.gm99.mus.Manifest itself; aapt's copy of it goes.
rm -f $t/generated-sources/r/com/gm99/mus/Manifest.java
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.gm99.mus
P
