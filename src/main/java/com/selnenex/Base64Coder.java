package com.selnenex;

import java.util.Base64;

/**
 * Decodes Base64 text.
 */
public class Base64Coder {
    /**
     * @throws IllegalArgumentException when the text is not Base64
     */
    public static byte[] decode(String s) {
        return Base64.getDecoder().decode(s);
    }
}
