// Build step, run by Maven as `java build/LinkResources.java <project dir>` once the AARs are in
// target/aar/main (the app's) and target/aar/test (those and the tests' own). It puts their classes on
// the class path, links src/main/res with their resources through Debian's aapt into
// target/resources.apk, with an R class for each library, and writes Robolectric's test_config.
//
// R.java numbers anim 0x01 and attr 0x03, but aapt 1 always gives attr 0x01: public.xml pins anim at
// 0x03 and the two type ids are swapped here, in resources.arsc, the binary XMLs and the R classes.
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class LinkResources {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path aars = target.resolve("aar"), gen = target.resolve("generated-sources/aapt");
        Path apk = target.resolve("resources.apk"), manifest = base.resolve("src/main/AndroidManifest.xml");
        // The generated sources are cleared first, so an R class for a library that has since been
        // dropped cannot survive from an earlier build.
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt links against the framework resources given with -I, writes R sources in package
        // folders under gen (-m) and the linked APK (-F); each library's res folder is appended
        // below as another -S, layered over src/main/res, and --auto-add-overlay lets those layers
        // add names of their own.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-S", base + "/src/main/res", "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-J", gen.toString(), "-F", apk.toString()));
        // Only file names are compared, so a test AAR counts as the app's when a file of the same
        // name is in the main folder.
        Set<Path> mainAars = list(aars.resolve("main")).stream().map(Path::getFileName).collect(Collectors.toSet());
        Set<String> packages = new LinkedHashSet<>();
        // The test folder holds every AAR, so this one loop handles both kinds; list sorts the
        // paths, which fixes the order of the -S folders and of the packages.
        for (Path aar : list(aars.resolve("test"))) {
            boolean main = mainAars.contains(aar.getFileName());
            Path dir = target.resolve("aar-unpacked").resolve(aar.getFileName());
            unzip(aar, dir);
            // Library classes go to the app's or the tests' output folder, beside the compiled
            // classes of the same scope.
            unzip(dir.resolve("classes.jar"), target.resolve(main ? "classes" : "test-classes"));
            if (main) {
                // The package attribute of the library's manifest names the package that aapt must
                // write an R class for through --extra-packages.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                m.find();
                packages.add(m.group(1));
                if (Files.isDirectory(dir.resolve("res"))) {
                    // The resources are patched in place before aapt reads them; an AAR without a
                    // res folder adds its package but no -S.
                    patch(dir.resolve("res"));
                    aapt.addAll(List.of("-S", dir.resolve("res").toString()));
                }
            }
        }
        // The LinkedHashSet keeps the first-seen order and drops a package named by two AARs; aapt
        // takes the list joined with colons.
        aapt.addAll(List.of("--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output to the build's console, and a nonzero exit stops the build
        // before any file is swapped.
        if (new ProcessBuilder(aapt).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        Files.delete(gen.resolve("net/talrolor/easepay/R.java")); // the checked-in one stays
        try (Stream<Path> files = Files.walk(gen)) {
            for (Path r : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                // Every generated R file gets the same swap in its literals: the regex takes 0x7f0
                // followed by 1 or 3 and rewrites that digit, so 0x7f010004 becomes 0x7f030004 and
                // 0x7f030002 becomes 0x7f010002, while other types and framework ids keep their
                // numbers. The paths are collected into a list first, so no file is rewritten
                // while the walk is still open.
                Files.writeString(r, Pattern.compile("0x7f0([13])").matcher(Files.readString(r))
                        .replaceAll(t -> "0x7f0" + swapType(Integer.parseInt(t.group(1)))));
            }
        }
        // resources.arsc and the compiled XMLs get the same swap as the R classes, so the ids the
        // tests read from R match the ids inside the APK.
        swapTypesInApk(apk);
        // Under test-classes the file sits on the test class path; it points Robolectric at the
        // swapped APK, the manifest and the app's package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk + "\nandroid_merged_manifest=" + manifest
                + "\nandroid_custom_package=net.talrolor.easepay\n");
        deleteTree(aars); // copied anew by each build, so that no older AAR stays behind
    }

    /** Edits what aapt 1 rejects in the AARs' resources, and drops the folders for API 30 and up. */
    static void patch(Path res) throws IOException {
        for (Path dir : list(res)) {
            // A folder such as values-v31 or drawable-v30 is deleted; values-v21, or a folder with
            // no -v qualifier, stays.
            Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                deleteTree(dir);
                continue;
            }
            // Only files directly inside each qualifier folder are read.
            for (Path file : list(dir)) {
                if (file.toString().endsWith(".xml")) {
                    String xml = Files.readString(file);
                    // Outside values folders a reference "@id/x" becomes "@+id/x", so aapt creates
                    // the id where it is used; values files get four rewrites: an id tag becomes
                    // an id item, format is dropped from an android: attr on either side of its
                    // name, and a dimen ending in % becomes a fraction, e.g. <dimen
                    // name="w">50%</dimen> becomes <item type="dimen" format="fraction"
                    // name="w">50%</item>.
                    Files.writeString(file, !dir.getFileName().toString().startsWith("values")
                            ? xml.replace("\"@id/", "\"@+id/")
                            : xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>"));
                }
            }
        }
    }

    /**
     * The APK is rewritten entry by entry into a sibling temp file that then replaces it, so an
     * error before the move leaves the original file in place.
     */
    static void swapTypesInApk(Path apk) throws IOException {
        Path out = apk.resolveSibling("resources.apk.tmp");
        try (ZipFile in = new ZipFile(apk.toFile()); ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry entry : Collections.list(in.entries())) {
                byte[] data = in.getInputStream(entry).readAllBytes();
                // wrap shares the array, so the edits made by chunks are in the bytes written
                // below; the resource format is little-endian.
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // && binds before ||, so resources.arsc is always walked, while an .xml entry is
                // walked only when its first short is 3, the XML chunk type; plain text XML passes
                // through unchanged.
                if (entry.getName().equals("resources.arsc") || entry.getName().endsWith(".xml") && b.getShort(0) == 3) {
                    chunks(b, 0, data.length);
                }
                zip.putNextEntry(new ZipEntry(entry.getName()));
                zip.write(data);
            }
        }
        Files.move(out, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Walks the resource chunks from start to end and swaps types 0x01 and 0x03 wherever an id is held. */
    static void chunks(ByteBuffer b, int start, int end) {
        // Every chunk starts with a short type, a short header size and an int total size; the
        // loop steps by the total size, and a container recurses over the span after its own
        // header.
        for (int p = start; p < end; p += b.getInt(p + 4)) {
            int header = b.getShort(p + 2) & 0xffff, size = b.getInt(p + 4);
            switch (b.getShort(p)) {
                case 0x0002, 0x0003 -> chunks(b, p + header, p + size); // table, XML file
                case 0x0200 -> { // package: the type names "attr" and "anim" trade places too
                    // The int at p + 268 locates a string pool; past that pool's header come its
                    // 4-byte string offsets, and the first and third, the names of types 1 and 3,
                    // are exchanged.
                    int types = p + b.getInt(p + 268), offsets = types + b.getShort(types + 2), first = b.getInt(offsets);
                    b.putInt(offsets, b.getInt(offsets + 8));
                    b.putInt(offsets + 8, first);
                    chunks(b, p + header, p + size);
                }
                // The type id is the byte at p + 8 in both spec and type chunks, so both get the
                // swap.
                case 0x0202 -> b.put(p + 8, (byte) swapType(b.get(p + 8))); // type spec
                case 0x0201 -> { // type: its id, then each entry's value, or a bag's parent and items
                    b.put(p + 8, (byte) swapType(b.get(p + 8)));
                    // The int at p + 12 counts entries, their offsets follow the header, and the
                    // int at p + 16 is where entry data starts; an offset of -1 has no entry and
                    // is skipped.
                    for (int i = 0; i < b.getInt(p + 12); i++) {
                        int offset = b.getInt(p + header + 4 * i), e = p + b.getInt(p + 16) + offset;
                        // With bit 0 of the entry's flags clear, a single value follows the
                        // entry's own header, whose size is the short at e.
                        if (offset != -1 && (b.getShort(e + 2) & 1) == 0) {
                            value(b, e + b.getShort(e));
                        } else if (offset != -1) {
                            // A bag's parent id is at e + 8 and its item count at e + 12; each
                            // 12-byte item is an id naming the attribute followed by its value, so
                            // a style item named 0x7f010003 with value 0x7f030001 has both
                            // swapped.
                            swapId(b, e + 8);
                            for (int m = 0, map = e + b.getShort(e); m < b.getInt(e + 12); m++, map += 12) {
                                swapId(b, map);
                                value(b, map + 4);
                            }
                        }
                    }
                }
                case 0x0180 -> { // XML resource map: the attributes' ids
                    // The resource map is a plain array of 4-byte attribute ids filling the chunk
                    // after its header.
                    for (int i = p + header; i < p + size; i += 4) {
                        swapId(b, i);
                    }
                }
                case 0x0102 -> { // XML start element: the attributes' values
                    int ext = p + header;
                    // The attribute extension gives the first attribute's offset at ext + 8, the
                    // stride at ext + 10 and the count at ext + 12; each attribute's typed value
                    // lies 12 bytes into it.
                    for (int i = 0; i < b.getShort(ext + 12); i++) {
                        value(b, ext + b.getShort(ext + 8) + i * b.getShort(ext + 10) + 12);
                    }
                }
                default -> { }
            }
        }
    }

    /** A Res_value: its data is swapped when it references a resource or an attribute. */
    static void value(ByteBuffer b, int p) {
        // The byte at p + 3 is the value's data type and the int at p + 4 its data; any type
        // outside the list, a plain integer for instance, is left as it is even when its bits look
        // like an id.
        if (List.of(1, 2, 7, 8).contains((int) b.get(p + 3))) {
            swapId(b, p + 4);
        }
    }

    static void swapId(ByteBuffer b, int p) {
        int id = b.getInt(p);
        // Only ids whose top byte is 0x7f, the app's and libraries' own, change: 0x7f010005 has
        // type 0x01, which becomes 0x03 and yields 0x7f030005, while a framework id 0x01010000 is
        // untouched.
        if (id >>> 24 == 0x7f) {
            b.putInt(p, id & 0xff00ffff | swapType(id >> 16 & 0xff) << 16);
        }
    }

    static int swapType(int type) {
        // Applying it twice gives the type back and every other type passes through, so one
        // function serves both directions.
        return type == 1 ? 3 : type == 3 ? 1 : type;
    }

    static List<Path> list(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so the order of AARs and folders does not depend on the file system.
            return s.sorted().collect(Collectors.toList());
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directories are made from each file's parent instead, and META-INF is left out,
                // so no jar's manifest or signature lands among the classes; a later archive
                // overwrites a same-named file.
                if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) {
                    Files.createDirectories(dir.resolve(e.getName()).getParent());
                    Files.copy(in, dir.resolve(e.getName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // Reverse order puts every file before the folder that holds it, so each folder is
                // empty when its turn comes.
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(java.io.File::delete);
            }
        }
    }
}
