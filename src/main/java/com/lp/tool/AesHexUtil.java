/*
 * Encrypts text with AES under a hex-encoded key read from LPStatusControllerInfo and returns the
 * cipher bytes as uppercase hex. fromHex turns the key string into raw bytes, and toHex formats
 * the output. When no key is set or encryption throws, encrypt returns the input unchanged, so the
 * returned string may be plain text.
 */
package com.lp.tool;

import android.text.TextUtils;

import com.lp.fgshxa.bean.LPStatusControllerInfo;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesHexUtil {
    private static void printTag() {
        System.out.println("com.lp.fgshxa.tool");
    }
    public static String toHex(byte[] buf) {
        printTag();
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps a negative byte to 0..255. Single digits get a leading zero,
            // so byte 0x0A becomes "0A" and every byte yields exactly two characters.
            String toHex = Integer.toHexString(buf[i] & 0xFF);
            if (toHex.length() == 1) {
                toHex = "0" + toHex;
            }
            result.append(toHex.toUpperCase());
        }
        return result.toString();
    }

    public static byte[] fromHex(String hex) {
        // An empty string gives null rather than an empty array.
        if (hex.length() < 1)
            return null;
        // Two characters make one byte, and an odd trailing character is dropped. For example,
        // "ABC" gives the single byte 0xAB. A non-hex character throws NumberFormatException.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hex.substring(i * 2 + 1,
                    i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    private static byte[] aesEncrypt(String key, String cleartext)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        printTag();
        byte[] rawKey = fromHex(key);
        // The decoded key must have a length AES accepts (16, 24 or 32 bytes, i.e. 32, 48 or 64
        // hex characters), or init throws InvalidKeyException.
        SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        // The text is encoded as UTF-8 before encryption.
        byte[] result = cipher.doFinal(cleartext.getBytes("UTF-8"));
        return result;
    }

    public static String encrypt(String cleartext) {
        String key = LPStatusControllerInfo.getNcryptionKey();
        if (TextUtils.isEmpty(key)) {
            return cleartext;
        }
        try {
            byte[] encrypted = aesEncrypt(key, cleartext);
            return toHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cleartext;
    }
}
