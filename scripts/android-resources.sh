#!/usr/bin/env bash
# Unzips each AAR onto the class path, then runs Debian's aapt to make R (app and libraries), R2 and resources.ap_.
set -e
cd "$(dirname "$0")/.."
t=target; mkdir -p $t/classes $t/generated-sources/r $t/aar-x
res=(); pkgs=()
for aar in $t/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$t/aar-x/$n
  if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -qo "$aar" -d "$d"; fi
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' || [ $? = 11 ]; }
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay ${extra:+--extra-packages $extra} \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
# Assets go in with jar: aapt refuses the Chinese file names the code opens.
jar -u -M -f $t/resources.ap_ -C src/main assets
r=$t/generated-sources/r/com/library/employee
sed 's/public final class R {/public final class R2 {/' $r/R.java > $r/R2.java
