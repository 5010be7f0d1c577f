#!/usr/bin/env bash
# generate-sources step: stages the sources that compile, puts the AARs' classes on the class
# path, and makes R and the compiled resources with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. src/main/java less the files named in staging.list
rm -rf $T/staged && mkdir -p $T/staged
grep -v '^\s*\(#\|$\)' staging.list | sed 's/\s*#.*//' > $T/staging.excluded || true
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' \
  | grep -vxF -f ../../../$T/staging.excluded | tar -cf - -T - | tar -xf - -C ../../../$T/staged)

# 2. AARs: classes into the class path, res and package for aapt
res_args=() packages=()
unpack() { # aar, classes dir
  local aar=$1 out=$2 dir=$T/aar/$(basename "$1" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # Debian's aapt knows no <id> tag in values (lifecycle 2.3, savedstate 1.1): the same as an item
  [ -d "$dir/res" ] && find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  mkdir -p "$out"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  # the support library's resources clash with androidx's (same names): androidx's serve both
  case "$(basename "$aar")" in com.android.support.*) ;; *)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi ;;
  esac
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
}
for aar in $T/aars/main/*.aar; do [ -f "$aar" ] && unpack "$aar" $T/classes; done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] && [ ! -f "$T/aars/main/$(basename "$aar")" ] && unpack "$aar" $T/test-classes
done

# 3. R for the manifest package and every other R package the code uses
packages+=(com.himi.kmtv.activity cn.pedant.SweetAlert com.valvolia.lib com.szrm.videodetail.demo
  com.fenralia.app.newsmodule com.fenralia.app.appfactory com.fenralia.app.reslib com.fenralia.app.cloud.ijkplayer
  com.ixnevex.newsmodule com.ixnevex.appfactory com.ixnevex.model com.ixnevex.cloud.ijkplayer)
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^$' | sort -u | paste -sd:)
mkdir -p $T/generated-sources/r
[ -d src/main/assets ] && assets=(-A src/main/assets) || assets=()
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_

# 4. Robolectric's view of the app
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralrevo.app
PROPS

# copy-dependencies fills these afresh on the next build
rm -rf $T/aars
