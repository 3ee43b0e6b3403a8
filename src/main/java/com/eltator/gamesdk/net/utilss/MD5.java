/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters, two for
 * each of the 16 digest bytes.
 */
package com.eltator.gamesdk.net.utilss;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * 小写 16 进制的 MD5
     */
    public static String getMD5String(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff turns a signed byte such as -1 into 255, so %02x prints ff;
                // zero padding keeps 0x0a as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide; the checked exception is
            // rethrown unchecked so callers need no handling.
            throw new RuntimeException(e);
        }
    }
}
