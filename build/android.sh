#!/usr/bin/env bash
# Android side of the Maven build, run at generate-sources:
#  1. stages the sources under src/main/java that are not on the README's kept-out list into target/staged-src;
#  2. unpacks the AARs that copy-dependencies put in target/aars, and puts their classes in
#     target/classes (so they are on the compile and test class path);
#  3. links the app's resources with the AARs' by Debian's aapt, which writes R.java for the app
#     and for each AAR's package, and the resource package that Robolectric loads;
#  4. writes test_config.properties, by which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$PWD
T=$ROOT/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. Sources
rm -rf "$T/staged-src"
mkdir -p "$T/staged-src"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | LC_ALL=C sort) > "$T/sources-all.txt"
sed -n '/^```kept-out$/,/^```$/p' README.md | sed -e '/^```/d' -e 's/[[:space:]]*#.*$//' -e '/^$/d' | LC_ALL=C sort -u > "$T/sources-out.txt"
LC_ALL=C comm -23 "$T/sources-all.txt" "$T/sources-out.txt" > "$T/sources-in.txt"
(cd src/main/java && tr '\n' '\0' < "$T/sources-in.txt" | xargs -0 cp -l --parents -t "$T/staged-src")

# 2. AARs (target/classes is emptied first, so no class of a file now kept out stays there)
rm -rf "$T/classes"
mkdir -p "$T/aar" "$T/classes"
for aar in "$T"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # Debian's aapt (API 29) reads neither <id name=..> in values nor attributes newer than
        # its framework: rewrite the one, drop the other.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
                -e '/<item name="android:lStar"/d' -e '/<attr name="android:lStar"/d' \
                -e '/<item name="lStar"/d' -e 's#android:lStar="[^"]*"##g'
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<dimen name="([^"]*)">([0-9.]+)</dimen>#<item name="\1" type="dimen" format="float">\2</item>#g'
            # and it wants an id declared before a layout refers to it
            find "$dir/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E \
                -e 's#android:lStar="[^"]*"##g' -e 's#"@id/#"@+id/#g'
        fi
    fi
done

# an unpacked AAR whose file is gone (its version changed) goes too
for dir in "$T"/aar/*/; do
    [ -d "$dir" ] || continue
    [ -e "$T/aars/$(basename "$dir").aar" ] || rm -rf "$dir"
done

for jar in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do
    # the Facebook SDK's code is replaced by its login's stand-in (stubs/com/facebook); its AARs
    # stay for their resources, whose R classes the app's code reads
    case $jar in */facebook-*) continue;; esac
    [ -e "$jar" ] && unzip -qq -o "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null || true
done

# 3. Resources
RES_ARGS=(-S src/main/res)
PACKAGES=()
for dir in "$T"/aar/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
    fi
done
ASSETS=src/main/assets
mkdir -p "$T/generated-sources/r"
rm -rf "$T/generated-sources/r"/*
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    ${EXTRA:+--extra-packages "$EXTRA"}

# android:lStar (API 31) was dropped from the AARs' styleables for aapt; androidx.core still reads
# R.styleable.ColorStateListItem_android_lStar, so its id goes back into each R in its sorted place.
python3 - "$T/generated-sources/r" <<'PY'
import os, re, sys
LSTAR = 0x01010647
for d, _, fs in os.walk(sys.argv[1]):
    for f in fs:
        p = os.path.join(d, f); s = open(p).read()
        m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)(\};)', s)
        if not m or 'ColorStateListItem_android_lStar' in s: continue
        ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
        k = sorted(ids + [LSTAR]).index(LSTAR)
        new = sorted(ids + [LSTAR])
        s = s[:m.start(2)] + '\n            ' + ', '.join('0x%08x' % i for i in new) + '\n        ' + s[m.end(2):]
        s = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+ ?= ?)(\d+);',
                   lambda x: x.group(1) + str(int(x.group(2)) + (int(x.group(2)) >= k)) + ';', s)
        s = s.replace('public static final int[] ColorStateListItem', 'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int[] ColorStateListItem' % k, 1)
        open(p, 'w').write(s)
PY

# 4. Robolectric's view of the app (test classes are emptied too, so a deleted test leaves no class
#    behind to run)
rm -rf "$T/test-classes"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$ROOT/$ASSETS
EOF
