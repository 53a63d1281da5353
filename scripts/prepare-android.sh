#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks the AARs that maven-dependency-plugin copied to target/aars, runs
# Debian's aapt over the app's and the AARs' resources (R classes and the resource APK Robolectric reads),
# writes Robolectric's test_config.properties, and makes the TLS key stores and the hosts file that point the
# app's server names at this machine.
set -euo pipefail
target=$1 ip=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res") packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt v1 reads only <item type="id"> in values
    [ -f "$dir/res/values/values.xml" ] && sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$dir/res/values/values.xml"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.sollanor.oa
PROPS

tls="$target/tls" names="oa.example portal.example api.example oa-server.example newoa.corp.example office.example"
if [ ! -f "$tls/trust.p12" ]; then
  mkdir -p "$tls"
  san=$(for n in $names localhost; do printf 'dns:%s,' "$n"; done)
  keytool -genkeypair -alias oa -keyalg RSA -keysize 2048 -validity 3650 -dname CN=oa.example \
    -ext "SAN=${san%,}" -keystore "$tls/server.p12" -storetype PKCS12 -storepass changeit -noprompt
  keytool -exportcert -alias oa -keystore "$tls/server.p12" -storepass changeit -file "$tls/oa.cer"
  keytool -importcert -alias oa -file "$tls/oa.cer" -keystore "$tls/trust.p12" -storetype PKCS12 \
    -storepass changeit -noprompt
fi
echo "$ip $names localhost" > "$tls/hosts"
