/*
 * Wraps Android Base64 with NO_WRAP both ways, so encoded text has no line breaks.
 */
package com.jm.jm.support;

import android.util.Base64;

public class Base64Coder {
    public static String encode(byte[] _data) {
        return Base64.encodeToString(_data, Base64.NO_WRAP);
    }

    public static byte[] decode(String _data) {
        return Base64.decode(_data, Base64.NO_WRAP);
    }
}
