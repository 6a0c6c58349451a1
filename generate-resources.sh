#!/usr/bin/env bash
# Builds the app's resource table, target/resources.ap_, giving each resource the id that R.java holds.
# Maven runs it at generate-resources; $1 is the android-all jar that aapt links against, $2 the
# androidx.test:monitor AAR, whose classes.jar Robolectric needs and Surefire is handed.
set -euo pipefail
mkdir -p target/monitor && (cd target/monitor && jar xf "$2" classes.jar)
npm ci --legacy-peer-deps --no-audit --no-fund
res=target/res
rm -rf $res && cp -r src/main/res $res && mkdir -p $res/raw
# React Native's bundler name: the path from node_modules/, lower-cased, '/' as '_', no extension, a-z0-9_ only.
name() { local p=${1%.*}; p=${p,,}; p=${p//\//_}; echo "${p//[^a-z0-9_]/}"; }
for f in node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/*.ttf \
    node_modules/@expo-google-fonts/manrope/Manrope_*.ttf; do
  cp "$f" $res/raw/"$(name "$f")".ttf
done
for f in node_modules/expo-router/assets/{error,file,forward,pkg,sitemap,unmatched}.png \
    node_modules/@react-navigation/elements/lib/module/assets/{back-icon,back-icon-mask,clear-icon,close-icon,search-icon}.png; do
  cp "$f" $res/drawable/"$(name "$f")".png
done
# R's ids: one <public> a field (style names take their dots back), in public.xml; R's nested
# node_modules copies of @react-navigation/elements are aliases of the one copied above, in aliases.xml.
awk -v pub=$res/values/public.xml -v ali=$res/values/aliases.xml '
  BEGIN { print "<resources>" > pub; print "<resources>" > ali }
  /static final class/ { type = $5 }
  /public static int/ { n = $4; if (type == "style") gsub("_", ".", n); sub(";", "", $6)
    printf "<public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", type, n, $6 > pub
    if (n ~ /_node_modules_reactnavigation_elements_/) {
      a = n; sub(/.*_node_modules_reactnavigation/, "node_modules_reactnavigation", a)
      printf "<item type=\"drawable\" name=\"%s\">@drawable/%s</item>\n", n, a > ali } }
  END { print "</resources>" > pub; print "</resources>" > ali }' src/main/java/com/GarvaRo/android/R.java
aapt package -f --no-crunch -M src/main/AndroidManifest.xml -S $res -I "$1" -F target/resources.ap_
