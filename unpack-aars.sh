#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the classes of every AAR into target/classes,
# and makes the R classes (target/generated-sources/r) and the resource apk (target/app.apk)
# from the app's res and the libraries' res with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-res
mkdir -p $t/classes $t/aar-res $t/generated-sources/r
# react-native-splash-screen's values/refs.xml would override the app's layout/launch_screen
cp -r node_modules/react-native-splash-screen/android/src/main/res $t/aar-res/splash-screen
rm $t/aar-res/splash-screen/values/refs.xml
res=(-S src/main/res -S $t/aar-res/splash-screen)
packages=org.devio.rn.splashscreen
for aar in $t/aar/*.aar node_modules/react-native-reanimated/android/react-native-reanimated-69-hermes.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || [ $? = 11 ]
  unzip -qo "$d/classes.jar" -x 'META-INF/*' -d $t/classes 2>/dev/null
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
  if [ -d "$d/res" ]; then
    # aapt does not read the <id name="x"/> shorthand
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/app.apk
