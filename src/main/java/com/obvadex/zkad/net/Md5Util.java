/*
 * Computes MD5 digests as 32-character hex strings. The String overload gives uppercase and the
 * byte-array overload gives lowercase. Both return null on failure instead of throwing.
 */
package com.obvadex.zkad.net;

import java.security.MessageDigest;

public class Md5Util {
    /**
     * 计算字符串的 MD5，返回大写十六进制字符串
     */
    public static final String md5Hex(String s) {
        // 用来将字节转换成 16 进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes() uses the platform default charset, so the same text can hash differently
            // where that default differs.
            byte[] strTemp = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, and masking after the shift keeps only the
                // high nibble; a byte of -89 (0xA7) gives 'A' and then '7'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached only after an exception, which includes a null input.
        return null;
    }

    public static String md5Hex(byte[] content) {
        // Null content returns null without hashing.
        if (content == null) {
            return null;
        }
        StringBuffer md5StrBuff = new StringBuffer("");
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdTemp.update(content, 0, content.length);
            // 获得摘要
            byte[] md = mdTemp.digest();
            // 把摘要转换成十六进制的字符串形式
            for (int i = 0; i < md.length; i++) {
                //正常情况，超过0x7f的为负数
                int a = md[i] & 0xFF;
                // toHexString drops leading zeros, so 0x0b would come out as "b"; this padding
                // keeps every byte at two digits, "0b".
                if (a < 0x10) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(Integer.toHexString(a));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        return md5StrBuff.toString();
    }
}
