#!/usr/bin/env bash
# Run by exec-maven-plugin (generate-sources): android-build.sh <basedir> <build dir> [extra R packages a.b:c.d]
# Needs aapt + unzip + python3. In: target/aars/{main,test}/*.aar. Out: target/src-main, AAR classes in target/(test-)classes, R.java in
# target/generated-sources/aapt, target/robolectric/{AndroidManifest.xml,resources.ap_}, Robolectric's test_config.properties.
set -euo pipefail
BASE=$1; T=$2; EXTRA=${3:-}
# aapt -I: API 34 framework res (from android-all 14, unpacked by Maven). Debian's framework-res (API 29) lacks android:lStar;
# aapt v1 cannot read API 35's resources.arsc.
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-$T/android-framework/framework-res.apk}
MERGE_AARS=${MERGE_AARS:-ui-test-manifest}     # AARs whose <application> entries go into the merged manifest
MANIFEST=$BASE/src/main/AndroidManifest.xml
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "error: $tool not found: apt-get install -y aapt unzip" >&2; exit 1; }
done
if [ ! -f "$FRAMEWORK_RES" ] && [ -f "$T/android-framework/resources.arsc" ]; then
  (cd "$T/android-framework" && jar --create --file framework-res.apk --no-manifest --no-compress AndroidManifest.xml resources.arsc)
fi
[ -f "$FRAMEWORK_RES" ] || { echo "error: framework resources $FRAMEWORK_RES missing" >&2; exit 1; }

# 0. the sources in the build: src/main/java less tools/excluded-sources.txt
python3 "$BASE/tools/sync-sources.py" "$BASE" "$T"

# 1. explode every AAR and put its classes on the class path (target/classes or target/test-classes)
explode() { # kind classes-dir
  local kind=$1 classes=$2 stamp="$T/aars/$1.stamp"
  shopt -s nullglob
  for aar in "$T/aars/$kind"/*.aar; do
    local d=${aar%.aar}
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
      # aapt (v1) does not know the <id name="x"/> shorthand that newer AARs use
      [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
      touch "$d"
    fi
  done
  if [ ! -f "$stamp" ] || [ ! -d "$classes" ] || [ -n "$(find "$T/aars/$kind" -maxdepth 1 -name '*.aar' -newer "$stamp")" ]; then
    mkdir -p "$classes"
    for d in "$T/aars/$kind"/*/; do
      for j in "$d"classes.jar "$d"libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$classes"
      done
    done
    touch "$stamp"
  fi
  shopt -u nullglob
}
explode main "$T/classes"
explode test "$T/test-classes"

# 2. merged manifest: the app's, plus the <application> children of the AARs named in MERGE_AARS
OUT=$T/robolectric; mkdir -p "$OUT"
{
  sed '/<\/application>/,$d' "$MANIFEST"
  for name in $MERGE_AARS; do
    for m in "$T"/aars/*/"$name"-[0-9]*/AndroidManifest.xml; do
      [ -f "$m" ] && sed -n '/<application/,/<\/application>/p' "$m" | sed '1d;$d'
    done
  done
  sed -n '/<\/application>/,$p' "$MANIFEST"
} > "$OUT/AndroidManifest.xml"

# 3. one resource table: app res first (wins), then every AAR's res.
#    aapt writes R.java for the app package (+ the extra packages asked for, each a full copy);
#    each AAR package gets an R.java with only its own symbols (its R.txt) at the app's final ids.
RES_ARGS=(); LIBS=()
[ -d "$BASE/src/main/res" ] && RES_ARGS+=(-S "$BASE/src/main/res")
for d in "$T"/aars/main/*/ "$T"/aars/test/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "${d}res")
  [ -s "$d/R.txt" ] && LIBS+=("$d")
done
GEN=$T/generated-sources/aapt; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
EXTRA_ARGS=(); [ -n "$EXTRA" ] && EXTRA_ARGS=(--extra-packages "$EXTRA")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$GEN" "${EXTRA_ARGS[@]}" --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
declare -A PKG_RTXT=()                   # package -> R.txt files of the AARs with that package
for d in "${LIBS[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  PKG_RTXT[$pkg]+=" ${d}R.txt"
done
for pkg in "${!PKG_RTXT[@]}"; do
  dir="$GEN/${pkg//.//}"; mkdir -p "$dir"
  [ -f "$dir/R.java" ] && continue      # the app package or an extra package: aapt's full R is already there
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val) || seen[k]++) next; t = $2
      if (!(t in body)) order[++n] = t
      body[t] = body[t] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) { t = order[i]; printf "  public static final class %s {\n%s  }\n", t, body[t] }
          print "}" }' "$OUT/R.txt" ${PKG_RTXT[$pkg]} > "$dir/R.java"
done

# 4. tell Robolectric where the manifest and the resource apk are
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$APP_PKG
PROPS
