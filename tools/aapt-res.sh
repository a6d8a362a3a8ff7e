#!/bin/sh
# aapt-res.sh <src/main dir> <target dir> <framework-res.apk>
# 1. unzips each AAR copied by maven-dependency-plugin into <target>/aar/<name>/ (test-only: aar-test/)
# 2. compiles app res + every AAR's res with Debian's aapt (v1):
#    R.java for the app package and every AAR package -> <target>/generated-sources/r
#    resource apk (resources.arsc, compiled XML, manifest, assets) -> <target>/resources.ap_
set -eu
MAIN="$1"; T="$2"; FW="$3"
for kind in aar aar-test; do
  rm -rf "$T/$kind"; mkdir -p "$T/$kind"
  for f in "$T/$kind-files"/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar)
    unzip -q -o "$f" -d "$T/$kind/$n"
  done
done
GEN="$T/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
RES=""; PKGS=""
for d in "$T"/aar/*; do
  hasres=""; [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && hasres=1
  [ -n "$hasres" ] && RES="$RES -S $d/res"
  # an R class for every AAR that has res/ or a non-empty R.txt (its code may use <pkg>.R)
  if [ -n "$hasres" ] || [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    PKGS="$PKGS:$pkg"
  fi
done
ASSETS=""
[ -d "$MAIN/assets" ] && ASSETS="-A $MAIN/assets"
# shellcheck disable=SC2086
exec aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" $RES $ASSETS \
  -I "$FW" -J "$GEN" --extra-packages "${PKGS#:}" \
  -F "$T/resources.ap_"
