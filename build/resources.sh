#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and makes every R class
# and target/resources.ap_ from one resource table. Called by pom.xml in generate-sources.
set -euo pipefail
framework_res=$1
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
packages=com.sylavex.cooperativestorelib:com.obvenix.cbxlib:com.obvadex
res_args=()
for scope in main test; do
    out=$t/classes; [ $scope = test ] && out=$t/test-classes
    for aar in $t/aars/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                # unzip says 11 when a jar holds nothing but META-INF
                if [ -e "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*' || [ $? -eq 11 ]; fi
            done
        fi
        if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
            packages=$packages:$pkg
        fi
    done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I "$framework_res" -F $t/resources.ap_ --extra-packages "$packages"
