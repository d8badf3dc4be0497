package app.util.crypto.codec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the codec library (not served): the signature is the SHA-256 digest of the text
 * in lower-case hex.
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
