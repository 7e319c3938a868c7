#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into something javac, Surefire
# and Robolectric can use. Called by exec-maven-plugin in generate-sources.
# Needs: Debian packages aapt and android-framework-res; unzip (or the JDK's jar).
#
#   android-res.sh <basedir> <build-dir> <app-package> <resource-apk>
#
# In:  <build-dir>/aars/main/*.aar   AARs of compile scope (maven-dependency-plugin copy-dependencies)
#      <build-dir>/aars/test/*.aar   AARs of test scope (androidx.test:monitor, ...)
# Out: <build-dir>/classes/                classes.jar (+ libs/*.jar) of every main AAR
#      <build-dir>/test-classes/           classes.jar (+ libs/*.jar) of every test AAR
#      <build-dir>/generated-sources/r/    R.java for the app and every library package
#      <resource-apk>                      compiled manifest + resources.arsc + res/ (for Robolectric)
set -euo pipefail

BASEDIR=$1
TARGET=$2
APP_PACKAGE=$3
RES_APK=$4
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
GEN=$TARGET/generated-sources/r

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

# Extract a zip (AAR or jar) into a folder: unzip if present, else the JDK's jar tool.
extract() {
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

# 0. Unpack each AAR into a folder beside it: aars/main/<groupId>.<artifactId>/
for aar in "$TARGET"/aars/main/*.aar "$TARGET"/aars/test/*.aar; do
  [ -f "$aar" ] && extract "$aar" "${aar%.aar}"
done

# 1. classes.jar of each AAR onto the class path (target/classes is on both compile and test class path).
for scope in main test; do
  dest=$TARGET/classes; [ "$scope" = test ] && dest=$TARGET/test-classes
  for aar in "$TARGET"/aars/$scope/*/; do
    [ -d "$aar" ] || continue
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] || continue
      tmp=$TARGET/aars/tmp; extract "$jar" "$tmp"; rm -rf "$tmp/META-INF"
      mkdir -p "$dest"; cp -R "$tmp"/. "$dest"/; rm -rf "$tmp"
    done
  done
done

# 2. Resource folders and R packages of the main AARs.
res_args=(-S "$APP_RES")
packages=()
for aar in "$TARGET"/aars/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(find "$aar/res" -type f -print -quit)" ]; then
    res_args+=(-S "${aar}res")
  fi
  # A library whose R.txt is empty has no resources and so no R class to reference.
  if [ -s "$aar/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
extra_args=(); [ -n "$extra" ] && extra_args=(--extra-packages "$extra")

# 3. One aapt run: R.java for the app and every library package (same ids), and the resource APK.
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$RES_APK")"
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -A "$BASEDIR/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${extra_args[@]}" \
  -J "$GEN" \
  -F "$RES_APK"
echo "android-res: $(( ${#res_args[@]} / 2 )) res folders, R.java for $APP_PACKAGE${extra:+:$extra}, $RES_APK"

