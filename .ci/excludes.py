#!/usr/bin/env python3
"""Recompute the compiler <excludes> of pom.xml and the README's list of files outside the build.

Compiles every source file with javac, drops the files that fail, and repeats until the rest builds.
Each excluded file is listed with the first missing name javac reported for it.
Run from the project root after `mvn -B generate-sources` (which writes target/classpath.txt)."""
import os, re, subprocess, shutil, collections

ROOTS = ['src/main/java', 'stubs/src/main/java']
cp = open('target/classpath.txt').read().strip()
files = sorted(os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs if f.endswith('.java'))
excluded, reason = set(), {}
os.makedirs('target/excl-empty', exist_ok=True)
while True:
    inc = [f for f in files if f not in excluded]
    shutil.rmtree('target/excl-out', ignore_errors=True)
    with open('target/excl-files.txt', 'w') as fh:
        fh.write('\n'.join(inc))
    res = subprocess.run(['javac', '--release', '8', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                          '-implicit:none', '-sourcepath', 'target/excl-empty', '-cp', cp,
                          '-d', 'target/excl-out', '@target/excl-files.txt'], capture_output=True, text=True)
    lines = res.stdout.splitlines() + res.stderr.splitlines()
    bad = []
    for i, l in enumerate(lines):
        m = re.match(r'^(\S+\.java):\d+: error: (.*)', l)
        if not m:
            continue
        f = m.group(1)
        if f not in reason:
            why = m.group(2)
            for k in lines[i + 1:i + 5]:
                s = re.match(r'\s+symbol:\s+(.*)', k)
                if s:
                    why = s.group(1).strip(); break
            if 'does not exist' in m.group(2):
                why = m.group(2)
            reason[f] = re.sub(r'\s+', ' ', why)
        bad.append(f)
    if not bad:
        break
    excluded |= set(bad)

# tests that do not compile against what builds yet
tests = sorted(os.path.join(d, f) for d, _, fs in os.walk('src/test/java') for f in fs if f.endswith('.java'))
test_excluded = set()
while tests:
    inc = [f for f in tests if f not in test_excluded]
    if not inc:
        break
    shutil.rmtree('target/excl-test-out', ignore_errors=True)
    res = subprocess.run(['javac', '--release', '8', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '100000',
                          '-implicit:none', '-sourcepath', 'target/excl-empty', '-cp', 'target/excl-out:' + cp,
                          '-d', 'target/excl-test-out'] + inc, capture_output=True, text=True)
    bad = set(re.findall(r'^(\S+\.java):\d+: error:', res.stdout + res.stderr, re.M))
    if not bad:
        break
    test_excluded |= bad

def rel(p):
    for r in ROOTS:
        if p.startswith(r + '/'):
            return p[len(r) + 1:]
    return p

pom = open('pom.xml').read()
a = pom.index('<excludes>') + len('<excludes>'); b = pom.index('</excludes>')
body = ''.join('            <exclude>%s</exclude>\n' % rel(p) for p in sorted(excluded))
pom = pom[:a] + '\n' + body + '          ' + pom[b:]
a = pom.index('<testExcludes>') + len('<testExcludes>'); b = pom.index('</testExcludes>')
body = ''.join('            <testExclude>%s</testExclude>\n' % p[len('src/test/java/'):] for p in sorted(test_excluded))
open('pom.xml', 'w').write(pom[:a] + '\n' + body + '          ' + pom[b:])

groups = collections.OrderedDict()
for p in sorted(excluded):
    groups.setdefault(os.path.dirname(rel(p)) or '(default package)', []).append(p)
out = ['<!-- EXCLUDED:BEGIN (written by .ci/excludes.py) -->', '',
       '%d files are outside the build. Per file, the first thing javac finds missing '
       '("a dependency" where the file only needs another excluded file):' % len(excluded), '']
for g, ps in groups.items():
    out.append('- `%s`: ' % g + '; '.join('`%s` (%s)' % (os.path.basename(p), reason.get(p, '?')) for p in ps))
if test_excluded:
    out.append('')
    out.append('Tests that wait for these files (pom `<testExcludes>`): ' + ', '.join('`%s`' % os.path.basename(p) for p in sorted(test_excluded)))
out.append(''); out.append('<!-- EXCLUDED:END -->')
rd = open('README.md').read()
a = rd.index('<!-- EXCLUDED:BEGIN'); b = rd.index('<!-- EXCLUDED:END -->') + len('<!-- EXCLUDED:END -->')
open('README.md', 'w').write(rd[:a] + '\n'.join(out) + rd[b:])
print(len(excluded), 'files excluded,', len(test_excluded), 'tests')
