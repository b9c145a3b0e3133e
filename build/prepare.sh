#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# to target/aar, compiles the resources with Debian's aapt into R classes, points Robolectric at
# them, and mirrors src/main/java (less the files named in the pom's app.excluded) into
# target/app-src, the folder that kotlinc and javac compile.
# Usage: prepare.sh BASEDIR [EXCLUDED-FILE ...]
set -euo pipefail
base=$1; shift
cd "$base"
t=target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. AARs: classes unpacked once into target/aar-classes and laid into a fresh target/classes (on
#    every class path) at each build, so that no class of a file since left out stays behind.
mkdir -p "$t/aar-x" "$t/aar-classes" "$t/aar-test/classes"
packages=()
resdirs=()
for aar in "$t"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar-x/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    dest="$t/aar-classes"
    case "$name" in monitor-*) dest="$t/aar-test/classes" ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest" -x 'META-INF/*'
    case "$name" in refresh-layout-*)
      java -cp "$t/tools/asm.jar:$t/tools/asm-commons.jar" build/Jetify.java "$t/aar-classes/com/scwang" ;;
    esac
    # aapt v1 rejects <id name="x"/>: write it as <item type="id" name="x"/>.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$dir/.done"
  fi
  case "$name" in monitor-*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
done

rm -rf "$t/classes"; cp -al "$t/aar-classes" "$t/classes"

# 2. Resources: R for the app and for each AAR package, with the same ids.
gen="$t/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml \
  -I "$framework" -F "$t/resources.ap_" --extra-packages "$extra" \
  -S src/main/res "${resdirs[@]}" >/dev/null

# 3. Robolectric finds the manifest and the compiled resources through this file.
cfg="$t/test-classes/com/android/tools"
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$base/$t/resources.ap_"
  echo "android_custom_package=com.zenvivo.recorder"
} > "$cfg/test_config.properties"

# 4. Sources: a mirror of src/main/java by links, without the excluded files and the R$ id tables
#    (aapt's R is the one copy of those ids; res/values/public.xml pins their numbers).
src="$t/app-src"
rm -rf "$src"; mkdir -p "$src"
declare -A skip=()
for f in $*; do skip["$f"]=1; done
while IFS= read -r -d '' f; do
  rel=${f#src/main/java/}
  case "$rel" in */R\$*.java) continue ;; esac
  [ -n "${skip[$rel]+x}" ] && continue
  mkdir -p "$src/$(dirname "$rel")"
  ln -s "$base/$f" "$src/$rel"
done < <(find src/main/java -type f \( -name '*.java' -o -name '*.kt' \) -print0)
