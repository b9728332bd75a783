/*
 * Gives an MD5 hex digest and Base64 encoding and decoding, using UTF-8 bytes for strings both
 * ways.
 */
package com.talrilia.yougudashi.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5摘要与Base64编解码（UTF-8）
 */
public class Md5Utils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** MD5，32位小写十六进制 */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255 and %02x pads to two digits, so the 16 digest bytes make
                // 32 lowercase characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, returns the input unchanged.
            return text;
        }
    }

    /** Base64编码，不换行（用于URL与表单参数） */
    public static String getBase64(String text) {
        // A null input maps to an empty string; NO_WRAP keeps the output on one line.
        return text == null ? "" : Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    public static String decodeBase64(String text) {
        return text == null ? "" : new String(Base64.decode(text, Base64.NO_WRAP), UTF8);
    }
}
