#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid shape (rect or circle) in one colour on transparency.

Usage: placeholder_png.py OUT.png RRGGBB [WIDTH HEIGHT] [rect|circle]
"""
import struct, sys, zlib

out, colour = sys.argv[1], sys.argv[2]
w = int(sys.argv[3]) if len(sys.argv) > 3 else 48
h = int(sys.argv[4]) if len(sys.argv) > 4 else w
shape = sys.argv[5] if len(sys.argv) > 5 else 'rect'
r, g, b = (int(colour[i:i + 2], 16) for i in (0, 2, 4))
rows = b''
for y in range(h):
    rows += b'\0'
    for x in range(w):
        inside = shape == 'rect' or ((x + .5 - w / 2) / (w / 2)) ** 2 + ((y + .5 - h / 2) / (h / 2)) ** 2 <= 1
        rows += bytes((r, g, b, 255 if inside else 0))

def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))

with open(out, 'wb') as f:
    f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
