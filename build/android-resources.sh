#!/bin/sh
# Unpacks the aar dependencies listed in target/aars.txt: their classes go to target/classes,
# and Debian's aapt builds R for the app and every library, and the resource apk, from the app's
# resources and theirs. Run by Maven in generate-sources, from the project's root.
set -e
T=target
A=$T/aars
G=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $A $G $T/classes $T/ids/values $T/rtxt
rm -f $T/rtxt/*
res=""
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$A/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # aapt v1 reads neither <id name=.../> nor a format on an android: attribute in a styleable.
    if [ -d "$d/res/values" ]; then
      sed -i -e 's|<id name=|<item type="id" name=|g' \
        -e 's|\(<attr name="android:[^"]*"\) format="[^"]*"|\1|g' \
        -e 's|<attr format="[^"]*" \(name="android:[^"]*"\)|<attr \1|g' "$d"/res/values/*.xml
    fi
  fi
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" -o ! -d $T/classes/androidx ]; then
    unzip -qo "$d/classes.jar" -d $T/classes
    touch "$d/.unpacked"
  fi
  [ -d "$d/res" ] && res="$res -S $d/res"
  if [ -s "$d/R.txt" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    cat "$d/R.txt" >> "$T/rtxt/$package"
  fi
done

# The libraries use some ids before they declare them: declare every one up front.
{
  echo '<resources>'
  cat $A/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sort -u \
    | sed 's|@+id/\(.*\)|<item type="id" name="\1"/>|'
  echo '</resources>'
} > $T/ids/values/ids.xml

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/ids $res -I $FRAMEWORK -J $G --output-text-symbols $T -F $T/app.ap_

# Each library's R class: the names in its R.txt with the ids that aapt gave them.
for f in $T/rtxt/*; do
  package=$(basename "$f")
  mkdir -p "$G/$(echo "$package" | tr . /)"
  awk -v package="$package" '
    NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; value[key] = substr($0, 4); next }
    { key = $2 " " $3 }
    (key in value) && !(key in seen) {
      seen[key] = 1
      body[$2] = body[$2] "    public static " $1 " " $3 " = " value[key] ";\n"
    }
    END {
      print "package " package ";\npublic final class R {"
      for (type in body) print "  public static final class " type " {\n" body[type] "  }"
      print "}"
    }' $T/R.txt "$f" > "$G/$(echo "$package" | tr . /)/R.java"
done
