/*
 * Runs RSA with PKCS#1 padding under one public key, held as Base64 X.509 text, through a Bouncy
 * Castle provider object passed straight to Cipher. encrypt splits its input into chunks, encrypts
 * each and joins the outputs. decrypt cuts its input into fixed-size blocks, runs the public key
 * in decrypt mode on each and joins the recovered bytes. The String overloads add Base64Coder and
 * the platform charset; ApiClient wraps its AES key as the request sign this way, and
 * ApiResponseHandler recovers a key from a response sign.
 */
package com.jm.jm.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaCipher {
    public static String encrypt(String _data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Base64Coder.encode(encrypt(_data.getBytes()));
    }

    public static byte[] encrypt(byte[] iData) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key is parsed again on every call; decrypt repeats the same steps with the same key
        // text.
        byte[] publicKeyBytes = Base64Coder.decode("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKsWVIYQxtPV5MN+3IJJp5bSIcNfYB4AyG0b9C7NSHNP0VmdH5dVBpYFb70wDwLa9YZwFocO1sjxnkZJv83/oA0CAwEAAQ==");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        // Passing the provider object selects it without registering it with Security.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int inputLength = iData.length;
        int offSet = 0;
        int i = 0;
        byte[] cache;

        // An empty input skips the loop and produces an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Encrypt in blocks of at most 53 bytes, the PKCS#1 limit of the 512-bit key
        while (inputLength - offSet > 0) {
            if (inputLength - offSet > 53) {
                // doFinal resets the cipher after each chunk, so each one becomes a complete,
                // separately padded RSA block; a 100-byte input is encrypted as chunks of 53 and
                // 47 bytes.
                cache = cipher.doFinal(iData, offSet, 53);
            } else {
                cache = cipher.doFinal(iData, offSet, inputLength - offSet);
            }

            out.write(cache, 0, cache.length);
            // The offset is derived from the chunk count: 53 after the first chunk, 106 after the
            // second, which ends the loop for a 100-byte input.
            offSet = ++i * 53;
        }

        byte[] encryptedData = out.toByteArray();
        out.close();

        return encryptedData;
    }

    public static String decrypt(String _data) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // new String uses the platform default charset, matching getBytes in encrypt(String).
        return new String(RsaCipher.decrypt(Base64Coder.decode(_data)));
    }
    
    public static byte[] decrypt(byte[] iData) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] publicKeyBytes = Base64Coder.decode("MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKsWVIYQxtPV5MN+3IJJp5bSIcNfYB4AyG0b9C7NSHNP0VmdH5dVBpYFb70wDwLa9YZwFocO1sjxnkZJv83/oA0CAwEAAQ==");
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", new BouncyCastleProvider());
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        int inputLength = iData.length;
        int offSet = 0;
        int i = 0;
        byte[] cache;

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Decrypt in blocks of at most 64 bytes, the 512-bit key's block size
        while (inputLength - offSet > 0) {
            if (inputLength - offSet > 64) {
                cache = cipher.doFinal(iData, offSet, 64);
            } else {
                cache = cipher.doFinal(iData, offSet, inputLength - offSet);
            }

            out.write(cache, 0, cache.length);
            // For a 128-byte input, blocks start at 0 and 64, and the two decrypted pieces are
            // joined in order.
            offSet = ++i * 64;
        }

        byte[] decryptedData = out.toByteArray();
        out.close();

        return decryptedData;
    }
}
