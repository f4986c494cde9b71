#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
# unzips the AARs' classes onto the class paths, links the app's resources with the libraries'
# by Debian's aapt, and writes R for the app and for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
A=$T/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $A $T/classes $T/test-classes $T/generated-sources/r

# Resolved artifacts in declaration order: "group:artifact:type:version:scope:/path".
mapfile -t DEPS < <(sed -n 's/^ *\([^ :]*:[^ :]*:[^ :]*:[^ :]*:[a-z]*\):\(\/[^ ]*\).*/\1:\2/p' $A/deps.txt)

# 1. Classes of each AAR: compile scope into target/classes, test scope into target/test-classes.
if [ ! -f $A/unzipped.stamp ] || [ $A/deps.txt -nt $A/unzipped.stamp ]; then
  rm -rf $A/aar $A/res
  n=0
  for d in "${DEPS[@]}"; do
    IFS=: read -r g a type v scope path <<<"$d"
    [ "$type" = aar ] || continue
    n=$((n + 1))
    x=$A/aar/$(printf %03d $n)-$a
    mkdir -p $x
    unzip -qo "$path" -d $x
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    [ -f $x/classes.jar ] && unzip -qo $x/classes.jar -d $out -x "META-INF/*" >/dev/null 2>&1 || true
    for j in $x/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out -x "META-INF/*" >/dev/null 2>&1 || true; done
    if [ "$scope" != test ] && [ -d $x/res ] && [ -n "$(ls -A $x/res)" ]; then
      mkdir -p $A/res
      cp -r $x/res $A/res/$(basename $x)
    fi
  done
  # Rewrites that aapt v1 needs in the libraries' resources.
  for r in $A/res/*; do
    find $r -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    find $r -path '*/values*' -name '*.xml' -exec perl -0pi -e '
      s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
      s/<dimen name="([^"]*)">(\d+%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
    ' {} +
    find $r -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  done
  # Material's <macro>s: inline each @macro/NAME with its body, then drop the macros.
  perl -e '
    my %m; my @files = @ARGV;
    for my $f (@files) { local $/; open my $h, "<", $f or next; my $s = <$h>;
      while ($s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $m{$1} = $2 } }
    exit unless %m;
    for my $f (@files) { local $/; open my $h, "<", $f or next; my $s = <$h>; close $h; my $o = $s;
      for (1..5) { $s =~ s/\@macro\/([\w.]+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge }
      $s =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
      if ($s ne $o) { open my $w, ">", $f; print $w $s } }
  ' $(find $A/res -name '*.xml')
  touch $A/unzipped.stamp
fi

# 2. A small framework package that declares android:lStar (API 31), which androidx.core's colour lists use.
if [ ! -f $A/framework-extra.apk ]; then
  mkdir -p $A/extra/res/values
  cat > $A/extra/AndroidManifest.xml <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
  cat > $A/extra/res/values/values.xml <<'EOF'
<resources>
  <attr name="lStar" format="float"/>
  <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
  aapt package -f -x -M $A/extra/AndroidManifest.xml -S $A/extra/res -I $FRAMEWORK -F $A/framework-extra.apk 2>&1 | grep -v "^ResourceType W" || true
fi

# 3. Link the app's resources first, the libraries' as overlays, and write the app's R.
LIBRES=()
for r in $A/res/*; do [ -d "$r" ] && LIBRES+=(-S "$r"); done
rm -rf $T/generated-sources/r/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${LIBRES[@]}" -A src/main/assets \
  -I $FRAMEWORK -I $A/framework-extra.apk --min-sdk-version 26 --target-sdk-version 34 \
  -J $T/generated-sources/r --output-text-symbols $A -F $A/resources.ap_ 2>&1 |
  grep -v '^ResourceType W' || true
[ -f $A/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }

# 4. Each library package gets an R of its own symbols, with the ids of the app's link.
perl -e '
  my ($app, $out, @libs) = @ARGV;
  my (%val, %pkgs);
  open my $h, "<", $app or die; while (<$h>) { chomp; my ($t, $ty, $n, $v) = split / /, $_, 4; $val{"$ty/$n"} = [$t, $v] }
  for my $dir (@libs) {
    open my $m, "<", "$dir/AndroidManifest.xml" or next; local $/; my $man = <$m>; close $m;
    my ($pkg) = $man =~ /package="([^"]+)"/ or next;
    next if $pkg eq "com.zenrera.soda";
    open my $r, "<", "$dir/R.txt" or next; my @lines = split /\n/, <$r>; close $r;
    for (@lines) { my ($t, $ty, $n) = split / /; $pkgs{$pkg}{$ty}{$n} = $t if defined $n }
  }
  for my $pkg (keys %pkgs) {
    (my $path = "$out/$pkg") =~ s/\./\//g; system("mkdir", "-p", $path);
    open my $w, ">", "$path/R.java" or die;
    print $w "package $pkg;\n\npublic final class R {\n";
    for my $ty (sort keys %{$pkgs{$pkg}}) {
      print $w "  public static final class $ty {\n";
      for my $n (sort keys %{$pkgs{$pkg}{$ty}}) {
        my $e = $val{"$ty/$n"}; my $t = $pkgs{$pkg}{$ty}{$n};
        if ($t eq "int[]") { my $v = $e ? $e->[1] : "{ }"; print $w "    public static final int[] $n = $v;\n" }
        else { my $v = $e ? $e->[1] : "0"; print $w "    public static final int $n = $v;\n" }
      }
      print $w "  }\n";
    }
    print $w "}\n";
  }
' $A/R.txt $T/generated-sources/r $A/aar/*

# 5. Robolectric loads the linked resources through this file on the test class path.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$A/resources.ap_
android_custom_package=com.zenrera.soda
EOF
