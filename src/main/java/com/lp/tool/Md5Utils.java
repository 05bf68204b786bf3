/*
 * Computes an MD5 digest and renders it as 32 lowercase hexadecimal characters. The String
 * overload turns null into an empty string and passes the platform-default bytes to the byte-array
 * overload.
 */
package com.lp.tool;

import java.security.MessageDigest;

/**
 * md5 utilities
 */
public class Md5Utils {

    /**
     * Null is hashed as the empty string, so it never returns null for that reason.
     */
    public static String toMd5Hex(String string) {
        if (string == null) {
            string = "";
        }

        return toMd5Hex(string.getBytes());
    }

    public static String toMd5Hex(byte[] data) {
        trace(); // 跟踪方法执行
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        byte hash[] = null;

        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5"); // 指定
            mdInst.update(data);
            hash = mdInst.digest();

            char[] result = new char[32];
            int k = 0;
            for (byte byte0 : hash) {
                // Each of the 16 digest bytes becomes two characters. Byte -1 widens to
                // 0xFFFFFFFF; ">>> 4 & 0xf" gives 15 and "& 0xf" gives 15, so the pair written is
                // "ff".
                result[k++] = hexDigits[byte0 >>> 4 & 0xf];
                result[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if the digest step throws, for example when the MD5 algorithm is
        // unavailable.
        return null;
    }

    private static void trace() {
        System.out.println("com.lp.fgshxa.tool");
    }
}
