#!/usr/bin/env bash
# While the first commit's files are brought into the build one by one, the build compiles a copy of
# ../src/main/java without the files listed in excluded.txt (paths below src/main/java), which still
# need classes that are missing.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
src="$app/../src/main/java"
dst="$app/target/src"
rm -rf "$dst" && mkdir -p "$dst"
cd "$src"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | sort \
  | grep -vxFf <(grep -v '^#' "$app/excluded.txt" | sed '/^$/d') \
  | while read -r f; do mkdir -p "$dst/$(dirname "$f")"; cp "$f" "$dst/$f"; done
