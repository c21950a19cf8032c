/*
 * Encrypts and decrypts text with AES in GCM mode and a 128-bit tag, exchanging ciphertext as
 * Base64. Both directions build the key from API.AESKEY_GCM and use the same static 12-byte IV, so
 * decrypt only accepts output made with that key and IV.
 */
package com.qualelix.optara.Utilities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NewEncryptDecryptGCMNoPadding {

    private static final String EncryptionMode = "AES/GCM/NoPadding";
    private static final int tagLength = 128;
    private static final byte[] iv = new byte[12];

    public static SecretKey generateKey(String parKeyOfDevice) throws Exception {
        // Wraps the raw string bytes without hashing or stretching, so their count sets the AES
        // key size.
        return new SecretKeySpec(parKeyOfDevice.getBytes(), "AES");

    }

    public static String encryptDataWithGCMNoPadding(String plainText) throws Exception {

        Cipher cipher = Cipher.getInstance(EncryptionMode);

        GCMParameterSpec spec = new GCMParameterSpec(tagLength, iv);
        cipher.init(Cipher.ENCRYPT_MODE, generateKey(API.AESKEY_GCM), spec);

        // The result is the ciphertext followed by the 16-byte authentication tag.
        final byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        String encryptedString = Base64.encodeToString(cipherText, Base64.DEFAULT);

        return encryptedString;
    }

    public static String decryptDataWithGCMNoPadding(String cText) throws Exception {

        byte[] encrypted = Base64.decode(cText.getBytes(), Base64.DEFAULT);

        Cipher cipher = Cipher.getInstance(EncryptionMode);

        GCMParameterSpec spec = new GCMParameterSpec(tagLength, iv);
        cipher.init(Cipher.DECRYPT_MODE, generateKey(API.AESKEY_GCM), spec);

        // If the data or tag do not match, doFinal throws AEADBadTagException, which reaches the
        // caller through the declared throws Exception.
        final byte[] plainText = cipher.doFinal(encrypted);
        final String decryptedString = new String(plainText, StandardCharsets.UTF_8);
        return decryptedString;
    }




}
