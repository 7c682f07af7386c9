/*
 * Reads a whole file into memory and returns its bytes Base64-encoded through Base64Utils.
 */
package com.alvolio.build.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 说明：文件内容转 Base64
 */
public class Base64Util {

    public static String encodeFile(String path) throws IOException {
        RandomAccessFile f = new RandomAccessFile(path, "r");
        try {
            // The length is cast to int, so the file must fit in one array.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            return Base64Utils.encode(bytes);
        } finally {
            f.close();
        }
    }
}
