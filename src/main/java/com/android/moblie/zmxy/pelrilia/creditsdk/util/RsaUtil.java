/*
 * Encrypts text with RSA under a Base64 X.509 public key and signs text with SHA1-with-RSA under a
 * Base64 PKCS#8 private key. Both work on the UTF-8 bytes of the input and use Base64Util to
 * decode keys and encode output. encrypt and encryptBytes log errors and return null, while sign
 * passes its checked exceptions to the caller.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    /**
     * key must be the Base64 text of a DER X.509 public key, and algorithm picks the KeyFactory,
     * which is "RSA" when called from encryptBytes.
     */
    private static PublicKey getPublicKey(String algorithm, String key) throws NoSuchAlgorithmException,
            InvalidKeySpecException {
        byte[] keyBytes = Base64Util.decode(key);

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);

        return KeyFactory.getInstance(algorithm).generatePublic(keySpec);

    }

    /**
     * The key factory is fixed to RSA whatever signatureAlgorithm is given. The raw signature
     * bytes are Base64-encoded before they are returned.
     */
    private static String signData(byte[] data, String priKey, String signatureAlgorithm)
            throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        byte[] keyBytes = Base64Util.decode(priKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(keySpec);
        Signature signature = Signature.getInstance(signatureAlgorithm);
        signature.initSign(key);
        signature.update(data);
        return Base64Util.encode(signature.sign());
    }

    public static byte[] encryptBytes(String data, String publicKey) {
        try {
            PublicKey key = getPublicKey("RSA", publicKey);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key);

            // 分段加密
            byte[] dataBytes = data.getBytes("UTF-8");
            int step = cipher.getBlockSize();
            byte[] result = null;
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();
                // Each chunk of at most step bytes gets its own doFinal, and the outputs are
                // concatenated. With step 100 and 250 input bytes, the chunks are 100, 100 and 50
                // bytes.
                for (int i = 0, offSet = i * step; offSet < dataBytes.length; i++, offSet = i * step) {
                    offSet = i * step;
                    int inputLen = (dataBytes.length - offSet < step ? dataBytes.length - offSet : step);
                    byte[] cache = cipher.doFinal(dataBytes, offSet, inputLen);
                    bos.write(cache);
                }

                result = bos.toByteArray();
            } catch (Exception e) {
                Logger.get().e("RSA", "error");
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e) {
                }
            }

            // result is still null if any chunk failed, because toByteArray is reached only after
            // the whole loop completes.
            return result;
        } catch (Exception e) {
            Logger.get().e("RSA", "error");
        }

        return null;
    }

    /**
     * Returns the Base64 form of the concatenated ciphertext chunks. Any exception thrown while
     * encoding is logged and gives null.
     */
    public static String encrypt(String data, String publicKey) {
        String result = null;

        try {
            result = Base64Util.encode(encryptBytes(data, publicKey));
        } catch (Exception e) {
            Logger.get().e("RSA", "error");
        }
        return result;
    }

    public static String sign(String orderInfo, String priKey)
            throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        return signData(orderInfo.getBytes("UTF-8"), priKey, "SHA1WithRSA");
    }

}
