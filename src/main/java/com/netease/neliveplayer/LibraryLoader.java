/*
 * Loads native libraries by name through System.loadLibrary.
 */
package com.netease.neliveplayer;

final class LibraryLoader implements LibLoader {
    LibraryLoader() {
    }

    @Override
    public final void loadLibrary(String libraryName) {
        System.loadLibrary(libraryName);
    }
}
