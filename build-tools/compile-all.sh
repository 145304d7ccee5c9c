#!/usr/bin/env bash
# Compiles the whole tree: every .java under src/main/java and stubs/java except the pieces (A.N.java),
# whatever the pom's exclude list says, with javac against the app's class path and an R freshly made
# by aapt from src/main/res, into a temporary folder. Prints the error count per file and per package;
# with a path, also the errors of the files under it. Needs one `mvn -B generate-sources` first.
# Usage: bash build-tools/compile-all.sh [PATH]
set -u
cd "$(dirname "$0")/.."
T=$(mktemp -d)
trap 'rm -rf "$T"' EXIT
java build-tools/AarTool.java mainAars=target/aars/main-aars.txt work=target/aars classes=target/classes \
  testClasses="$T/tc" aapt=aapt framework=/usr/share/android-framework-res/framework-res.apk \
  manifest=src/main/AndroidManifest.xml res=src/main/res gen="$T/r" apk="$T/res.ap_" >"$T/aapt.log" 2>&1 \
  || { cat "$T/aapt.log"; exit 1; }
{ find src/main/java stubs/java -name '*.java' 2>/dev/null | grep -vE '\.[0-9]+\.java$'; find "$T/r" -name '*.java'; } >"$T/files"
javac -J-Xmx3g -XDshould-stop.ifError=FLOW -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -d "$T/out" -sourcepath "" \
  -cp "$(cat target/aars/compile-jars.txt):$(find target/aars -name '*.jar' -path '*/aars/*' | grep -v -- -test/ | tr '\n' :)" @"$T/files" >"$T/err" 2>&1
grep -oE '^[^ :]+\.java:[0-9]+: error' "$T/err" | cut -d: -f1 >"$T/errfiles"
echo "== errors per package"; sed -E 's|/[^/]+$||' "$T/errfiles" | sort | uniq -c | sort -rn
echo "== errors per file"; sort "$T/errfiles" | uniq -c | sort -rn
[ $# -gt 0 ] && { echo "== errors under $1"; awk -v p="$1" '/^[^ ]+\.java:[0-9]+: error/ {on = index($0, p) == 1} on' "$T/err"; }
echo "== total: $(wc -l <"$T/errfiles") errors in $(sort -u "$T/errfiles" | wc -l) files"
grep -q '^[0-9]* errors\?$' "$T/err" || grep -c . "$T/err" >/dev/null
