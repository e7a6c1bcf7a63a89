#!/usr/bin/env python3
"""Links src/main/java into <build dir>/src-main, less what tools/excluded-sources.txt leaves out.
usage: tools/sync-sources.py <basedir> <build dir>
A line of the list is `<pattern>  # <reason>`: a folder (ending in /) or a glob matched against the path below src/main/java;
`!<glob>` keeps in the files it matches that a glob above would leave out."""
import fnmatch, os, shutil, sys

base, target = sys.argv[1], sys.argv[2]
src, out = os.path.join(base, 'src/main/java'), os.path.join(target, 'src-main')
folders, globs, kept_in = [], [], []
for line in open(os.path.join(base, 'tools/excluded-sources.txt')):
    pattern = line.split('#', 1)[0].strip()
    if pattern.startswith('!'):
        kept_in.append(pattern[1:])
    elif pattern:
        (folders if pattern.endswith('/') else globs).append(pattern)
shutil.rmtree(out, ignore_errors=True)
kept = 0
for root, _, files in os.walk(src):
    rel_dir = os.path.relpath(root, src)
    rel_dir = '' if rel_dir == '.' else rel_dir + '/'
    if any(rel_dir.startswith(f) for f in folders):
        continue
    for name in files:
        rel = rel_dir + name
        if any(fnmatch.fnmatchcase(rel, g) for g in globs) and not any(fnmatch.fnmatchcase(rel, k) for k in kept_in):
            continue
        dest = os.path.join(out, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.link(os.path.join(root, name), dest)
        kept += 1
print(f'sync-sources: {kept} source files in the build')
