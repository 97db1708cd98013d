# Unpacks one AAR ($1) into BUILD/aars/NAME (BUILD is $2) and makes its resources readable by aapt 1,
# which rejects <id name=.../>, a forward @id reference and a format on an android: attribute; records the AAR's package for aapt's --extra-packages.
b=${2:-target}
d=$b/aars/$(basename "$1" .aar)
mkdir -p "$d" && unzip -qo "$1" -d "$d" || exit 1
[ -d "$d/res" ] && find "$d/res" -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/"@id\//"@+id\//g; s/<attr format="[a-z|]*" name="android:/<attr name="android:/g' {} +
sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1 >> "$b/aar-packages.txt"
exit 0
