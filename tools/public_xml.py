#!/usr/bin/env python3
"""Pins every resource that src/main/res defines to its number in the given R.java.

Writes res/values/public.xml (and ids.xml, which aapt 1 needs for each pinned @+id) so that
aapt gives each resource the id the code was compiled against. Run by the Maven build.
"""
import os, re, sys

base = sys.argv[1] if len(sys.argv) > 1 else '.'
if len(sys.argv) > 2:
    os.makedirs(sys.argv[2], exist_ok=True)  # aapt's -J folder
res = os.path.join(base, 'src/main/res')
rjava = open(os.path.join(base, 'src/main/java/com/jalderia/appqq/R.java'), encoding='utf-8').read()

ids = {}
for m in re.finditer(r'static final class (\w+)\s*\{(.*?)\n  \}', rjava, re.S):
    if m.group(1) == 'styleable':
        continue
    for n, v in re.findall(r'int (\w+) = (\d+);', m.group(2)):
        ids[(m.group(1), n)] = int(v)

defined, layout_ids = set(), set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(path, encoding='utf-8').read()))
            continue
        if f in ('public.xml', 'ids.xml'):
            continue
        text = open(path, encoding='utf-8').read()
        for tag, name in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|drawable)\s+name="([\w.]+)"', text):
            kind2 = {'string-array': 'array', 'integer-array': 'array'}.get(tag, tag)
            defined.add((kind2, name))
        for typ, name in re.findall(r'<item\s+type="(\w+)"\s+name="(\w+)"', text):
            defined.add((typ, name))
defined.update(('id', n) for n in layout_ids)

with open(os.path.join(res, 'values/ids.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for n in sorted(layout_ids):
        out.write('    <item type="id" name="%s"/>\n' % n)
    out.write('</resources>\n')

with open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (typ, name) in sorted(defined):
        key = (typ, name.replace('.', '_'))
        if key in ids:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, ids[key]))
    out.write('</resources>\n')
