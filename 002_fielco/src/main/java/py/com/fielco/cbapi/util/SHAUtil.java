/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and writes each of the 20 digest bytes as two hex
 * digits, giving 40 characters.
 */
package py.com.fielco.cbapi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests as lower-case hexadecimal text.
 */
public class SHAUtil {

    public static String sha1(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a negative byte as its unsigned value, so -1 gives ff, and zero-pads
                // small ones, so 10 gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must supply SHA-1, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
