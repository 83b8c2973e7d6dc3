#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) from the project directory, after
# maven-dependency-plugin copied the AAR files to target/aar-main and target/aar-test.
#  1. unpacks every AAR to target/aar/NAME and its classes (classes.jar, libs/*.jar) into
#     target/classes (main) or target/test-classes (test-only AARs);
#  2. builds target/resources.ap_ (app + AAR resources, loaded by Robolectric) with Debian's aapt,
#     keeping the ids of the hand-kept R.java files (via a generated public.xml), and writes the
#     R classes of the AAR libraries, with the same ids, to target/generated-sources/r.
set -eu
fw() { dpkg -L android-framework-res 2>/dev/null | grep '/framework-res\.apk$' | head -n 1; }
if ! command -v aapt >/dev/null 2>&1 || [ -z "$(fw)" ]; then
  echo "res.sh: installing Debian's aapt and android-framework-res"
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq && $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
FW=$(fw) # Debian's framework resources: API 29 on Debian 12, aapt cannot read android-all's
T=target
# The apk is only for Robolectric: its manifest is src/test/AndroidManifest.xml when there is one
# (the app's manifest plus activities that tests launch), else the app's.
MANIFEST=src/main/AndroidManifest.xml; [ -f src/test/AndroidManifest.xml ] && MANIFEST=src/test/AndroidManifest.xml
rm -rf "$T/aar" "$T/generated-sources/r" "$T/res-app" "$T/src-main"

# The sources that are compiled: src/main/java and stubs/ less the paths in left-out.txt.
mkdir -p "$T/src-main"
find src/main/java stubs -type f \( -name '*.kt' -o -name '*.java' \) 2>/dev/null | sort |
  awk 'NR == FNR { sub(/#.*/, ""); gsub(/[ \t]/, ""); if ($0 != "") out[++n] = $0; next }
    { for (i = 1; i <= n; i++) if ($0 == out[i] || (out[i] ~ /\/$/ && index($0, out[i]) == 1)) next; print }' left-out.txt - |
  while read -r f; do
    r=${f#src/main/java/}; r=${r#stubs/*/}; mkdir -p "$T/src-main/$(dirname "$r")"; cp "$f" "$T/src-main/$r"
  done
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/res-app/values" "$T/classes" "$T/test-classes"

unpack() { # unpack ZIP_FILE DIR
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
for scope in main test; do
  [ -d "$T/aar-$scope" ] || continue
  if [ $scope = main ]; then out=$T/classes; else out=$T/test-classes; fi
  for f in "$T/aar-$scope"/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unpack "$PWD/$f" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ] && [ "$(wc -c < "$j")" -gt 22 ]; then unpack "$PWD/$j" "$out"; fi # 22 bytes: an empty zip
    done
  done
done
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# public.xml: every app id (0x7f..., hex or decimal) in the R.java files under src/main/java and
# stubs/ keeps its value. Each must name a resource that res/ defines (aapt fails on a public
# symbol it lacks).
[ -d src/main/res ] && cp -r src/main/res/. "$T/res-app/"
# type/name of each resource that src/main/res defines: only these get a public id.
for d in src/main/res/*/; do
  [ -d "$d" ] || continue
  t=$(basename "$d"); t=${t%%-*}
  if [ "$t" = values ]; then
    cat "$d"*.xml | tr '\n' ' ' | sed 's/</\n</g' |
      sed -n 's#^<item [^>]*type="\([a-z]*\)"[^>]* name="\([^"]*\)".*#\1/\2#p; s#^<item [^>]*name="\([^"]*\)"[^>]* type="\([a-z]*\)".*#\2/\1#p
        s#^<\(string\|color\|dimen\|style\|plurals\|integer\|bool\|attr\|array\|string-array\|integer-array\|drawable\)[ ][^>]*name="\([^"]*\)".*#\1/\2#p' |
      sed 's#^[a-z]*-array/#array/#'
  else
    for f in "$d"*; do [ -f "$f" ] && n=$(basename "$f") && echo "$t/${n%%.*}"; done
  fi
done | sort -u > "$T/res-defined.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  find src/main/java stubs -name R.java -exec awk -v D="$T/res-defined.txt" '
    BEGIN { while ((getline a < D) > 0) ok[a] = 1 }
    /static final class [A-Za-z_]+ / { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1) }
    type != "styleable" && /public static int [A-Za-z0-9_]+ ?= ?[0-9a-fA-Fx]+;/ {
      s = $0; sub(/.*public static int /, "", s); sub(/;.*/, "", s); split(s, kv, / ?= ?/); name = kv[1]; v = kv[2]
      if (v ~ /^0x/) id = tolower(v); else { if (v + 0 < 2130706432) next; id = sprintf("0x%08x", v + 0) }
      if (type == "style") gsub(/_/, ".", name)
      if (!((type "/" name) in ok)) next
      print "  <public type=\"" type "\" name=\"" name "\" id=\"" id "\"/>" }' {} + | sort -u
  echo '</resources>'
} > "$T/res-app/values/public.xml"

# Resource dirs of the AARs, and the packages whose R class their code reads.
aapt dump resources "$FW" | sed -n 's#.* android:attr/\([A-Za-z0-9_]*\):.*#\1#p' | sort -u > "$T/fw-attrs.txt"
RES="-S $T/res-app"; PKGS=
for d in "$T"/aar/*; do
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    # For aapt (v1): aapt2's <id name="x"/> becomes <item type="id" name="x"/>, and styleables drop
    # framework attrs that the framework-res.apk lacks (API 29 lacks android:lStar).
    find "$d/res" -path '*/values*/*.xml' | while read -r x; do
      awk -v L="$T/fw-attrs.txt" 'BEGIN { while ((getline a < L) > 0) ok[a] = 1 }
        /<attr name="android:[A-Za-z0-9_]+"[^>]*\/>/ { n = $0; sub(/.*<attr name="android:/, "", n); sub(/".*/, "", n); if (!(n in ok)) next }
        { gsub(/<id name=/, "<item type=\"id\" name="); print }' "$x" > "$x.tmp" && mv "$x.tmp" "$x"
    done
  fi
  if [ -s "$d/R.txt" ]; then
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
PKGS=$(echo "$PKGS" | tr ':' '\n' | grep -v -x -e '' -e "$APP_PKG" | sort -u | paste -s -d: -)

# Resource dirs for API levels above the framework's are left out (Debian 12's framework-res.apk is API 29).
API=$(aapt dump badging "$FW" | sed -n "s/.*versionCode='\([0-9]*\)'.*/\1/p" | head -n 1)
# shellcheck disable=SC2086
aapt package -f --auto-add-overlay --max-res-version "$API" -M "$MANIFEST" -I "$FW" \
  $RES -F "$T/resources.ap_" -m -J "$T/generated-sources/r" --extra-packages "$PKGS"
# The app's own R classes are the hand-kept ones in src/main/java.
rm -f "$T/generated-sources/r/$(echo "$APP_PKG" | tr . /)/R.java"
