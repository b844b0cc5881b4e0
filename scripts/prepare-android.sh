#!/usr/bin/env bash
# Runs in generate-sources: unpacks the AARs that Maven copied to target/aar, links the app's and
# the libraries' resources with Debian's aapt (R classes, resource table), writes Robolectric's
# test_config.properties and the TLS trust store that points the tests at the backend stand-in.
set -euo pipefail
ANDROID_JAR="$1"
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar/unpacked $T/generated-sources/r
mkdir -p $T/aar/unpacked $T/classes $T/test-classes/com/android/tools $T/generated-sources/r src/main/assets
res_args=(); pkgs=()
unpack() { # aar, classes dir
  local aar="$1" out="$2" dir
  dir=$T/aar/unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do # test scope holds the compile AARs too: only the test-only ones
  [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-classes
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$ANDROID_JAR" -J $T/generated-sources/r --extra-packages "$extra" -F $T/app.ap_
here=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$T/app.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.zenrobex.ambus
PROPS
# One self-signed certificate for every host the app names; the stand-in serves it, the JVM trusts it.
if [ ! -f $T/tls/trust.p12 ]; then
  mkdir -p $T/tls
  san=$(awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (i > 2 ? "," : ""), $i}' stubs/hosts)
  keytool -genkeypair -keystore $T/tls/server.p12 -storetype PKCS12 -storepass changeit -alias stub \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stub -ext "SAN=$san" >/dev/null 2>&1
  keytool -exportcert -keystore $T/tls/server.p12 -storepass changeit -alias stub -file $T/tls/stub.cer >/dev/null 2>&1
  keytool -importcert -noprompt -keystore $T/tls/trust.p12 -storetype PKCS12 -storepass changeit \
    -alias stub -file $T/tls/stub.cer >/dev/null 2>&1
fi
