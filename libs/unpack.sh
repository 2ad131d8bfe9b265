#!/usr/bin/env bash
# Unpacks every AAR copied to target/aars: its classes (classes.jar and libs/*.jar) into
# target/classes, so that this module's jar carries them, and the whole AAR into target/aar/<name>,
# whose res/ folders and manifest packages aapt reads (listed in target/aar/res-dirs.txt and
# target/aar/packages.txt).
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar classes && mkdir -p aar classes
: > aar/res-dirs.txt
: > aar/packages.txt
for f in aars/*.aar; do
  name=$(basename "$f" .aar)
  unzip -q -o "$f" -d "aar/$name"
  for j in "aar/$name"/classes.jar "aar/$name"/libs/*.jar; do
    # an empty jar (Bugly keeps its classes in libs/) is only a warning, unzip's exit code 1
    [ -f "$j" ] && { unzip -qq -o "$j" -d classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 1 ]; }
  done
  if [ -d "aar/$name/res" ] && [ -n "$(ls -A "aar/$name/res")" ]; then
    # aapt v1 refuses a format on attrs of the android: namespace that a library declares again
    find "aar/$name/res" -path '*values*' -name '*.xml' -exec perl -pi -e 's/<attr\b[^>]*name="android:[^"]*"[^>]*>/$& =~ s#\s+format="[^"]*"##r/ge' {} +
    # the old support library repeats androidx core's resources: only its R class is made
    case "$name" in support-*|design-28*|coordinatorlayout-28*|recyclerview-v7-28*) ;; *) echo "$PWD/aar/$name/res" >> aar/res-dirs.txt ;; esac
    sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar/$name/AndroidManifest.xml" | head -1 >> aar/packages.txt
  fi
done
