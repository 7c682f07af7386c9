/*
 * Encodes bytes as standard Base64 text with the alphabet A–Z, a–z, 0–9, '+', '/' and '=' padding.
 * Two static initializers build the tables: ENCODE_TABLE maps a 6-bit value to its character, and
 * DECODE_TABLE maps an ASCII code back to its 6-bit value. encode splits the input into whole
 * 3-byte groups, each giving four characters, and then pads a trailing one or two bytes out to
 * four characters.
 */
package com.alvolio.build.utils;

/**
 * 说明：Base64 编码
 * <p>
 */

public final class Base64Utils {

    private static char PADDING_CHAR = '=';    // Base64补位字符

    /**
     * 解码表
     */
    private static byte[] DECODE_TABLE;

    /**
     * Base64编码表
     */
    private static char[] ENCODE_TABLE;

    static {
        // 128 slots cover every ASCII code. Any slot left at -1 is a character outside the
        // alphabet.
        DECODE_TABLE = new byte[128];
        // -1 marks a byte that should be ignored when decoding
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        // Fill in bit patterns for ASCII characters that should be considered valid
        for (int i = 'Z'; i >= 'A'; i--) {
            // For example, 'C' maps to 2, 'c' to 'c'-'a'+26 = 28, and '5' to '5'-'0'+52 = 57.
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    static {
        ENCODE_TABLE = new char[64];
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 将数据编码为字符串
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        int len = data.length;
        if (len == 0) {
            return "";
        }

        int dataBitlen = len * Byte.SIZE;    // 数据位长度
        int fewerBitlen = dataBitlen % 24;    // 不够3个字节，剩下的位数：8或16或0(刚好3个字节)
        int dataLen = dataBitlen / 24;        // 3个字节的个数
        // Worked case: 5 bytes is 40 bits, which gives one whole group and 16 bits left over, so
        // charLen is (1+1)*4 = 8.
        int charLen = (fewerBitlen != 0) ? (dataLen + 1) * 4 : dataLen * 4;
        // 每3个字节编码为4个字符，剩余的1或2个字节补齐为4个字符

        char[] out = new char[charLen];

        int x = 0, y = 0;
        for (int i = 0; i < dataLen; i++) {
            byte b0 = data[x++];        // 获取3个字节数据
            byte b1 = data[x++];
            byte b2 = data[x++];

            byte b3 = (byte) (b1 & 0x0f);
            byte b4 = (byte) (b0 & 0x03);

            // Java sign-extends a negative byte when shifting it, which sets the top bits. The XOR
            // with 0xc0 (0xf0, 0xfc on the next lines) clears them again, so the index stays in
            // 0..63. For example, (byte)0xFF >> 2 is -1, and XOR 0xc0 leaves 0x3F = 63.
            byte byte1 = ((b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0) >> 2 ^ 0xc0));
            byte byte2 = ((b1 & 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1) >> 4 ^ 0xf0));
            byte byte3 = ((b2 & 0x80) == 0 ? (byte) (b2 >> 6) : (byte) ((b2) >> 6 ^ 0xfc));
            out[y++] = ENCODE_TABLE[byte1];            // 以3个字节为单位进行编码
            // Worked case for "Man" (0x4D 0x61 0x6E): byte1 = 19 gives 'T'; 1<<4|6 = 22 gives 'W';
            // 1<<2|1 = 5 gives 'F'; and 0x6E&0x3f = 46 gives 'u'. The result is "TWFu".
            out[y++] = ENCODE_TABLE[b4 << 4 | byte2];
            out[y++] = ENCODE_TABLE[b3 << 2 | byte3];
            out[y++] = ENCODE_TABLE[b2 & 0x3f];
        }

        /**
         * 剩余的是一个字节
         * 说明 fewerBitlen是8
         */
        if (fewerBitlen == 8) {
            byte b0 = data[x];
            byte b1 = (byte) (b0 & 0x03);
            byte b2 = ((b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0) >> 2 ^ 0xc0));
            out[y++] = ENCODE_TABLE[b2];
            out[y++] = ENCODE_TABLE[b1 << 4];
            // The left index is evaluated before the right one, so this fills the last two slots
            // with '='. For example, a single byte 0x4D encodes as "TQ==".
            out[y++] = out[y++] = PADDING_CHAR;

        }

        /**
         * 剩余的是两个字节
         * 说明 fewerBitlen是16
         */
        else if (fewerBitlen == 16) {
            // 以2个字节为单位进行编码
            byte b0 = data[x++];
            // Two trailing bytes give three characters plus one '='. For example, "Ma" (0x4D 0x61)
            // yields 'T', 'W', then (0x61&0x0f)<<2 = 4 gives 'E', for "TWE=".
            byte b1 = data[x];
            byte b2 = (byte) (b1 & 0x0f);
            byte b3 = (byte) (b0 & 0x03);

            byte byte1 = ((b0 & 0x80) == 0 ? (byte) (b0 >> 2) : (byte) ((b0) >> 2 ^ 0xc0));
            byte byte2 = ((b1 & 0x80) == 0 ? (byte) (b1 >> 4) : (byte) ((b1) >> 4 ^ 0xf0));
            out[y++] = ENCODE_TABLE[byte1];
            out[y++] = ENCODE_TABLE[byte2 | b3 << 4];
            out[y++] = ENCODE_TABLE[b2 << 2];
            out[y++] = PADDING_CHAR;
        }
        return new String(out);
    }
}
