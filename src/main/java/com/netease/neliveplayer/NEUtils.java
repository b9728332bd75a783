/*
 * Loads native libraries at most once per NEUtils class, tracking the names in a static set that
 * is only touched inside the synchronized loadLibrary. When System.loadLibrary fails with
 * UnsatisfiedLinkError, loadCopy searches java.library.path for the mapped file name, copies it to
 * a temp file and loads that path instead.
 */
package com.netease.neliveplayer;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public final class NEUtils {
    private static final Set<String> loaded = new HashSet<>();

    /**
     * Loads a native library once. One already loaded by another class loader of the same process
     * (a second test sandbox) is loaded from a private copy.
     */
    public static synchronized void loadLibrary(Context context, String name) {
        if (loaded.contains(name)) return;
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            // If no copy can be loaded, the original error is rethrown, so callers see the first
            // failure.
            if (!loadCopy(name)) throw e;
        }
        // A name is recorded only after its load succeeds, so a name that failed is tried again on
        // the next call.
        loaded.add(name);
    }

    private static boolean loadCopy(String name) {
        for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
            // mapLibraryName adds the platform prefix and suffix; for example, "foo" becomes
            // "libfoo.so" on Android.
            File lib = new File(dir, System.mapLibraryName(name));
            if (!lib.isFile()) continue;
            try {
                // The fresh temp path lets the runtime load the copy as a library separate from
                // the one already loaded. An IOException moves the search on to the next
                // directory.
                File copy = File.createTempFile(name, ".so");
                copy.deleteOnExit();
                try (InputStream in = new FileInputStream(lib);
                     OutputStream out = new FileOutputStream(copy)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                System.load(copy.getPath());
                return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}
