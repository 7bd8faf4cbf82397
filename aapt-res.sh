#!/bin/sh
# Compile Android resources with Debian's aapt (v1) for Maven builds.
#   $1 = project basedir, $2 = project build dir (target)
# Needs: apt-get install -y aapt android-framework-res unzip
# Input : $2/aars/<scope>/*.aar  (maven-dependency-plugin copy-dependencies,
#         includeTypes=aar, useSubDirectoryPerScope=true)
# Output: $2/generated-sources/r/**/R.java, $2/resources.ap_ (resource APK for Robolectric),
#         AAR classes.jar contents unpacked into $2/classes (compile/runtime/provided scope:
#         javac + surefire see them) or $2/test-classes (test scope, e.g. androidx.test:monitor)
set -eu
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
# R is written for the manifest package (com.jalsato) and, identically, for each of these:
APP_PACKAGES="com.dalridex.classes:com.bytedance:com.tapjoy.sdk"

LIBS=$OUT/aar-libs
GEN=$OUT/generated-sources/r
rm -rf "$LIBS" "$GEN"
mkdir -p "$LIBS" "$GEN" "$OUT/classes" "$OUT/test-classes"

S_ARGS=""
PKGS=$APP_PACKAGES
for aar in "$OUT"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  case $(basename "$(dirname "$aar")") in test) CL=$OUT/test-classes ;; *) CL=$OUT/classes ;; esac
  d=$LIBS/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  # classes: straight into target/classes or target/test-classes (on javac's and surefire's classpath)
  if [ -f "$d/classes.jar" ]; then
    unzip -qo "$d/classes.jar" -d "$CL"
    rm -f "$CL/META-INF/MANIFEST.MF"
  fi
  # every library whose R.txt is non-empty references <its package>.R at run time
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p')
    PKGS="$PKGS:$pkg"
  fi
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f)" ]; then
    # aapt v1 fixes: <id name=.../> is not understood; android:lStar (API 31) is not in
    # framework-res 29; format= on a framework attr inside declare-styleable is "already defined"
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    S_ARGS="$S_ARGS -S $d/res"
  fi
done

A_ARGS=""
[ -d "$BASE/src/main/assets" ] && A_ARGS="-A $BASE/src/main/assets"

# first -S wins: app res first, then libraries
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" $S_ARGS $A_ARGS \
  -J "$GEN" --extra-packages "$PKGS" \
  -F "$OUT/resources.ap_"

# androidx.core code reads R.styleable.ColorStateListItem_android_lStar (dropped above):
# alias it to the app-namespace lStar slot so the field exists and behaves like app:lStar.
find "$GEN" -name R.java -exec sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' {} +
