#!/usr/bin/env bash
# Called by exec-maven-plugin (phase generate-sources) after maven-dependency-plugin has copied
# the AARs: main ones (compile scope) to TARGET/aars/*.aar, test-scope ones to TARGET/test-aars/*.aar.
#  - unzips each AAR to TARGET/aar/<name>/
#  - main AARs: classes.jar (+ libs/*.jar) -> TARGET/classes (javac and surefire classpath)
#  - test-only AARs (androidx.test:monitor ...): classes.jar -> TARGET/test-aar-classes
#    (added to surefire's classpath by the pom)
#  - aapt over app res + every main AAR's res: R.java for the app and every library package
#    (--extra-packages), and the resource apk TARGET/resources.ap_ (with assets) for Robolectric
#  - writes TARGET/generated-test-resources/robolectric/com/android/tools/test_config.properties
# usage: aapt.sh BASEDIR TARGET
set -euo pipefail
base=$1
target=$2
app_pkg=evvavik.wwephotoeditor.photoeditor
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
testcfg=$target/generated-test-resources/robolectric/com/android/tools
unpacked=$target/aar

if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "aapt.sh: needs Debian's aapt and android-framework-res:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res" >&2
  exit 1
fi

unzip_to() { # unzip_to ZIP DIR
  local zip=$1 dir=$2
  mkdir -p "$dir"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" -d "$dir"
  else
    (cd "$dir" && jar xf "$zip")
  fi
}

rm -rf "$gen" "$testcfg" "$unpacked" "$target/test-aar-classes"
mkdir -p "$gen" "$testcfg" "$target/classes" "$target/test-aar-classes"

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$unpacked/$(basename "$aar" .aar)
  unzip_to "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$target/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done

for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$target/aars/$(basename "$aar")" ] && continue   # main AAR, already handled
  d=$unpacked/test-$(basename "$aar" .aar)
  unzip_to "$aar" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip_to "$j" "$target/test-aar-classes"
  done
done

rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-aar-classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt.sh: R for $app_pkg + ${#pkgs[@]} library packages: $extra"

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_args[@]}" \
  "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$gen" \
  -F "$target/resources.ap_"

cat > "$testcfg/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=$app_pkg
PROPS
