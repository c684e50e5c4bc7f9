#!/usr/bin/perl
# Keeps in a library's generated R.java only the symbols listed in that library's R.txt
# (the ids stay those of the app's resource table). Usage: trim-r.pl R.java R.txt
use strict; use warnings;
my ($rjava, $rtxt) = @ARGV;
my %keep;
open my $t, '<', $rtxt or die "$rtxt: $!";
while (<$t>) { $keep{"$2/$3"} = 1 if /^(int|int\[\])\s+(\w+)\s+(\w+)/; }
close $t;
open my $in, '<', $rjava or die "$rjava: $!";
my ($type, $out, $skip, $comment) = ('', '', 0, 0);
while (my $l = <$in>) {
    if ($comment) { $comment = 0 if $l =~ m{\*/}; next; }
    if ($l =~ m{^\s*/\*}) { $comment = 1 unless $l =~ m{\*/}; next; }
    next if $l =~ m{^\s*//};
    if ($skip) { $skip = 0 if $l =~ /;\s*$/; next; }
    if ($l =~ /public static (final )?class (\w+)\s*\{/ && $l !~ /class R\b/) { $type = $2; $out .= $l; next; }
    if ($l =~ /public static (final )?int(\[\])?\s+(\w+)\s*=/) {
        unless ($keep{"$type/$3"}) { $skip = 1 unless $l =~ /;\s*$/; next; }
    }
    $out .= $l;
}
close $in;
open my $o, '>', $rjava or die; print $o $out; close $o;
