#!/usr/bin/env bash
# Android steps that Maven has no plugin for; run by maven-antrun-plugin in phase initialize.
#
#   android-build.sh unpack BUILDDIR
#       (module android-libs) unpack every AAR that dependency:copy-dependencies put in
#       BUILDDIR/aar-files into BUILDDIR/aars/NAME/, and unzip each classes.jar (+ libs/*.jar)
#       into BUILDDIR/classes, which the reactor puts on app's compile and test class paths.
#
#   android-build.sh resources BUILDDIR AARS_DIR MAIN_DIR APP_PACKAGE EXTRA_PACKAGES FRAMEWORK_RES API_BASE_URL
#       (module app) aapt over MAIN_DIR/res + every AARS_DIR/*/res (app first = wins):
#       BUILDDIR/generated-sources/r/**/R.java for APP_PACKAGE, EXTRA_PACKAGES (colon separated)
#       and every AAR package that has resources; BUILDDIR/android/resources.ap_ (binary
#       resources + manifest), BuildConfig (API_BASE_URL: the back-end, its drug-interaction service under
#       interactions/) and BUILDDIR/test-classes/com/android/tools/test_config.properties.
set -euo pipefail

unz() { # unz ZIP DEST [exclude patterns...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -q -o "$zip" -d "$dest" ${1+-x "$@"}
  else
    (cd "$dest" && jar xf "$(readlink -f "$zip")")
  fi
}

cmd=${1:?unpack or resources}; shift
case $cmd in
unpack)
  BUILD=$1
  rm -rf "$BUILD/aars"; mkdir -p "$BUILD/aars" "$BUILD/classes"
  shopt -s nullglob
  n=0
  for aar in "$BUILD"/aar-files/*.aar; do
    d=$BUILD/aars/$(basename "$aar" .aar)
    unz "$aar" "$d"
    # keep META-INF/*.kotlin_module (Kotlin AARs' top-level functions need them)
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$jar" ] && unz "$jar" "$BUILD/classes" 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
    done
    n=$((n+1))
  done
  echo "android-build.sh: unpacked $n AARs"
  ;;
resources)
  BUILD=$1 AARS=$2 MAIN=$3 APP_PACKAGE=$4 EXTRA=$5 FRAMEWORK=$6 API=$7
  if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
    echo "android-build.sh: needs Debian's aapt and $FRAMEWORK (apt-get install -y aapt android-framework-res)" >&2
    exit 1
  fi
  res_args=()
  [ -d "$MAIN/res" ] && res_args+=(-S "$MAIN/res")
  pkgs=$EXTRA
  shopt -s nullglob
  for d in "$AARS"/*/; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
    # an AAR's classes read its own R class when it has resources or a non-empty R.txt
    [ -d "$d/res" ] || [ -s "$d/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && pkgs="$pkgs:$pkg"
  done
  GEN=$BUILD/generated-sources/r
  OUT=$BUILD/android
  rm -rf "$GEN"; mkdir -p "$GEN" "$OUT"
  assets=()
  [ -d "$MAIN/assets" ] && assets=(-A "$MAIN/assets")
  aapt package -f -m --auto-add-overlay --no-crunch \
    -M "$MAIN/AndroidManifest.xml" -I "$FRAMEWORK" \
    "${res_args[@]}" "${assets[@]}" \
    --extra-packages "${pkgs#:}" -J "$GEN" -F "$OUT/resources.ap_"
  # AGP would generate BuildConfig; add custom buildConfigField constants here
  BC=$GEN/${APP_PACKAGE//.//}/BuildConfig.java
  printf '%s\n' "package $APP_PACKAGE;" "public final class BuildConfig {" \
    "  public static final boolean DEBUG = true;" \
    "  public static final String APPLICATION_ID = \"$APP_PACKAGE\";" \
    "  public static final String BUILD_TYPE = \"debug\";" \
    "  public static final String FLAVOR = \"\";" \
    "  public static final int VERSION_CODE = 34;" \
    "  public static final String VERSION_NAME = \"3.0.7\";" \
    "  public static final String BUILD_TIME = \"$(date -u '+%d.%m.%Y %H:%M')\";" \
    "  public static final String API_BASE_URL = \"$API\";" \
    "  public static final String INTERACTIONS_BASE_URL = \"${API}interactions/\";" "}" > "$BC"
  TC=$BUILD/test-classes/com/android/tools
  mkdir -p "$TC"
  printf '%s\n' "android_resource_apk=$OUT/resources.ap_" \
    "android_merged_manifest=$MAIN/AndroidManifest.xml" \
    "android_custom_package=$APP_PACKAGE" > "$TC/test_config.properties"
  echo "android-build.sh: R for $APP_PACKAGE:${pkgs#:}"
  ;;
*) echo "unknown command $cmd" >&2; exit 2 ;;
esac
