#!/usr/bin/env bash
# Run by Maven (generate-sources) in target/: unpacks each AAR, puts its classes on the class paths,
# makes R and the resources apk with Debian's aapt, builds the videokit stand-in (stubs/native) and
# the key of the Vimeo stand-in (stubs/host). Arguments: project dir, java home, framework-res.apk.
set -e
base=$1
unpack() {   # $1: aars/<dir>, $2: class folder
  for a in aars/$1/*.aar; do
    d=aar/$(basename $a .aar); mkdir -p $d; (cd $d && jar xf ../../$a)
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $2 && jar xf ../$j); done
    echo $d
  done
  rm -rf $2/META-INF
}
mkdir -p classes test-classes generated-sources/r native
unpack main classes > main.list
unpack test test-classes > /dev/null
res= pkgs=
for d in $(cat main.list); do
  [ -d $d/res ] && res="$res -S $d/res"
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M $base/src/main/AndroidManifest.xml -I $3 \
  -J generated-sources/r -F resources.ap_ -S $base/src/main/res $res --extra-packages ${pkgs#:}
gcc -shared -fPIC -I$2/include -I$2/include/linux $base/stubs/native/videokit.c -o native/libvideokit.so
[ -f vimeo.p12 ] || keytool -genkeypair -keyalg RSA -alias vimeo -dname CN=vimeo.com \
  -ext SAN=dns:vimeo.com,dns:player.vimeo.com -validity 3650 -storetype PKCS12 \
  -keystore vimeo.p12 -storepass stand-in -keypass stand-in
printf '127.0.0.1 vimeo.com\n127.0.0.1 player.vimeo.com\n' > hosts
