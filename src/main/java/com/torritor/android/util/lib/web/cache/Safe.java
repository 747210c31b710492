/*
 * Computes a hex digest of a stream, a file or a UTF-8 string, using the algorithm named by a
 * Safe.Type. The file and string overloads open a stream and hand it to the stream overload, which
 * does the hashing. Every failure, whether the algorithm is missing or reading fails, is rethrown
 * as a CalculateException.
 */
package com.torritor.android.util.lib.web.cache;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Safe {

    /**
     * Reads the stream to its end but does not close it; the caller owns the stream.
     */
    public static String calculate(InputStream inputStream, Type type) throws CalculateException {
        try {
            final MessageDigest digest = MessageDigest.getInstance(type.tag);
            int len;
            byte[] chars = new byte[2048];
            // read may fill only part of the buffer, for example on the last chunk, so only the
            // first len bytes go into the digest.
            while ((len = inputStream.read(chars)) != -1) {
                digest.update(chars, 0, len);
            }
            return bytesToHexString(digest.digest()).toLowerCase();
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new CalculateException(type, e);
        }
    }

    /**
     * try-with-resources closes the file even when hashing fails; a missing or unreadable file
     * also surfaces as CalculateException.
     */
    public static String calculate(File file, Type type) throws CalculateException {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return calculate(inputStream, type);
        } catch (IOException e) {
            throw new CalculateException(type, e);
        }
    }

    public static String calculate(String text, Type type) throws CalculateException {
        try {
            // UTF-8 is fixed so the same text gives the same digest whatever the platform default
            // charset is.
            final ByteArrayInputStream inputStream = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            final String calculate = calculate(inputStream, type);
            inputStream.close();
            return calculate;
        } catch (IOException e) {
            throw new CalculateException(type, e);
        }
    }

    private static String bytesToHexString(byte[] src) {
        final StringBuilder stringBuilder = new StringBuilder(src.length);
        for (int i = 0; i < src.length; i++) {
            // The mask turns the signed byte into 0..255. For example, byte -1 becomes 255, which
            // gives "ff", and byte 10 gives "a", which the zero below pads to "0a", so each byte
            // yields exactly two characters.
            final String hv = Integer.toHexString(src[i] & 0xFF);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public enum Type {

        MD5("MD5");

        private final String tag;

        Type(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

}
