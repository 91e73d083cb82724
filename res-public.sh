#!/usr/bin/env bash
# Writes, under $1/values, ids.xml (every R.id) and public.xml, which pins each resource
# that src/main/res defines to the number that R.java gives it, so aapt's ids match R.java.
set -euo pipefail
out=${1:-target/res-gen}
R=src/main/java/com/ixvirex/zhonglvzhongchou/R.java
res=src/main/res
mkdir -p "$out/values"
# "type name number" for every int in R.java but styleable
rlist=$(awk '/static final class/{t=$5} t!="styleable" && /public static final int /{n=$5; v=$7; sub(/;/,"",v); print t, n, v}' "$R")
# "type realname" for everything res defines
defined=$( {
	for d in "$res"/*/; do
		t=$(basename "$d"); t=${t%%-*}
		[ "$t" = values ] && continue
		for f in "$d"*; do [ -f "$f" ] && { n=$(basename "$f"); echo "$t ${n%%.*}"; }; done
	done
	cat "$res"/values*/*.xml 2>/dev/null | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|drawable|item type="[a-z]+")[^>]*name="[^"]+"' \
		| sed -E 's/^<item type="([a-z]+)".*name="([^"]+)"/\1 \2/; s/^<(string-array|integer-array)[^>]*name="([^"]+)"/array \2/; s/^<([a-z]+)[^>]*name="([^"]+)"/\1 \2/'
} | sort -u)
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	echo "$rlist" | awk '$1=="id"{print "\t<item type=\"id\" name=\"" $2 "\"/>"}'
	echo '</resources>'
} > "$out/values/ids.xml"
{
	echo '<?xml version="1.0" encoding="utf-8"?>'
	echo '<resources>'
	awk 'NR==FNR{key=$1 " " $2; gsub(/\./,"_",$2); real[$1 " " $2]=key; next}
		($1 " " $2) in real || $1=="id" {split(($1=="id" ? $1 " " $2 : real[$1 " " $2]), a, " ");
			printf "\t<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", $1, a[2], $3}' \
		<(echo "$defined"; echo) <(echo "$rlist")
	echo '</resources>'
} > "$out/values/public.xml"
