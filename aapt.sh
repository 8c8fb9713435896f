#!/bin/bash
# Unpacks the AndroidX AARs (classes into target/classes), runs Debian's aapt over the app's res/ and the AARs'
# res/ (R classes of the AAR packages only: the committed R.java files stay), and tells Robolectric where they are.
set -e
t=target; res=; pk=
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for a in $t/aar/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/*'
  [ -s $d/R.txt ] || continue
  p=$(sed -n 's/.*package="\([a-z.]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -f src/main/java/${p//.//}/R.java ] || pk=$pk${pk:+:}$p
  case $d in *lifecycle*|*savedstate*) ;; *) [ -d $d/res ] && res="$res -S $d/res";; esac
done
rm -rf $t/aar/core-splashscreen/res/values-v31
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ -J $t/generated-sources/r \
  --custom-package ${pk%%:*} --extra-packages $pk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.draralia.chpl\n' \
  $PWD/$t/resources.ap_ $PWD/src/main/AndroidManifest.xml > $t/test-classes/com/android/tools/test_config.properties
