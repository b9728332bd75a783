package com.netease.neliveplayer;

/**
 * Loads a native library by its short name.
 */
public interface LibLoader {
    void loadLibrary(String libraryName);
}
