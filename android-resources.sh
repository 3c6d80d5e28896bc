#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars (their classes into target/classes), then
# makes R and the resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
T="$PWD/target"
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
for f in "$T"/aars/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  mkdir -p "$d" && (cd "$d" && jar xf "$f")
  if [ -f "$d/classes.jar" ]; then (cd "$T/classes" && jar xf "$d/classes.jar"); fi
done
res=()
for a in material-1.2.1 preference-1.1.1 appcompat-1.2.0 appcompat-resources-1.2.0 fragment-1.2.4 \
  activity-1.1.0 recyclerview-1.1.0 swiperefreshlayout-1.1.0 coordinatorlayout-1.1.0 transition-1.2.0 \
  viewpager2-1.0.0 viewpager-1.0.0 drawerlayout-1.0.0 customview-1.0.0 cardview-1.0.0 \
  vectordrawable-animated-1.1.0 vectordrawable-1.1.0 loader-1.0.0 core-1.3.0; do
  if [ -d "$T/aar/$a/res" ]; then res+=(-S "$T/aar/$a/res"); fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages com.google.android.material:androidx.preference:androidx.appcompat:androidx.appcompat.resources:androidx.fragment:androidx.recyclerview:androidx.swiperefreshlayout:androidx.coordinatorlayout:androidx.transition:androidx.viewpager2:androidx.core \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=programs.sky.birthdaydetails
PROPS
