package com.sollanor.oa.util.encode;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCipher {
    private static final String IV_STRING = "LSD_OA_HsKH6GS17";
    private static final String charset = "UTF-8";



    private static String TAG = AESCipher.class.getSimpleName();



    /**
     * AES加密为base 64 code
     * @param content   待加密的内容
     * @param encryptKey    加密密钥
     * @return  加密后的base 64 code
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static String aesEncryptString(String content, String encryptKey) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return Base64.encodeToString(aesEncryptBytes(content.getBytes(charset),
                encryptKey.getBytes(charset)), Base64.DEFAULT);
    }


    /**
     * 将base 64 code AES解密
     * @param encryptStr    待解密的base 64 code
     * @param decryptKey    解密密钥
     * @return  解密后的string
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static String aesDecryptString(String encryptStr, String decryptKey) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        byte[] bytes = aesDecryptBytes(Base64.decode(encryptStr, Base64.DEFAULT), decryptKey.getBytes(charset));
        return new String(bytes, charset);
    }


    /**
     * 将data用key利用AES加密算法加密
     * @param data  待加密的数据
     * @param key   加密用的密钥，长度必须大于等于16
     * @return  加密完成后的byte[]
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static byte[] aesEncryptBytes(byte[] data, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(data, key, Cipher.ENCRYPT_MODE);
    }


    /**
     * 将data用key利用AES加密算法解密
     * @param data  待解密的数据
     * @param key   解密用的密钥
     * @return  解密完成后的byte[]
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws UnsupportedEncodingException
     */
    public static byte[] aesDecryptBytes(byte[] data, byte[] key) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return cipherOperation(data, key, Cipher.DECRYPT_MODE);
    }

    /**
     * 加密/解密
     * @param data  待处理数据
     * @param key   密钥，必须大于等于16
     * @param mode  加密或解密模式：
     *              Cipher.ENCRYPT_MODE || Cipher.DECRYPT_MODE
     * @return  处理完的byte[]
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     * @throws InvalidKeyException
     * @throws InvalidAlgorithmParameterException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    private static byte[] cipherOperation(byte[] data, byte[] key, int mode) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

        byte[] iv = IV_STRING.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, skeySpec, ivParameterSpec);

        return cipher.doFinal(data);
    }


    /**
     * 加密
     * @param data 需要加密的内容
     * @param key  加密密码
     * @return
     */
    public static byte[] encrypt(String data, byte[] key) throws Exception {
        try {

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            int blockSize = cipher.getBlockSize();
            byte[] dataBytes = data.getBytes();
            int plaintextLength = dataBytes.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(dataBytes, 0, plaintext, 0, dataBytes.length);
            SecretKeySpec keyspec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivspec = new IvParameterSpec(IV_STRING.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            return cipher.doFinal(plaintext);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密
     * @param data 需要加密的内容
     * @param key  加密密码
     * @return
     */
    public static String encrypt2(String data, byte[] key) throws Exception {
        try {
            SecretKey deskey = new SecretKeySpec(key, "DESede");
            Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            byte[] text = data.getBytes();
            IvParameterSpec ivspec = new IvParameterSpec("bZ1Q1gz5".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, deskey, ivspec);
            String encrypted = Base64.encodeToString(cipher.doFinal(text), Base64.NO_WRAP);
            return URLEncoder.encode(encrypted, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
