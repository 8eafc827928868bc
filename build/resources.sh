#!/usr/bin/env bash
# Builds the resources with Debian's aapt: R.java and the resource table (target/resources.ap_).
# The ids that src/main/ids/R$*.java hold are pinned in a public file made from them here.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf $t/pulltorefresh $t/monitor $t/res $t/generated-sources/r
unzip -q -o $t/archives/pulltorefresh.apklib -d $t/pulltorefresh
unzip -q -o $t/archives/monitor.aar classes.jar -d $t/monitor
cp -r src/main/res $t/res
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for f in src/main/ids/R\$*.java; do
    type=${f##*R\$}; type=${type%.java}
    [ "$type" = styleable ] && continue
    awk -v t="$type" 'match($0, /int [A-Za-z0-9_]+ *= *[0-9a-fx]+;/) {
      split(substr($0, RSTART + 4, RLENGTH - 5), f, / *= */)
      id = f[2] ~ /^0x/ ? f[2] : sprintf("0x%08x", f[2])
      printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, f[1], id
    }' "$f"
  done
  echo '</resources>'
} > $t/res/values/public_ids.xml
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages com.handmark.pulltorefresh.library \
  -M src/main/AndroidManifest.xml -S $t/res -S $t/pulltorefresh/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
