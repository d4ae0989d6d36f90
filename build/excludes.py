#!/usr/bin/env python3
"""Works out the compiler excludes: the first-commit files under src/main/java that do not compile.

Run from the project's root after `mvn generate-sources` (it writes target/cp.txt). It compiles src/main/java (less the
excludes), stubs/ and the generated R classes with javac, drops each file javac names in an error,
and repeats until the rest compiles.
  (no option)          start from every file; write the list between the EXCLUDES markers of pom.xml
  --try PREFIX ...     start from what the pom compiles now plus the files under each PREFIX (a path
                       under src/main/java, e.g. tv/douyu/misc/util); write nothing, and print why
                       each of those files still fails
  --all [PREFIX ...]   compile every file together once (javac goes on past errors, so each file's
                       own errors show, even inside a cycle of files that need each other); print
                       the count per package and each error of the files under each PREFIX
"""
import os, re, subprocess, sys, glob, tempfile

ROOT = 'src/main/java/'


def sources(d):
    return sorted(glob.glob(d + '/**/*.java', recursive=True))


def listed(pom):
    return set(ROOT + x for x in re.findall(r'<exclude>(.*?)</exclude>', pom.replace('$*', '$$')))


def main():
    if any(a.startswith('-') and a not in ('--try', '--all') for a in sys.argv[1:]):
        print(__doc__)
        return 2
    pom = open('pom.xml', encoding='utf-8').read()
    cp = open('target/cp.txt').read().strip() + ':target/aar-classes'
    lombok = [j for j in cp.split(':') if '/lombok/' in j][0]
    every = sources(ROOT.rstrip('/'))
    pieces = {f for f in every if re.search(r'\.\d+\.java$', f)}
    own = [f for f in every if f not in pieces]
    tried = None
    if '--all' in sys.argv:
        return all_errors(own, cp, lombok, [ROOT + p.strip('/') for p in sys.argv[sys.argv.index('--all') + 1:]])
    if '--try' in sys.argv:
        prefixes = [ROOT + p.strip('/') for p in sys.argv[sys.argv.index('--try') + 1:]]
        tried = {f for f in own if any(f.startswith(p + '/') or f == p or f == p + '.java' for p in prefixes)}
        cur = listed(pom) - tried
        own = [f for f in own if f not in cur]
    extra = sources('stubs') + sources('target/generated-sources/r')
    out = tempfile.mkdtemp(prefix='excludes-')
    excluded, why = set(), {}
    while True:
        files = [f for f in own if f not in excluded]
        with open(out + '/files.txt', 'w') as fh:
            fh.write('\n'.join(files + extra))
        r = subprocess.run(['javac', '-J-Xmx3g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                            '-source', '8', '-target', '8', '-processorpath', lombok, '-d', out + '/classes',
                            '-cp', cp, '@' + out + '/files.txt'], capture_output=True, text=True)
        bad = set()
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)((?:\n(?!\S+\.java:\d+: ).*)*)', r.stderr, re.M):
            f = os.path.relpath(m.group(1))
            bad.add(f)
            sym = ' '.join(re.findall(r'^\s*(?:symbol|location):\s*(.*)$', m.group(4), re.M))
            if f not in excluded:
                why.setdefault(f, []).append(f'{m.group(2)}: {m.group(3)} {sym}'.rstrip())
        own_bad = {f for f in bad if f.startswith(ROOT)}
        print(f'{len(files)} files, {len(own_bad)} with errors', flush=True)
        if bad - own_bad:
            print('errors outside src/main/java:')
            print(r.stderr[:8000])
            return 1
        if not own_bad:
            if r.returncode != 0:
                print(r.stderr[-3000:])
                return 1
            break
        excluded |= own_bad
    if tried is not None:
        for f in sorted(tried | {f for f in excluded if f not in listed(pom)}):
            if f in excluded:
                print(f'FAILS {f[len(ROOT):]}')
                for line in why.get(f, ['(only through a file it needs)'])[:6]:
                    print('    ' + line)
        print(f'{len(tried - excluded)} of {len(tried)} tried files compile')
        return 0
    allx = sorted(excluded | pieces)
    # Maven reads '$$' in plugin configuration as '$': '$*' matches the injectors' '$$'
    body = ''.join(f'            <exclude>{f[len(ROOT):].replace("$$", "$*")}</exclude>\n' for f in allx)
    pom = open('pom.xml', encoding='utf-8').read()  # read again: it may have changed meanwhile
    pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)',
                 lambda m: m.group(1) + body + m.group(2).lstrip('\n'), pom, flags=re.S)
    open('pom.xml', 'w', encoding='utf-8').write(pom)
    print(f'{len(allx)} excluded')
    return 0


def all_errors(own, cp, lombok, prefixes):
    out = tempfile.mkdtemp(prefix='excludes-all-')
    with open(out + '/files.txt', 'w') as fh:
        fh.write('\n'.join(own + sources('stubs') + sources('target/generated-sources/r')))
    r = subprocess.run(['javac', '-J-Xmx4g', '-XDshould-stop.ifError=FLOW', '-nowarn', '-Xmaxerrs', '1000000',
                        '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-processorpath', lombok,
                        '-d', out + '/classes', '-cp', cp, '@' + out + '/files.txt'], capture_output=True, text=True)
    errs, per_pkg = {}, {}
    for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)((?:\n(?!\S+\.java:\d+: ).*)*)', r.stderr, re.M):
        f = os.path.relpath(m.group(1))
        sym = ' '.join(re.findall(r'^\s*(?:symbol|location):\s*(.*)$', m.group(4), re.M))
        errs.setdefault(f, []).append(f'{m.group(2)}: {m.group(3)} {sym}'.rstrip())
    for f, v in errs.items():
        pkg = os.path.dirname(f[len(ROOT):] if f.startswith(ROOT) else f)
        per_pkg[pkg] = per_pkg.get(pkg, 0) + len(v)
    print(f'{len(errs)} files with errors, {sum(len(v) for v in errs.values())} errors')
    for pkg, n in sorted(per_pkg.items(), key=lambda x: -x[1])[:40]:
        print(f'  {n:6d}  {pkg}')
    for f in sorted(errs):
        if any(f.startswith(p) for p in prefixes):
            print(f'ERRORS {f[len(ROOT):] if f.startswith(ROOT) else f}')
            for line in errs[f][:12]:
                print('    ' + line)
    return 0


if __name__ == '__main__':
    sys.exit(main())
