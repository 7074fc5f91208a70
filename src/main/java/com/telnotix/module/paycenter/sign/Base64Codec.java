/*
 * The MIME decoder ignores every other non-Base64 character too, while encode writes one unbroken
 * padded line.
 */
package com.telnotix.module.paycenter.sign;

import java.util.Base64;

/**
 * Base64 text for keys and signatures; decoding skips line breaks, as keys are often wrapped.
 */
public class Base64Codec {

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
