#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml), after it has resolved the dependencies.
# Unpacks the classes of the support library's aars into target/classes, makes R and the
# resource package (target/android/resources.ap_, read by Robolectric) with Debian's aapt,
# and takes androidx.test:monitor's classes out for surefire.
# Argument: Maven's local repository.
set -euo pipefail
repo=$1
cd "$(dirname "$0")"
out=$PWD/target/android
mkdir -p "$out" target/classes target/generated-sources/r target/test-libs

unpack() { # group/path artifact version -> $out/<artifact>
    rm -rf "$out/$2" && mkdir -p "$out/$2"
    (cd "$out/$2" && jar xf "$repo/$1/$2/$3/$2-$3.aar")
}

for aar in com/android/support:appcompat-v7:26.1.0 com/android/support:support-compat:26.1.0 \
        com/android/support:support-core-utils:26.1.0 com/android/support:support-core-ui:26.1.0 \
        com/android/support:support-fragment:26.1.0 com/android/support:support-vector-drawable:26.1.0 \
        com/android/support:animated-vector-drawable:26.1.0 android/arch/lifecycle:runtime:1.0.0; do
    IFS=: read -r group artifact version <<< "$aar"
    unpack "$group" "$artifact" "$version"
    (cd target/classes && jar xf "$out/$artifact/classes.jar")
done
rm -rf target/classes/META-INF

unpack androidx/test monitor 1.8.0
cp "$out/monitor/classes.jar" target/test-libs/monitor.jar

aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.compat \
    -J target/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$out/appcompat-v7/res" -S "$out/support-compat/res" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$out/resources.ap_"
