/*
 * Computes an MD5 digest and returns it as a 32-character lowercase hex string. The String
 * overload turns null into "" and hashes the text's bytes in the platform default charset. If
 * digesting fails, the result is null.
 */
package com.lp.fgshxa.app;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(String md5Data) {

        printStaticTag();
        // Null and "" give the same hash.
        if (md5Data == null) {
            md5Data = "";
        }
        return getMD5(md5Data.getBytes());
    }

    private void printTag() {
        System.out.println("com.lp.fgshxa.app");
    }

    private static void printStaticTag() {
        System.out.println("com.lp.fgshxa.app");
    }

    /**
     * Each of the 16 digest bytes becomes two hex characters, high nibble first.
     */
    public static String getMD5(byte[] source) {

        printStaticTag();
        String s = null;
        char hexDigits[] = {// 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，所以表示成 16
            // 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) { // 从第一个字节开始，对 MD5
                // 的每一个字节转换成 16
                // 进制字符的转换
                byte byte0 = tmp[i]; // 取第 i 个字节
                // The byte is widened to a sign-extended int, but masking with 0xf keeps only the
                // wanted nibble; e.g. 0xA7 (-89) gives 'a' here and '7' below.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf]; // 取字节中高 4 位的数字转换,
                // >>>
                // 为逻辑右移，将符号位一起右移
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            s = new String(str); // 换后的结果转换为字符串

        } catch (Exception e) {
            // A null source or missing algorithm lands here, and the method returns null.
            e.printStackTrace();
        }
        return s;
    }
}
