#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes go on the class path (the
# test-scope ones on the test class path), their resources to Debian's aapt, which makes R.
set -euo pipefail
target=$1
aars=$target/aars
res=() pkgs=()
rm -rf "$aars/x"
for scope in main test; do
  classes=$target/classes
  [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$aars/$scope"/*.aar; do
    [ $scope = test ] && [ -f "$aars/main/${aar##*/}" ] && continue
    dir=$aars/x/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$classes" -x 'META-INF/*'
    done
    if [ $scope = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      # aapt 10 does not know the <id> tag.
      find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
      res+=(-S "$dir/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# A fresh copy next build, so no old version sits beside a new one.
rm -rf "$aars/main" "$aars/test"
