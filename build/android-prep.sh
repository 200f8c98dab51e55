#!/usr/bin/env bash
# Android resource + AAR step of the Maven build (run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin copied every AAR into target/aar/{main,test}/).
#
#  1. unzips each AAR (target/aar/{main,test}/*.aar), then its classes.jar and libs/*.jar into
#     target/classes (compile-scope AARs) or target/test-classes (test-only AARs such as androidx.test:monitor from Robolectric)
#  2. relocates the kotlin-android-extensions compiler plugin so kotlin-maven-plugin can load it
#  3. builds target/fwextra.apk: the API 31..35 framework resources that Debian's API 29
#     framework-res.apk lacks (android:attr/lStar, ...), ids taken from android-all's android.R
#  4. copies src/main/res to target/res-app; turns the hand-kept top-level R$<type>.java files in
#     src/main/java (excluded from compilation) into aapt2 --stable-ids (+ <item type="id"> decls)
#  5. runs aapt2: the resource apk target/app-res.apk, R.java for the app package and, via RGen,
#     an R.java per AAR package holding that AAR's R.txt symbols, into target/generated-sources/r
#  6. writes com/android/tools/test_config.properties for Robolectric's binary resource mode
#  7. links the sources to compile into target/src-build: src/main/java less the files named in
#     build/excluded-sources.txt and the R$<type>.java files, plus stubs/
set -euo pipefail

: "${BASEDIR:?}" "${TARGET:?}" "${APP_PACKAGE:?}" "${ANDROID_ALL:?}" "${KAE_JAR:?}"
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AAPT2=${AAPT2:-aapt2}
JAVA=${JAVA:-java}
SRC_JAVA="$BASEDIR/src/main/java"
T="$TARGET"

for tool in "$AAPT" "$AAPT2" unzip; do
  command -v "$tool" >/dev/null || { echo "android-prep: $tool not found (apt-get install -y aapt android-framework-res unzip)" >&2; exit 1; }
done
[ -f "$FRAMEWORK_RES" ] || { echo "android-prep: $FRAMEWORK_RES missing (apt-get install -y android-framework-res)" >&2; exit 1; }

# ---- 1. AAR classes -------------------------------------------------------------------------
unpack_classes() { # $1 = dir with the copied *.aar files, $2 = destination class dir
  local a d j
  mkdir -p "$2"
  [ -d "$1" ] || return 0
  local fresh=()
  for d in "$1"/*/; do   # unpacked earlier, but no longer a dependency
    [ -d "$d" ] && [ ! -f "${d%/}.aar" ] || continue
    echo "android-prep: ${d%/}.aar is gone: dropped; run 'mvn clean' to purge its classes too" >&2
    rm -rf "$d" "$T/aapt2/$(basename "$d").zip"
  done
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="${a%.aar}"
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; unzip -qo "$a" -d "$d"; touch "$d"; fresh+=("$d/res")
    fi
  done
  # newer-aapt2 syntax in AAR resources that Debian's aapt2 2.19 (<macro>) or aapt (<id>,
  # re-formatted android: attrs) rejects
  [ ${#fresh[@]} -gt 0 ] && "$JAVA" "$BASEDIR/build/ResCompat.java" "${fresh[@]}"
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qqo "$j" -d "$2"
    done
  done
  # a module-info.class at the root would make the class dir a named module for javac/kotlinc
  rm -rf "$2/module-info.class" "$2/META-INF/versions" "$2/META-INF/MANIFEST.MF"
  return 0
}
unpack_classes "$T/aar/main" "$T/classes"
unpack_classes "$T/aar/test" "$T/test-classes"

# ---- 2. Kotlin Android Extensions plugin for the unshaded compiler -----------------------------
# The published plugin links against kotlin-compiler-embeddable (org.jetbrains.kotlin.com.intellij);
# kotlin-maven-plugin runs kotlin-compiler (com.intellij). Since Kotlin 1.8 the plugin also reports
# "no longer supported" as an ERROR before registering itself; it is downgraded to a WARNING.
mkdir -p "$T/tools"
if [ ! -f "$T/tools/kae-unshaded.jar" ] || [ "$KAE_JAR" -nt "$T/tools/kae-unshaded.jar" ]; then
  "$JAVA" "$BASEDIR/build/RelocateJar.java" "$KAE_JAR" "$T/tools/kae-unshaded.jar" \
    'org/jetbrains/kotlin/com/intellij/=>com/intellij/' \
    'org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar$Companion.class:ERROR=>WARNING'
fi

# ---- 3. framework resources newer than framework-res.apk --------------------------------------
if [ ! -f "$T/fwextra.apk" ]; then
  rm -rf "$T/fwextra"
  "$JAVA" "$BASEDIR/build/FwExtras.java" "$ANDROID_ALL" "$FRAMEWORK_RES" "$T/fwextra" "$AAPT"
  "$AAPT" package -f -x -M "$T/fwextra/AndroidManifest.xml" -S "$T/fwextra/res" -F "$T/fwextra.apk"
fi

# ---- 4. app res + pins from src/main/java/**/R$<type>.java --------------------------------------
# Those files hold the ids of the original resource table as top-level classes (R$id, R$drawable)
# whose binary names clash with aapt's nested R.id / R.drawable, so step 7 leaves them out of the
# compiled sources and they become aapt2 --stable-ids lines instead. Ids are also declared (ids need no
# file), other types only get the id if some res dir defines them (aapt2 ignores the rest).
rm -rf "$T/res-app"
cp -r "$BASEDIR/src/main/res" "$T/res-app"
stable="$T/stable-ids.txt"
idsxml="$T/res-app/values/zz_ids_from_java.xml"
: > "$stable"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo "<!-- generated by build/android-prep.sh from src/main/java/**/R\$id.java; do not edit -->"
  echo '<resources>'
  find "$SRC_JAVA" -name 'R$*.java' | sort | while read -r f; do
    type=$(basename "$f" .java); type=${type#R\$}
    sed -n 's/^[[:space:]]*public static final int \([A-Za-z0-9_]*\) *= *\([0-9][0-9]*\);.*/\1 \2/p' "$f" |
      while read -r name value; do
        [ "$type" = id ] && echo "  <item type=\"id\" name=\"$name\"/>"
        printf '%s:%s/%s = 0x%08x\n' "$APP_PACKAGE" "$type" "$name" "$value" >> "$stable"
      done
  done
  echo '</resources>'
} > "$idsxml"
echo "android-prep: $(wc -l < "$stable") stable ids generated from R\$<type>.java files"

# ---- 5. aapt2 -----------------------------------------------------------------------------------
# aapt2 (same Debian package as aapt) rather than aapt: aapt v1 reserves type id 0x01 for attr
# ("First type is not attr!") so it cannot give anim/fade_in the app's literal id 0x7F010044.
mkdir -p "$T/aapt2"
overlays=()
declare -A rtxt=()   # library package -> its R.txt file(s)
for d in "$T"/aar/main/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ]; then
    z="$T/aapt2/$(basename "$d").zip"
    if [ ! -f "$z" ] || [ "$d" -nt "$z" ]; then "$AAPT2" compile --dir "$d/res" -o "$z"; fi
    overlays+=(-R "$z")
  fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ "$p" != "$APP_PACKAGE" ] || continue
  r=""; [ -f "$d/R.txt" ] && r="${d%/}/R.txt"
  rtxt[$p]="${rtxt[$p]:+${rtxt[$p]},}$r"
done
"$AAPT2" compile --dir "$T/res-app" -o "$T/aapt2/app.zip"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r"
assets=()
[ -d "$BASEDIR/src/main/assets" ] && assets=(-A "$BASEDIR/src/main/assets")
# every input is an overlay (-R, later wins): libraries first, the app last; --auto-add-overlay
# lets overlays add new resources instead of only overriding existing ones
"$AAPT2" link -o "$T/app-res.apk" \
  -I "$FRAMEWORK_RES" -I "$T/fwextra.apk" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${overlays[@]}" -R "$T/aapt2/app.zip" "${assets[@]}" \
  --stable-ids "$stable" --output-text-symbols "$T/R.txt" \
  --java "$T/generated-sources/r" 2> "$T/aapt.log" \
  || { cat "$T/aapt.log" >&2; exit 1; }
grep -v -E 'ResTable_typeSpec entry count inconsistent|is beyond type entryCount' "$T/aapt.log" >&2 || true
# library R classes: only each library's own symbols (its R.txt), not the whole table each
rgen=()
for p in "${!rtxt[@]}"; do rgen+=("$p=${rtxt[$p]}"); done
"$JAVA" "$BASEDIR/build/RGen.java" "$T/R.txt" "$T/generated-sources/r" "${rgen[@]}"
# aapt2 2.19 silently accepts two types pinned to one type id and writes a corrupt table: refuse
awk '$1 == "int" && $2 != "styleable" { tb = substr($4, 1, 6); if ((tb in owner) && owner[tb] != $2) { print "android-prep: types " owner[tb] " and " $2 " share type id " tb; bad = 1 } owner[tb] = $2; if (($2 in tid) && tid[$2] != tb) { print "android-prep: type " $2 " has two type ids"; bad = 1 } tid[$2] = tb }
     END { exit bad }' "$T/R.txt" >&2 || exit 1
# which pinned names did not land (no such resource in any res dir)?
missing=$(awk 'NR==FNR { split($0, a, "[:/ ]+"); want[a[2] " " a[3]] = a[5]; next }
               { have[$2 " " $3] = $4 }
               END { for (k in want) if (!(k in have) || have[k] != want[k]) print k " " want[k] " -> " ((k in have) ? have[k] : "absent") }' \
          "$stable" "$T/R.txt" | sort)
if [ -n "$missing" ]; then
  echo "android-prep: WARNING $(echo "$missing" | wc -l) pinned ids not in the table, e.g.:" >&2
  echo "$missing" | head -5 >&2
fi
echo "android-prep: aapt2 ok: $(( ${#overlays[@]} / 2 )) library res dirs, ${#rtxt[@]} library R packages"

# ---- 6. Robolectric build-system config ---------------------------------------------------------
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASEDIR/src/main/AndroidManifest.xml
android_resource_apk=$T/app-res.apk
android_custom_package=$APP_PACKAGE
EOF

# ---- 7. sources to compile ----------------------------------------------------------------------
# src/main/java less build/excluded-sources.txt (paths relative to src/main/java, # comments) and
# the R$<type>.java pins, plus every .kt/.java file under stubs/; both compilers read target/src-build
rm -rf "$T/src-build"
mkdir -p "$T/src-build"
link_sources() { # $1 = source root, $2 = file with relative paths to leave out (or /dev/null)
  (cd "$1" && find . -type f \( -name '*.kt' -o -name '*.java' \) ! -name 'R$*.java' | sed 's|^\./||' | sort) |
    grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$2"; echo '//none//') |
    while read -r f; do mkdir -p "$T/src-build/$(dirname "$f")"; ln -s "$1/$f" "$T/src-build/$f"; done
}
link_sources "$SRC_JAVA" "$BASEDIR/build/excluded-sources.txt"
[ -d "$BASEDIR/stubs" ] && link_sources "$BASEDIR/stubs" /dev/null
echo "android-prep: $(find "$T/src-build" -type l | wc -l) sources to compile"
