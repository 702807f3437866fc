#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by pom.xml):
#   prepare        - unpacks the AARs and the pull-to-refresh apklib, makes R and the resource apk
#                    with Debian's aapt, merges the library manifests, and writes Robolectric's
#                    test_config.properties; makes the kotlin-android-extensions plugin loadable.
#   kotlin-classes - copies the Kotlin output into target/classes before javac runs.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
PKG=com.ralnetia.intuitionprocess
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

if [ "${1:-}" = kotlin-classes ]; then
  mkdir -p $T/classes
  [ -d $T/kotlin-classes ] && cp -r $T/kotlin-classes/. $T/classes/
  exit 0
fi

mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar
resdirs=() extra=() manifests=()
for aar in $T/deps/main/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    # aapt v1 does not know aapt2's <id name=".."/> in values
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  unzip -q -o "$d/classes.jar" -d $T/classes
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes; done
  manifests+=("$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    resdirs+=(-S "$d/res")
    lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is in src/main/java with fixed ids (res/values/public.xml)
    [ "$lib" != androidx.cardview ] && extra+=("$lib")
  fi
done
for aar in $T/deps/test/*.aar; do
  [ -f "$T/deps/main/$(basename "$aar")" ] && continue
  d=$T/aar/test-$(basename "$aar" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -q -o "$aar" -d "$d"; }
  unzip -q -o "$d/classes.jar" -d $T/test-classes
done

# pull-to-refresh apklib: its sources are compiled with the app, its res given to aapt
P=$T/pulltorefresh
if [ ! -d $P ]; then
  mkdir -p $P && unzip -q -o $T/deps/main/library-*.apklib -d $P
  # android.util.FloatMath is gone from current Android
  find $P/src -name 'PullToRefreshWebView*.java' -delete
fi
resdirs+=(-S $P/res) extra+=(com.handmark.pulltorefresh.library)

# kotlin-android-extensions is built against the embeddable compiler's relocated IntelliJ classes
if [ ! -f $T/deps/kotlin-android-extensions-host.jar ]; then
  python3 - $T/deps/kotlin-android-extensions.jar $T/deps/kotlin-android-extensions-host.jar <<'PY'
import struct, sys, zipfile
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
def rewrite(data):
    out, i = bytearray(data[:10]), 10
    count, n = struct.unpack('>H', data[8:10])[0], 1
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length]
            s = s.replace(b'org/jetbrains/kotlin/com/intellij', b'com/intellij').replace(b'org.jetbrains.kotlin.com.intellij', b'com.intellij')
            out += bytes([1]) + struct.pack('>H', len(s)) + s
            i += 3 + length
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
        n += 2 if tag in (5, 6) else 1
    return bytes(out + data[i:])
with zipfile.ZipFile(sys.argv[1]) as src, zipfile.ZipFile(sys.argv[2], 'w', zipfile.ZIP_DEFLATED) as dst:
    for item in src.infolist():
        data = src.read(item.filename)
        dst.writestr(item, rewrite(data) if item.filename.endswith('.class') else data)
PY
fi

# merged manifest: the libraries' <application> children (e.g. Picasso's provider) join the app's
python3 - src/main/AndroidManifest.xml $T/AndroidManifest.xml $PKG "${manifests[@]}" <<'PY'
import re, sys
app = open(sys.argv[1]).read()
parts = []
for path in sys.argv[4:]:
    m = re.search(r'<application[^>]*?(?<!/)>(.*?)</application>', open(path).read(), re.S)
    if m:
        parts.append(m.group(1).replace('${applicationId}', sys.argv[3]))
open(sys.argv[2], 'w').write(app.replace('</application>', ''.join(parts) + '</application>'))
PY

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M $T/AndroidManifest.xml -I $FRAMEWORK -S src/main/res "${resdirs[@]}" \
  --extra-packages "$(IFS=:; echo "${extra[*]}")" -J $T/generated-sources/r -F $T/resources.ap_ "${assets[@]}"

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$PKG
PROPS
