#!/bin/bash
# aapt v1 (Debian) resources for javac + Robolectric binary resources. $1=project dir, $2=target dir.
set -euo pipefail
B=$1; T=$2; APP_PKG=com.vellenia.weinakewifivideo
FIXED_R=$B/src/main/java/com/vellenia/net/R.java            # hand-written R whose ids must hold
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
# 1. unpack each AAR (target/aar/X.aar -> target/aar/X/)
for a in "$T"/aar/*.aar "$T"/aar-test/*.aar; do rm -rf "${a%.aar}"; unzip -qo "$a" -d "${a%.aar}"; done
# 2. aapt2-era spellings aapt v1 rejects: <id name=../>, format= on android: attrs, forward @id/ refs in layouts
find "$T"/aar/*/res -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
find "$T"/aar/*/res -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
# 3. res dirs, first wins: app, in-tree lib, AARs; an R class for each AAR package that has res/
S=(-S "$B/src/main/res" -S "$B/net/res"); PKGS=()
for d in "$T"/aar/*/; do [ -d "$d/res" ] || continue
  S+=(-S "$d/res"); PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"); done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$APP_PKG" | paste -sd:)
A=(); [ -d "$B/src/main/assets" ] && A=(-A "$B/src/main/assets")        # binary mode reads assets from the apk
AAPT=(aapt package -f --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${S[@]}")
# 4. public.xml from the fixed R. aapt v1 aborts ("First type is not attr!") unless type 0x01 is attr or empty,
#    so each type the fixed R does not pin gets a free type id (>=0x04) via its first entry in pass-1's R.txt.
rm -rf "$T/res-pin" "$T/res-pass1"; mkdir -p "$T/res-pin/values" "$T/res-pass1"
"${AAPT[@]}" -J "$T/res-pass1" --output-text-symbols "$T/res-pass1"
awk -v rtxt="$T/res-pass1/R.txt" '
  /static final class/ { t=$0; sub(/.*class[ \t]+/,"",t); sub(/[ \t{].*/,"",t) }
  t!="styleable" && match($0,/int[ \t]+[A-Za-z0-9_]+[ \t]*=[ \t]*[0-9]+;/) {   # ids are decimal in the fixed R
    s=substr($0,RSTART+3,RLENGTH-4); gsub(/[ \t]/,"",s); split(s,kv,"="); hex=sprintf("0x%08x", kv[2])
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, kv[1], hex
    if (t=="id") printf "<item type=\"id\" name=\"%s\"/>\n", kv[1]
    used[substr(hex,5,2)]=1; pinned[t]=1 }
  END { n=4; while ((getline l < rtxt) > 0) { split(l,f," ")
      if (f[1]!="int" || f[2]=="styleable" || f[2] in pinned) continue
      pinned[f[2]]=1; while (sprintf("%02x",n) in used) n++
      printf "<public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>\n", f[2], f[3], n++ } }
' "$FIXED_R" | { echo '<resources>'; cat; echo '</resources>'; } > "$T/res-pin/values/public.xml"
# 5. pass 2: resources.apk + R.java for app and AAR packages
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
"${AAPT[@]}" -S "$T/res-pin" "${A[@]}" -m -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/resources.apk"
# 6. AAR classes where javac/surefire see them; 7. Robolectric config
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
for j in "$T"/aar-test/*/classes.jar; do unzip -qo "$j" -d "$T/test-classes"; done
printf '%s\n' "android_resource_apk=$T/resources.apk" "android_merged_manifest=$B/src/main/AndroidManifest.xml" \
  "android_merged_assets=$B/src/main/assets" "android_custom_package=$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"
