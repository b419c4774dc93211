#!/usr/bin/env python3
"""Build step run by Maven (exec-maven-plugin, generate-sources).

Maven has no Android plugin here, so this does what the Android build would: unpacks the AARs
that maven-dependency-plugin copied (classes into target/classes or target/test-classes), links
src/main/res with every AAR's res by Debian's aapt 1 against framework-res.apk, writes the
libraries' R.java and points Robolectric at the manifest and the linked apk.

aapt 1 insists that type 0x01 is attr, while R.java has anim at 0x7f01: anim is linked at a free
type id, then the two ids are swapped in resources.arsc, in every binary XML and in the R.java
files.
"""
import glob, os, re, shutil, struct, subprocess, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APK = os.path.join(T, "app.ap_")
GEN = os.path.join(T, "generated-sources", "r")
TMP_ANIM = 0x02  # a type id that R.java leaves free


def unpack(aar_dir, classes_dir):
    """Unzips each AAR once and extracts its classes.jar and libs/*.jar into classes_dir."""
    out = []
    for aar in sorted(glob.glob(os.path.join(T, "aars", aar_dir, "*.aar"))):
        d = os.path.join(T, "aars", "x", os.path.basename(aar)[:-4])
        if not os.path.isdir(d):
            zipfile.ZipFile(aar).extractall(d)
            for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
                if os.path.isfile(jar):
                    zipfile.ZipFile(jar).extractall(classes_dir)
        out.append(d)
    return out


def aapt_compatible(res):
    """aapt 1 knows no <id name="x"/> in values files."""
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        s = open(f, encoding="utf-8").read()
        t = re.sub(r"<id name=", '<item type="id" name=', s)
        if t != s:
            open(f, "w", encoding="utf-8").write(t)


def lstar_stub():
    """A tiny "android" package declaring android:attr/lStar (API 31) at its real id."""
    d = os.path.join(T, "res-stub")
    os.makedirs(os.path.join(d, "res", "values"), exist_ok=True)
    open(os.path.join(d, "AndroidManifest.xml"), "w").write('<manifest package="android"/>\n')
    open(os.path.join(d, "res", "values", "values.xml"), "w").write(
        '<resources><attr name="lStar" format="float"/>'
        '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    apk = os.path.join(d, "stub.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
                    "-S", os.path.join(d, "res"), "-F", apk], check=True)
    return apk


def swap_id(v, a, b):
    if v >> 24 == 0x7F:
        t = (v >> 16) & 0xFF
        if t in (a, b):
            return (v & 0xFF00FFFF) | ((b if t == a else a) << 16)
    return v


REF_TYPES = (1, 2, 7, 8)  # reference, attribute, dynamic reference, dynamic attribute


def swap_u32(buf, off, a, b):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0], a, b))


def swap_value(buf, off, a, b):
    """off points at a Res_value: size u16, res0 u8, dataType u8, data u32."""
    if buf[off + 3] in REF_TYPES:
        swap_u32(buf, off + 4, a, b)


def swap_arsc(buf, a, b):
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200 and struct.unpack_from("<I", buf, pos + 8)[0] == 0x7F:
            type_strings = pos + struct.unpack_from("<I", buf, pos + 268)[0]
            offs = type_strings + struct.unpack_from("<H", buf, type_strings + 2)[0]
            oa, ob = offs + 4 * (a - 1), offs + 4 * (b - 1)
            va, vb = buf[oa:oa + 4], buf[ob:ob + 4]
            buf[oa:oa + 4], buf[ob:ob + 4] = vb, va
            sub = pos + hsize
            while sub < pos + size:
                stype, shsize, ssize = struct.unpack_from("<HHI", buf, sub)
                if stype in (0x0201, 0x0202) and buf[sub + 8] in (a, b):
                    buf[sub + 8] = b if buf[sub + 8] == a else a
                if stype == 0x0201:
                    count, start = struct.unpack_from("<II", buf, sub + 12)
                    for i in range(count):
                        eo = struct.unpack_from("<I", buf, sub + shsize + 4 * i)[0]
                        if eo == 0xFFFFFFFF:
                            continue
                        e = sub + start + eo
                        esize, eflags = struct.unpack_from("<HH", buf, e)
                        if eflags & 1:
                            swap_u32(buf, e + 8, a, b)
                            n = struct.unpack_from("<I", buf, e + 12)[0]
                            for m in range(n):
                                swap_u32(buf, e + esize + 12 * m, a, b)
                                swap_value(buf, e + esize + 12 * m + 4, a, b)
                        else:
                            swap_value(buf, e + esize, a, b)
                sub += ssize
        pos += size


def swap_xml(buf, a, b):
    pos = 8
    while pos < len(buf):
        ctype, hsize, size = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:
            for o in range(pos + hsize, pos + size, 4):
                swap_u32(buf, o, a, b)
        elif ctype == 0x0102:
            astart, asize, acount = struct.unpack_from("<HHH", buf, pos + hsize + 8)
            for i in range(acount):
                swap_value(buf, pos + hsize + astart + asize * i + 12, a, b)
        elif ctype == 0x0104:
            swap_value(buf, pos + hsize + 4, a, b)
        pos += size


def main():
    main_aars = unpack("main", os.path.join(T, "classes"))
    unpack("test", os.path.join(T, "test-classes"))  # skips the AARs that main already unpacked

    app_res = os.path.join(T, "res-app")
    shutil.rmtree(app_res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src", "main", "res"), app_res)
    pub = os.path.join(app_res, "values", "public.xml")
    s = open(pub, encoding="utf-8").read()
    s = re.sub(r'(type="anim" name="\w+" id="0x7f)01', r"\g<1>%02x" % TMP_ANIM, s)
    open(pub, "w", encoding="utf-8").write(s)

    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src", "main", "AndroidManifest.xml"), "-S", app_res]
    packages = []
    for d in main_aars:
        res = os.path.join(d, "res")
        if os.path.isdir(res) and os.listdir(res):
            aapt_compatible(res)
            cmd += ["-S", res]
        rtxt = os.path.join(d, "R.txt")
        if os.path.isfile(rtxt) and os.path.getsize(rtxt):
            m = re.search(r'package="([\w.]+)"', open(os.path.join(d, "AndroidManifest.xml")).read())
            if m.group(1) not in packages:
                packages.append(m.group(1))
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    cmd += ["-I", FRAMEWORK, "-I", lstar_stub(), "-J", GEN, "-F", APK,
            "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    # The hand-written R.java is the app's R.
    os.remove(os.path.join(GEN, "com", "evvonix", "app", "R.java"))

    # Swap anim (linked at TMP_ANIM) and attr (type 0x01) back to R.java's numbering.
    a, b = 0x01, TMP_ANIM
    tmp = APK + ".tmp"
    with zipfile.ZipFile(APK) as zin, zipfile.ZipFile(tmp, "w") as zout:
        for info in zin.infolist():
            data = bytearray(zin.read(info))
            if info.filename == "resources.arsc":
                swap_arsc(data, a, b)
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                swap_xml(data, a, b)
            zout.writestr(info, bytes(data))
    os.replace(tmp, APK)
    pattern = re.compile(r"0x7f0[%d%d]([0-9a-f]{4})" % (a, b))
    for f in glob.glob(os.path.join(GEN, "**", "R.java"), recursive=True):
        s = open(f).read()
        s = pattern.sub(lambda m: "0x%08x" % swap_id(int(m.group(0), 16), a, b), s)
        open(f, "w").write(s)

    cfg = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.join(ROOT, "src", "main", "AndroidManifest.xml"))
        f.write("android_resource_apk=%s\n" % APK)
        f.write("android_custom_package=com.evvonix.app\n")


if __name__ == "__main__":
    main()
