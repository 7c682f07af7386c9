/*
 * Returns a random UUID string that stays the same across launches by storing it in a file named
 * INSTALLATION in the app's private files directory. The first call writes the file if it is
 * absent, then reads it and caches the text in a static field for later calls. The method is
 * synchronized, so concurrent first calls cannot both create the file. Any I/O error is rethrown
 * as an unchecked RuntimeException.
 */
package com.alvolio.build.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    private static String cachedInstallationId;

    public static synchronized String getInstallationId(Context context)
    {
        if (cachedInstallationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                cachedInstallationId = readInstallationFile(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return cachedInstallationId;
    }

    private static String readInstallationFile(File installation) throws IOException
    {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file is read, and the bytes are decoded with the platform default charset.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
