/*
 * Holds one package-private filename string; it has no methods.
 */
package com.live.hdtv.Utils;

public class CustomTV {
    String filename;
}
