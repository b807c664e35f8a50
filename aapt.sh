#!/bin/sh
# Run by exec-maven-plugin (phase generate-sources) in the project dir, after maven-dependency-plugin
# has copied every AAR dependency, transitive ones too, to target/aar/<scope>/.
#  - classes.jar (+ libs/*.jar) of compile/runtime AARs -> target/classes (on the compile and test class path)
#  - classes.jar of test-scope AARs (androidx.test:monitor) -> target/test-classes
#  - Debian's aapt, linked against framework-res.apk: R.java for com.priveno.compassvault and for each
#    AAR package with an R.txt (same ids), and target/resources.ap_ (resources.arsc + binary manifest).
set -eu
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res= pkgs=
for aar in "$T"/aar/*/*.aar; do
  d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
  case $aar in "$T"/aar/test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  [ "$out" = "$T/test-classes" ] && continue
  [ -s "$d/R.txt" ] && pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  [ -d "$d/res" ] || continue
  # aapt2's <id name="x"/> shorthand (lifecycle 2.3, savedstate 1.1) is unknown to aapt 1
  find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
  res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay --extra-packages "${pkgs#:}" \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
