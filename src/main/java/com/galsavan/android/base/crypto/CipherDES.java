/*
 * Encrypts and decrypts UTF-8 text with DES in CBC mode with PKCS5 padding. encrypt returns the
 * cipher bytes as single-line Base64, and decrypt expects that same form. Both build a fresh
 * Cipher per call from the caller's key and IV, so no state is shared between calls. Any
 * exception, such as null input, a short key or bad Base64, is printed and becomes null.
 */
package com.galsavan.android.base.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in CBC mode with PKCS5 padding; cipher text travels as Base64 text. Any failure gives null.
 */
public class CipherDES {
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String encrypt(String data, byte[] key, byte[] iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 free of line breaks, and decrypt decodes with the same
            // flag.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decrypt(String data, byte[] key, byte[] iv) {
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // DESKeySpec uses the first 8 key bytes and throws if there are fewer. CBC init rejects an
        // IV that is not 8 bytes long.
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(iv));
        return cipher;
    }
}
