#!/usr/bin/env bash
# Run by Maven (generate-sources) with the build directory: unpacks the AARs that copy-dependencies
# left in aar/ and aar-test/, puts their classes on the class path (classes/ and test-classes/), and
# links src/main/res with their res/ through Debian's aapt into R (generated-sources/r) and the
# resources .ap_ that Robolectric reads through com/android/tools/test_config.properties.
set -eu
cd "$(dirname "$0")"
target=$1
unpack() { # aar file, classes directory
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}
res=(-S src/main/res)
for aar in "$target"/aar/*.aar; do
    unpack "$aar" "$target/classes"
    if [ -d "${aar%.aar}/res" ]; then res+=(-S "${aar%.aar}/res"); fi
done
for aar in "$target"/aar-test/*.aar; do unpack "$aar" "$target/test-classes"; done

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.sollavel.ruletaboy
EOF
