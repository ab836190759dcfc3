/*
 * Encrypts and decrypts with AES in ECB mode with PKCS7 padding, keyed directly by the raw bytes
 * of a string. The String overloads wrap the byte overloads. They turn text into bytes with the
 * platform default charset and carry ciphertext as Base64 text through Base64Coder. A string from
 * encrypt(String, String) therefore comes back through decrypt(String, String) given the same key
 * string.
 */
package com.jm.jm.support;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class AesCipher {
    public static String encrypt(String _data, String _key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64Coder.encode(AesCipher.encrypt(_data.getBytes(), _key.getBytes()));
    }

    /**
     * The bytes become the AES key as they are, so the array must be 16, 24 or 32 bytes long or
     * init throws InvalidKeyException; a 32-character ASCII key such as AppUtils.randomString
     * returns gives 32 bytes, an AES-256 key.
     */
    public static Key toKey(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = AesCipher.toKey(key);

        // Registers Bouncy Castle so the "BC" lookup below finds it; addProvider leaves the
        // provider list unchanged when a provider of that name is already installed, so repeated
        // calls add nothing.
        Security.addProvider(new BouncyCastleProvider());

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, k);

        return cipher.doFinal(data);
    }

    public static String decrypt(String _data, String _key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The result is decoded with the platform default charset, mirroring getBytes in
        // encrypt(String, String).
        return new String(AesCipher.decrypt(Base64Coder.decode(_data), _key.getBytes()));
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key k = AesCipher.toKey(key);

        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, k);

        return cipher.doFinal(data);
    }
}
