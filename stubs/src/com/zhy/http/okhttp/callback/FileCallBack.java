// Stand-in for okhttputils' FileCallBack: writes the body to destFileDir/destFileName and reports
// the fraction done through inProgress on the main thread. Raw supertype: callers override
// onResponse(Object, int).
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            long sum = 0;
            int n;
            int lastPercent = -1;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                sum += n;
                // Progress is posted here only when the whole percentage changes, and only when
                // the body length is known. okhttputils' FileCallBack posts progress after every
                // chunk it reads.
                if (total > 0 && (int) (sum * 100 / total) != lastPercent) {
                    lastPercent = (int) (sum * 100 / total);
                    final float progress = sum * 1.0F / total;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }
}
