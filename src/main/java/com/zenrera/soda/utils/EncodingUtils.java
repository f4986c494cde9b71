/*
 * Offers a single text-hashing helper built on the standard MessageDigest API.
 */
package com.zenrera.soda.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class EncodingUtils {

    /**
     * SHA-1 of the UTF-8 bytes as 40 lower-case hex digits; null if the digest is unavailable.
     */
    public static String SHA1(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            byte[] digest = messageDigest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero, so every byte gives exactly two digits: 0x0a gives
                // "0a", and a negative byte such as -1 prints as its unsigned value "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e);
            return null;
        }
    }
}
