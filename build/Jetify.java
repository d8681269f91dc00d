/*
 * Rewrites unpacked AAR directories in place, turning support-library names into AndroidX names.
 * main sends classes.jar and each libs jar through rewriteJar, whose ASM remapper asks jetify for
 * every internal name, then rescans every XML file with a regex whose matches also go through
 * jetify. jetify consults MAP, exact class first and package prefix second, and adds names it
 * cannot map to unknown, which main checks only after all directories are done.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * Maps the pre-AndroidX support-library names (android.support.*) in unpacked AARs to AndroidX, as Gradle's
 * jetifier would (no Gradle here). Used for material-dialogs core 0.9.6.0 and materialprogressbar 1.4.2.
 * Run as: java -cp asm.jar:asm-commons.jar build/Jetify.java target/aars/<aar dir>... (rewrites in place)
 *  1. classes.jar and libs/*.jar: every class goes through ASM's ClassRemapper (types, descriptors, generic
 *     signatures, annotations, inner classes, stack map frames) with the table below.
 *  2. res/**.xml: view class names (<android.support.v7.widget.RecyclerView ...>) get the AndroidX name.
 * A support name the table does not know fails the run, so a new library version cannot pass half mapped.
 */
public class Jetify {
    /**
     * Keys ending in '/' are package prefixes covering classes directly in that package; other
     * keys are exact outer class names.
     */
    static final Map<String, String> MAP = new HashMap<>();
    static {
        String[][] t = {
            {"android/support/annotation/", "androidx/annotation/"}, // whole package: same simple names
            {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
            {"android/support/v4/content/res/ResourcesCompat", "androidx/core/content/res/ResourcesCompat"},
            {"android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils"},
            {"android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"},
            {"android/support/v4/view/animation/PathInterpolatorCompat", "androidx/core/view/animation/PathInterpolatorCompat"},
            {"android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"},
            {"android/support/v7/widget/AppCompatCheckBox", "androidx/appcompat/widget/AppCompatCheckBox"},
            {"android/support/v7/widget/AppCompatEditText", "androidx/appcompat/widget/AppCompatEditText"},
            {"android/support/v7/widget/AppCompatRadioButton", "androidx/appcompat/widget/AppCompatRadioButton"},
            {"android/support/v7/widget/TintTypedArray", "androidx/appcompat/widget/TintTypedArray"},
            {"android/support/v7/widget/GridLayoutManager", "androidx/recyclerview/widget/GridLayoutManager"},
            {"android/support/v7/widget/LinearLayoutManager", "androidx/recyclerview/widget/LinearLayoutManager"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"}, // + its $inner
        };
        for (String[] e : t) MAP.put(e[0], e[1]);
    }
    /**
     * Sorted and deduplicated, so each unmapped name is reported once; both the class pass and the
     * XML pass fill it.
     */
    static final Set<String> unknown = new TreeSet<>();

    /** internal name (a/b/C$D) -> AndroidX name; null if it is no support name */
    static String jetify(String name) {
        if (!name.startsWith("android/support/")) return null;
        // Splits at the first '$': android/support/v7/widget/RecyclerView$ViewHolder looks up
        // RecyclerView and gets $ViewHolder appended back.
        int d = name.indexOf('$');
        String outer = d < 0 ? name : name.substring(0, d), inner = d < 0 ? "" : name.substring(d);
        String to = MAP.get(outer);
        if (to == null) {
            // Package fallback: android/support/annotation/NonNull gives
            // android/support/annotation/, hence androidx/annotation/NonNull. A subpackage needs
            // its own key.
            String pkg = outer.substring(0, outer.lastIndexOf('/') + 1);
            if (MAP.containsKey(pkg)) to = MAP.get(pkg) + outer.substring(pkg.length());
        }
        if (to == null) unknown.add(name);
        return to == null ? null : to + inner;
    }

    static final Remapper REMAPPER = new Remapper() {
        @Override public String map(String name) { String to = jetify(name); return to == null ? name : to; }
    };
    /**
     * The last character cannot be a dot: in text ending android.support.v7. the match is
     * android.support.v7, which has no key and fails the run.
     */
    static final Pattern XML_NAME = Pattern.compile("android\\.support\\.[A-Za-z0-9_.$]*[A-Za-z0-9_$]");

    public static void main(String[] args) throws IOException {
        int classes = 0, xmls = 0;
        for (String a : args) {
            Path aar = Paths.get(a);
            if (!Files.isDirectory(aar)) { System.out.println("Jetify: no " + aar + ", skipped"); continue; }
            List<Path> jars = new ArrayList<>(), xml;
            if (Files.isRegularFile(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
            if (Files.isDirectory(aar.resolve("libs")))
                try (Stream<Path> s = Files.list(aar.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
            for (Path j : jars) classes += rewriteJar(j);
            // Walks the whole AAR tree, not only res/; collecting the list first closes the walk
            // before any file is rewritten.
            try (Stream<Path> s = Files.walk(aar)) { xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
            for (Path f : xml) {
                String in = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = XML_NAME.matcher(in);
                StringBuilder b = new StringBuilder();
                while (m.find()) {
                    String to = jetify(m.group().replace('.', '/'));
                    // quoteReplacement stops a '$' of a nested class name from being read as a
                    // group reference.
                    m.appendReplacement(b, Matcher.quoteReplacement(to == null ? m.group() : to.replace('/', '.')));
                }
                m.appendTail(b);
                if (!b.toString().equals(in)) { Files.writeString(f, b.toString(), StandardCharsets.UTF_8); xmls++; }
            }
        }
        // Runs after all directories are written, so on failure the rewritten files stay
        // rewritten; exit code 1 stops the build.
        if (!unknown.isEmpty()) { System.err.println("Jetify: no AndroidX name for " + unknown); System.exit(1); }
        System.out.println("Jetify: remapped " + classes + " classes, " + xmls + " xml files");
    }

    static int rewriteJar(Path jar) throws IOException {
        // Moved over the jar only after both zip streams close, so an exception leaves the jar
        // untouched.
        Path tmp = jar.resolveSibling(jar.getFileName() + ".tmp");
        int n = 0;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0); // fresh constant pool: no stale support names left
                    // Flags 0: existing stack map frames and maxima are remapped, not recomputed,
                    // so no class hierarchy has to be loaded.
                    new ClassReader(bytes).accept(new ClassRemapper(w, REMAPPER), 0);
                    bytes = w.toByteArray();
                    n++;
                }
                // A fresh entry drops the old sizes and CRC, which rewritten class bytes would no
                // longer match.
                ZipEntry o = new ZipEntry(e.getName());
                o.setTime(e.getTime());
                out.putNextEntry(o);
                out.write(bytes);
                out.closeEntry();
            }
        }
        Files.move(tmp, jar, StandardCopyOption.REPLACE_EXISTING);
        return n;
    }
}
