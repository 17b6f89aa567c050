// Replacement for the maker's corelibrary (utils.CeleryDisplayUtils), written from this app's calls.
package com.example.xsl.corelibrary.utils;

/** Screen size in pixels, filled by CoreLibrary.init. */
public class CeleryDisplayUtils {
    public static int width;
    public static int height;
}
