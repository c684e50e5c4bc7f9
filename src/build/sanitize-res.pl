#!/usr/bin/perl
# Rewrites a library's res/ directory in place so that Debian's aapt v1 (API 29 framework) can link it:
# macros inlined, <id> as <item type="id">, no format on android: attrs, percent dimens as fractions,
# forward @id references as @+id, no -v30+ directories, framework attrs newer than API 29 renamed
# (in declare-styleable) or dropped. Usage: sanitize-res.pl RES_DIR KNOWN_FRAMEWORK_ATTRS_FILE
use strict; use warnings; use File::Find; use File::Path qw(remove_tree);

my ($res, $known_file) = @ARGV;
my %known;
open my $kf, '<', $known_file or die "$known_file: $!";
while (<$kf>) { chomp; $known{$_} = 1; }
close $kf;

opendir my $dh, $res or die "$res: $!";
for my $d (readdir $dh) {
    remove_tree("$res/$d") if $d =~ /-v(\d+)(-|$)/ && $1 >= 30;
}
closedir $dh;

my @files;
find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);

sub slurp { local $/; open my $f, '<', $_[0] or die "$_[0]: $!"; my $s = <$f>; close $f; $s }
sub spit { open my $f, '>', $_[0] or die "$_[0]: $!"; print $f $_[1]; close $f }

my %macro;
for my $f (grep { m{/values[^/]*/[^/]+$} } @files) {
    my $s = slurp($f);
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2; }
}
for (1 .. 5) { for my $k (keys %macro) { $macro{$k} =~ s{\@macro/([\w.]+)}{$macro{$1} // "\@macro/$1"}ge; } }

my %defined_local;
for my $f (@files) {
    my $s = slurp($f);
    my $o = $s;
    $s =~ s{\s*<macro\s+name="[^"]+"\s*>.*?</macro>}{}gs;
    $s =~ s{\@macro/([\w.]+)}{$macro{$1} // "\@macro/$1"}ge;
    my $values = $f =~ m{/values[^/]*/[^/]+$};
    if ($values) {
        $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        $s =~ s{<attr\b([^>]*)>}{my $a = $1; $a =~ s/\s+format="[^"]*"// if $a =~ /name="android:/; "<attr$a>"}ge;
        $s =~ s{<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>}{<item type="dimen" format="fraction" name="$1">$2</item>}g;
        $s =~ s{<item\s+name="android:(\w+)"[^>]*>.*?</item>\s*}{$known{$1} ? $& : ''}gse;
        $s =~ s{<item\s+name="android:(\w+)"[^>]*/>\s*}{$known{$1} ? $& : ''}ge;
        $s =~ s{<attr\s+name="android:(\w+)"\s*/>}{
            if ($known{$1}) { $& } elsif ($defined_local{$1}++) { qq{<attr name="android_$1"/>} }
            else { qq{<attr name="android_$1" format="float"/>} } }ge;
    } else {
        $s =~ s{"\@id/}{"\@+id/}g;
    }
    $s =~ s{\s+android:(\w+)="[^"]*"}{$known{$1} ? $& : ''}ge;
    spit($f, $s) if $s ne $o;
}
