#!/bin/bash
# Copies src/main/java into the folder the compilers read ($1), leaving out the files named in
# tools/excluded-sources.txt (first-commit files kept out of the build; the README says why).
set -e
out="$1"; rm -rf "$out"; mkdir -p "$out"
cp -r src/main/java/. "$out"/
grep -v '^\s*#' tools/excluded-sources.txt | while read -r f; do [ -n "$f" ] && rm -f "$out/$f"; done
