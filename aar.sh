#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/ (this build's
# AARs only: the folder is removed at the end) into what javac, kotlinc and Robolectric use:
#   1. every AAR's classes.jar (and libs/*.jar) is unzipped into target/classes,
#      which is on every compile and test class path;
#   2. aapt (v1) links app res + every AAR's res/ against framework-res.apk (API 29),
#      writing the app's R.java and the binary resource APK Robolectric loads; each
#      library that has resources gets a small R.java whose classes extend the app's;
#   3. com/android/tools/test_config.properties tells Robolectric where the manifest
#      and that APK are (Robolectric 4.18 reads only the three keys written below).
#   0. the app's sources are copied to <build directory>/app-src, less the excluded paths.
# Usage: aar.sh <project basedir> <build directory> [<app sources> [<excluded paths>]]
set -euo pipefail
base=$1 out=$2 src=${3:-$1/src/main/java} exclude=${4:-}
rm -rf "$out/app-src"; mkdir -p "$out/app-src"
cp -r "$src"/. "$out/app-src"/
for p in $exclude; do rm -rf "$out/app-src/$p"; done
aars=$out/aar work=$out/aar-unpacked classes=$out/classes gen=$out/generated-sources/r
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aar.sh: aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "aar.sh: $framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$work" "$gen"
mkdir -p "$work" "$classes" "$gen" "$out/test-classes/com/android/tools"
res=() pkgs=()
for aar in "$aars"/*.aar; do
  d=$work/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/MANIFEST.MF' 'module-info.class'
  done
  if [ -d "$d/res" ]; then
    # aapt2-only syntax that aapt v1 rejects, rewritten to its aapt v1 equivalent:
    # <id name="x"/>, <dimen>30%</dimen>, a format on a framework attr in a declare-styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    # resources for API 30+ may use framework resources that API 29's framework-res.apk lacks
    find "$d/res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -s "$d/R.txt" ] && [ -n "$pkg" ] && pkgs+=("$pkg")
done

# aapt v1 can't resolve some forward @id/ references in library layouts that aapt2 accepts:
# declare every id the libraries use (from their R.txt) up front.
mkdir -p "$work/ids/values"
{ echo '<resources>'
  cat "$work"/*/R.txt 2>/dev/null | awk '$1 == "int" && $2 == "id" { print "  <item type=\"id\" name=\"" $3 "\"/>" }' | sort -u
  echo '</resources>'; } > "$work/ids/values/ids.xml"
res+=(-S "$work/ids")
# the stand-ins' own resources (attributes of the stand-in views)
[ -d "$base/stubs/res" ] && res+=(-S "$base/stubs/res")

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_"

# Library code refers to its own <lib>.R; aapt --extra-packages would write a full copy of the
# app's R (2.4 MB) for each of them. Instead each library R's nested classes extend the app R's
# (the JVM resolves a static field through superclasses), so the app R's must not be final.
appR=$gen/${app//.//}/R.java
sed -i 's/^    public static final class /    public static class /' "$appR"
types=$(sed -n 's/^    public static class \([A-Za-z_]*\) {.*/\1/p' "$appR")
# the audiorecorder module's code refers to com.norvilix.audiorecorder.R: the same ids
pkgs+=(com.norvilix.audiorecorder)
for pkg in "${pkgs[@]}"; do
  [ "$pkg" = "$app" ] && continue
  mkdir -p "$gen/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static class $t extends $app.R.$t {}"; done
    echo "}"; } > "$gen/${pkg//.//}/R.java"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=$app
PROPS
echo "aar.sh: $(ls "$aars"/*.aar | wc -l) AARs, R for ${#pkgs[@]} library packages, $out/resources.ap_"
rm -rf "$aars"   # so that an AAR dropped from the pom is gone next time
