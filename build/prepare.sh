#!/usr/bin/env bash
# Run by Maven at generate-sources (see pom.xml):
#  1. takes the classes of each AAR (target/aar) into target/classes and keeps its res/;
#  2. compiles src/main/res with the AARs' res/ by Debian's aapt into target/resources.ap_ and R classes, with the
#     assets of src/main/assets and pdf.js (Debian's libjs-pdf, the e-manual's viewer) under pdfjs/ in target/assets;
#  3. writes the file by which Robolectric finds the manifest and the resources;
#  4. compiles the stand-ins of the native libraries (stubs/native/NAME.c) by gcc into target/native/libNAME.so.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aar=$target/aar
exploded=$target/aar-exploded
mkdir -p "$target/classes" "$exploded" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res_args=()
packages=()
for a in "$aar"/*.aar; do
    name=$(basename "$a" .aar)
    dir=$exploded/$name
    if [ ! -d "$dir" ] || [ "$a" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$a" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' >/dev/null 2>&1 || [ $? = 11 ]; }
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# R classes of the library modules built into the app (its own and the copied ones), which the code imports
packages+=(zuo.biao.library com.dravirel.library com.ericssonlabs com.lorroza.library)

# The assets: the app's own, and pdf.js's build/ and web/ without source maps (links followed, a dangling one left out)
rm -rf "$target/assets"
mkdir -p "$target/assets/pdfjs"
cp -r "$base/src/main/assets/." "$target/assets/"
(cd /usr/share/javascript/pdf \
    && find -L build web -type f ! -name "*.map" -exec cp --parents -t "$target/assets/pdfjs" {} +)

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$target/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.torlevik.dvr.hot
EOF

# The native libraries' stand-ins, found through -Djava.library.path (pom.xml)
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$target/native"
for c in "$base"/stubs/native/*.c; do
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
        -o "$target/native/lib$(basename "$c" .c).so" "$c"
done
