#!/usr/bin/env bash
# Desempaqueta las AAR (clases en target/classes o target/test-classes), adapta sus recursos
# a aapt v1 y genera R y el paquete de recursos (con la base de datos de assets) para Robolectric.
# Lo llama maven-antrun-plugin desde pom.xml.
set -euo pipefail
FRAMEWORK=$1 AAR=$2 AAR_PRUEBAS=$3 ASSETS=$4 RDIR=$5 APK=$6 CLASES=$7 CLASES_PRUEBAS=$8

desempaquetar() {
    local aar d j
    mkdir -p "$2"
    for aar in "$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        d="${aar%.aar}"
        rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/*' -d "$2"
        done
    done
    return 0
}
desempaquetar "$AAR" "$CLASES"
desempaquetar "$AAR_PRUEBAS" "$CLASES_PRUEBAS"

recursos=()
paquetes=()
for d in $(ls -d "$AAR"/*/*/ | sort); do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    recursos+=(-S "$d/res")
    paquete=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ "$paquete" = androidx.cardview ] || paquetes+=("$paquete")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${recursos[@]}" -A "$ASSETS" -F "$APK" -J "$RDIR" \
    --extra-packages "$(IFS=:; echo "${paquetes[*]}")"
