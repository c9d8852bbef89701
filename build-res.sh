#!/bin/bash
# Run by the pom with every AAR's path: puts their classes in target/classes, makes the R classes
# (target/r) and the resource apk (target/talrabex.apk) with aapt, and the tutorial server
# stand-in's key store for tutorials.example (target/tutorials.p12).
set -e
rm -rf target/classes target/aar target/r target/tutorials.p12
mkdir -p target/classes target/r
res="" packages="" n=0
for aar in "$@"; do
    n=$((n + 1))
    dir=target/aar/$n
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        # aapt v1 reads <item type="id" name=…/>, not the <id name=…/> of newer AARs.
        grep -rl '<id name=' "$dir/res" | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        res="$res -S $dir/res"
    fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    --extra-packages "${packages#:}" -I /usr/share/android-framework-res/framework-res.apk \
    -J target/r -F target/talrabex.apk
keytool -genkeypair -keystore target/tutorials.p12 -storetype PKCS12 -storepass changeit -alias tutorials \
    -keyalg RSA -validity 3650 -dname CN=tutorials.example -ext SAN=dns:tutorials.example 2>/dev/null
