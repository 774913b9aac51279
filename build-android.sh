#!/usr/bin/env bash
# Android steps of the Maven build (called by pom.xml in generate-sources):
# unpack the AARs, make their res readable by Debian's aapt v1, run aapt to make R, write Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=$1
R_PACKAGES=$2

unpack() { # $1 main|test, $2 classes dir
  mkdir -p "$T/aar-files/$1" "$T/aars/$1" "$2"
  for aar in "$T/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aars/$1/$(basename "$aar" .aar)"
    [ -f "$d/.done" ] && continue
    rm -rf "$d"; mkdir -p "$d"; unzip -qoDD "$aar" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
      # Kotlin finds a library's top-level functions (core-ktx's bundleOf) through its module file.
      [ -f "$jar" ] && unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$2" 2>/dev/null || true
    done
    touch "$d/.done"
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

# aapt: skipped while its outputs are newer than its inputs
ap="$T/resources.ap_"
if [ ! -f "$ap" ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml pom.xml "$T/aars/main" -newer "$ap" -print -quit)" ]; then
  args=() pkgs=$R_PACKAGES
  for d in "$T"/aars/main/*/; do
    [ -d "$d/res" ] && args+=(-S "$d/res")
    if [ -f "$d/AndroidManifest.xml" ]; then
      p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && [ -d "$d/res" ] && pkgs="$pkgs:$p"
    fi
  done
  rm -rf "$T/generated-sources/aapt"; mkdir -p "$T/generated-sources/aapt"
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${args[@]}" -A src/main/assets --extra-packages "$pkgs" \
    -J "$T/generated-sources/aapt" -F "$ap"
fi

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$ap
android_custom_package=$APP_PACKAGE
EOP
