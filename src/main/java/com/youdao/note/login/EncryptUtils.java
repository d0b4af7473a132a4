/*
 * Static byte-level helpers for the login code: RSA encryption with a DER public key, AES
 * encryption and decryption, lowercase hex encoding and decoding, and MD5 digests of strings,
 * streams and files written as 32-char lowercase hex. Each method stands alone and shares no
 * mutable state; the hex tables and algorithm names are constants. Most failures are caught,
 * printed or logged, and turned into null, an empty string or the unchanged input.
 */
package com.youdao.note.login;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    /**
     * Indexed by a nibble value 0..15 to give its lowercase ASCII digit.
     */
    private static final byte[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * hexDecode maps a character back to its nibble with indexOf, so digits must be lowercase, as
     * hexEncode writes them.
     */
    private static final String HEX_DIGITS_STR = "0123456789abcdef";

    private static final String KEY_ALGORITHM = "AES";
    /**
     * Key size in bits, so generateAESKey yields 16-byte keys.
     */
    private static final int KEY_LEN = 128;
    /**
     * PKCS5 padding makes output the input length rounded up to the next 16-byte multiple, with a
     * whole extra block when already aligned: 20 bytes in gives 32 out, and 16 in also gives 32.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final String RSA = "RSA";

/*用公钥rsa加密*/
    public static byte[] rsaEncrypt(byte[] content, byte[] derByte) {
        // derByte must be the X.509 encoding of an RSA public key; a bad encoding fails in
        // generatePublic and ends in the null return.
        X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(derByte);
        try {
            KeyFactory keyf = KeyFactory.getInstance(RSA);
            PublicKey pubKey = keyf.generatePublic(pubSpec);
            // With no padding, content is encrypted as one raw block and must not exceed the key's
            // modulus size; doFinal throws otherwise, and the method returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            Log.d("rsaEncrypt","e.getMessage = " + e.getMessage());
        }
        // Reached only after an exception has been logged.
        return null;
    }

    public static byte[] hexEncode(byte[] src) {
        if (src == null) {
            return null;
        }

        int length = src.length;
        // Each input byte becomes two output bytes, so the output is exactly twice as long, and an
        // empty input gives an empty output.
        byte[] dst = new byte[length << 1];
        int t = 0;
        for (int i = 0; i < length; i++) {
            // The byte is promoted to int before masking, so sign bits are cut off: 0xAB (-85)
            // gives (0xA0)>>>4 = 10, then 'a', and 0x0B, then 'b'.
            dst[t++] = HEX_DIGITS[(src[i] & 0xF0) >>> 4];
            dst[t++] = HEX_DIGITS[src[i] & 0x0F];
        }
        return dst;
    }

    public static byte[] hexDecode(byte[] src) {
        int length = src.length;
        // Each pair of characters becomes one byte; with an odd length the last character is
        // ignored, so 5 characters give 2 bytes.
        byte[] dst = new byte[length >> 1];
        for (int i = 0; i < length / 2; i++) {
            byte high = (byte) HEX_DIGITS_STR.indexOf(src[i * 2]);
            byte low = (byte) HEX_DIGITS_STR.indexOf(src[i * 2 + 1]);
            // The high nibble fills the top four bits: 'a','b' give 10<<4 | 11 = 0xAB.
            dst[i] = (byte) (high << 4 | low);
        }
        return dst;
    }

    private static byte[] generateAESKey() {
        KeyGenerator keyGen = null;
        try {
            keyGen = KeyGenerator.getInstance(KEY_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An empty key is returned when AES is unavailable.
            return new byte[0];
        }
        keyGen.init(KEY_LEN);
        return keyGen.generateKey().getEncoded();
    }

    private static Key toKey(byte[] key) {
        // Wraps the raw bytes as an AES key without checking their length; a length AES does not
        // accept is rejected when the cipher is initialised, which the callers catch.
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }

    private static void printByteArray(byte[] array) {
        for (byte b : array) {
            // Prints each byte as a signed decimal with no separator between them.
            System.out.print(b);
        }
        System.out.println();
    }

    /**
     * Returns the ciphertext, or null after printing the stack trace when the cipher is
     * unavailable or the key is rejected.
     */
    public static byte[] aesEncrypt(byte[] input, byte[] key) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses aesEncrypt with the same key; input whose length is not a multiple of 16, or whose
     * padding fails to check out (as usually happens with a wrong key), yields null.
     */
    public static byte[] aesDecrypt(byte[] input, byte[] key) {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, toKey(key));
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String md5Digest(String in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes the bytes of
            // that charset.
            md.update(in.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuilder buf = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed; adding 256 turns -1 into 255, so %02x prints ff rather
                // than the sign-extended ffffffff.
                if (i < 0)
                    i += 256;
                buf.append(String.format("%02x", i));
            }

            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            // When MD5 is unavailable, the input comes back unchanged, so the result is then not a
            // hash.
            return in;
        }
    }

    /**
     * Reads the stream to its end in 16 KB chunks and does not close it, so the caller still owns
     * it. Read errors propagate as IOException, and a missing MD5 algorithm yields an empty
     * string.
     */
    public static String md5Digest(InputStream input) throws IOException {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte b[];

            byte[] buffer = new byte[16384];
            int len;
            while ((len = input.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }

            b = md.digest();

            int i;

            StringBuilder buf = new StringBuilder();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                buf.append(String.format("%02x", i));
            }

            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String md5Digest(File inputFile) {
        // Null for a null or missing file; ret also stays null when opening or reading fails.
        if (inputFile == null || !inputFile.exists()) {
            return null;
        }
        String ret = null;
        FileInputStream fis = null;
        DigestInputStream dis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(inputFile);
            byte[] buffer = new byte[12*1024];

            dis = new DigestInputStream(fis, md5);

            // reading through the stream feeds the digest
            while (dis.read(buffer) > 0) {
            }
            // The digest was filled by the reads above; digest() finishes it and resets it.
            ret = byteArrayToHex(dis.getMessageDigest().digest());
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            // Both streams are closed in finally, and close errors are ignored so the computed
            // hash is still returned.
            if(dis != null){
                try {
                    dis.close();
                } catch (Exception e2) {
                }
            }
            if(fis != null){
                try {
                    fis.close();
                } catch (Exception e2) {
                }
            }
        }
        return ret;
    }

    /**
     * Same conversion as the inline loops above: two lowercase hex characters per byte.
     */
    private static String byteArrayToHex(byte[] b) {
        StringBuilder buf = new StringBuilder();
        for (int offset = 0; offset < b.length; offset++) {
            int i = b[offset];
            if (i < 0)
                i += 256;
            buf.append(String.format("%02x", i));
        }
        return buf.toString();
    }

}
