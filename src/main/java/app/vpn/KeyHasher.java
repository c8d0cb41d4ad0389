/*
 * Holds four mutable string fields and a static helper that hashes a sequence of strings into one
 * SHA-256 hex digest.
 */
package app.vpn;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;

public final class KeyHasher {
    public String config;
    public String revision;
    public String policy;
    public String digest;

    /** SHA-256 over the length-prefixed bytes of each part, as lowercase hex. */
    public static String digestParts(String... parts) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try (DataOutputStream stream = new DataOutputStream(output)) {
                for (String part : parts) {
                    byte[] bytes = part.getBytes(kotlin.text.Charsets.UTF_8);
                    // Length prefixes keep the part boundaries apart, so ("ab","c") and ("a","bc")
                    // hash differently, and a null part throws NullPointerException.
                    stream.writeInt(bytes.length);
                    stream.write(bytes);
                }
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(output.toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two hex digits, which gives a 64-character result, and a
                // negative byte prints in two's-complement form, for example -1 as ff.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Throwable thrown) {
            // Checked exceptions such as NoSuchAlgorithmException are rethrown unwrapped through
            // the generic cast, so the method declares none.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
