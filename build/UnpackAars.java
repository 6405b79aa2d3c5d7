/*
 * Command-line build step that flattens a directory of Android archives into one class directory
 * and, when RES_OUT is given, into per-archive resource folders plus an aapt argument file. main
 * sorts the archives and walks each one's entries once. It hands nested jars to extractJar and
 * single files to copy, collecting resource directories and manifest packages on the way. Every
 * file is written through copy, which refuses any entry path that would land outside its target
 * directory.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * java build/UnpackAars.java AAR_DIR CLASSES_OUT [RES_OUT AAR_NAME_PREFIX]
 *
 * Maven puts no .aar on a class path. This copies the contents of classes.jar and libs/*.jar of every
 * AAR in AAR_DIR into CLASSES_OUT. With RES_OUT, the res/ folder of each AAR whose file name starts
 * with AAR_NAME_PREFIX is extracted to RES_OUT/NAME/res, and RES_OUT/aapt-args.txt gets the aapt
 * arguments "-S dir ... --custom-package P1 --extra-packages P2:P3..." that make aapt generate the
 * library R classes (e.g. android.support.v7.recyclerview.R) but not the app's own R.
 */
public class UnpackAars {
    /**
     * Captures the value of the first package="..." attribute, with spaces allowed around the
     * equals sign.
     */
    private static final Pattern PACKAGE = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path aarDir = Paths.get(args[0]);
        Path classesOut = Paths.get(args[1]).toAbsolutePath().normalize();
        Path resOut = args.length > 2 ? Paths.get(args[2]).toAbsolutePath().normalize() : null;
        // With no prefix every name starts with "", so all archives give up their resources once
        // RES_OUT is set.
        String prefix = args.length > 3 ? args[3] : "";
        Files.createDirectories(classesOut);
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        List<Path> aars = new ArrayList<>();
        // A missing directory gives an empty list, not an error; with RES_OUT an empty
        // aapt-args.txt is still written.
        if (Files.isDirectory(aarDir)) {
            try (DirectoryStream<Path> s = Files.newDirectoryStream(aarDir, "*.aar")) {
                s.forEach(aars::add);
            }
        }
        // Sorting fixes the order. Copies replace existing files, so when two archives hold the
        // same class entry, the one whose path sorts last wins; -S directories and packages follow
        // this order too.
        Collections.sort(aars);
        for (Path aar : aars) {
            // Only a trailing .aar is removed, e.g. foo-1.0.aar becomes foo-1.0, used for the
            // prefix test and as the resource subfolder name.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            boolean wantRes = resOut != null && name.startsWith(prefix);
            Path resDir = wantRes ? resOut.resolve(name) : null;
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : Collections.list(zip.entries())) {
                    String n = entry.getName();
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            extractJar(new ZipInputStream(in), classesOut);
                        }
                    } else if (wantRes && n.startsWith("res/") && !entry.isDirectory()) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            // The entry name keeps its res/ prefix, so res/values/x.xml lands in
                            // RES_OUT/NAME/res/values/x.xml, which is why the -S directory ends in
                            // res.
                            copy(in, resDir, n);
                        }
                        hasRes = true;
                    } else if (wantRes && n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(entry)) {
                            Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            if (m.find()) {
                                packages.add(m.group(1));
                            }
                        }
                    }
                }
            }
            if (hasRes) {
                resDirs.add(resDir.resolve("res").toString());
            }
        }
        if (resOut != null) {
            StringBuilder a = new StringBuilder();
            for (String d : resDirs) {
                a.append(" -S ").append(d);
            }
            // The set keeps first-seen order and drops repeats, e.g. packages a, b, c give
            // --custom-package a --extra-packages b:c.
            List<String> p = new ArrayList<>(packages);
            if (!p.isEmpty()) {
                a.append(" --custom-package ").append(p.get(0));
                if (p.size() > 1) {
                    a.append(" --extra-packages ").append(String.join(":", p.subList(1, p.size())));
                }
            }
            Files.createDirectories(resOut);
            Files.write(resOut.resolve("aapt-args.txt"), a.toString().trim().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void extractJar(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            // Each jar's own manifest is skipped so the jars do not overwrite one another's copy
            // in the shared class directory.
            if (!e.isDirectory() && !e.getName().equals("META-INF/MANIFEST.MF")) {
                copy(jar, out, e.getName());
            }
        }
    }

    private static void copy(InputStream in, Path out, String entryName) throws IOException {
        // Normalizing folds away . and .. segments, so an entry such as ../x resolves outside out
        // and is rejected; out is normalized by main for the prefix test to compare like with
        // like.
        Path target = out.resolve(entryName).normalize();
        if (!target.startsWith(out)) {
            throw new IOException("bad entry " + entryName);
        }
        Files.createDirectories(target.getParent());
        // For a ZipInputStream this copies only the current entry, since the stream ends its data
        // at the entry's end.
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
    }
}
