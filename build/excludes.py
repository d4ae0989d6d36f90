#!/usr/bin/env python3
"""Works out the compiler excludes: the first-commit files under src/main/java that do not compile.

Run from the project's root after `mvn generate-sources dependency:build-classpath
-Dmdep.outputFile=target/cp.txt -DincludeScope=compile`. It compiles src/main/java (less the excludes it finds), stubs/ and
the generated R classes with javac, drops each file javac names in an error, and repeats until the
rest compiles; then it writes the list between the EXCLUDES markers of pom.xml.
  --keep   start from the pom's current list (only files on it may stay out)
"""
import os, re, subprocess, sys, glob

ROOT = 'src/main/java/'


def sources(d):
    return sorted(glob.glob(d + '/**/*.java', recursive=True))


def main():
    pom = open('pom.xml', encoding='utf-8').read()
    cp = open('target/cp.txt').read().strip() + ':target/classes'
    every = sources(ROOT.rstrip('/'))
    pieces = {f for f in every if re.search(r'\.\d+\.java$', f)}
    own = [f for f in every if f not in pieces]
    if '--keep' in sys.argv:
        cur = set(ROOT + x for x in re.findall(r'<exclude>(.*?)</exclude>', pom.replace('$*', '$$')))
        own = [f for f in own if f not in cur]
    lombok = [j for j in cp.split(':') if '/lombok/' in j][0]
    extra = sources('stubs') + sources('target/generated-sources/r')
    out = 'target/excludes-out'
    excluded = set()
    while True:
        files = [f for f in own if f not in excluded]
        os.makedirs(out, exist_ok=True)
        with open('target/excludes-files.txt', 'w') as fh:
            fh.write('\n'.join(files + extra))
        r = subprocess.run(['javac', '-J-Xmx8g', '-nowarn', '-Xmaxerrs', '1000000', '-encoding', 'UTF-8',
                            '-source', '8', '-target', '8', '-processorpath', lombok, '-d', out, '-cp', cp,
                            '@target/excludes-files.txt'], capture_output=True, text=True)
        bad = set()
        for m in re.finditer(r'^(\S+\.java):\d+: error', r.stderr, re.M):
            bad.add(os.path.relpath(m.group(1)))
        own_bad = {f for f in bad if f.startswith(ROOT)}
        print(f'{len(files)} files, {len(own_bad)} with errors, {len(bad - own_bad)} errors elsewhere', flush=True)
        if bad - own_bad:
            print('\n'.join(sorted(bad - own_bad)[:50]))
            print(r.stderr[:5000])
            return 1
        if not own_bad:
            if r.returncode != 0:
                print(r.stderr[-3000:])
                return 1
            break
        excluded |= own_bad
    allx = sorted(excluded | pieces | (set(ROOT + x for x in re.findall(r'<exclude>(.*?)</exclude>', pom.replace('$*', '$$')))
                              if '--keep' in sys.argv else set()))
    # Maven reads '$$' in plugin configuration as '$': '$*' matches the injectors' '$$'
    body = ''.join(f'            <exclude>{f[len(ROOT):].replace("$$", "$*")}</exclude>\n' for f in allx)
    pom = re.sub(r'(<!-- EXCLUDES-BEGIN -->\n).*?(\s*<!-- EXCLUDES-END -->)', lambda m: m.group(1) + body + m.group(2).lstrip('\n'), pom, flags=re.S)
    open('pom.xml', 'w', encoding='utf-8').write(pom)
    print(f'{len(allx)} excluded')
    return 0


if __name__ == '__main__':
    sys.exit(main())
