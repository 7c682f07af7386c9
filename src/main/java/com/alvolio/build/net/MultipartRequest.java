/*
 * Wraps an okhttp MultipartBody made through the nested Builder; type and length come from that
 * body, and writeTo sends its bytes through a counting sink that reports a running total.
 */
package com.alvolio.build.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * multipart请求体，写出时把已上传的字节数通过ProgressCallback回报
 */
public class MultipartRequest extends RequestBody {

    private final MultipartBody body;
    /**
     * Read on every chunk, so it can be set or cleared at any time; null means no reports.
     */
    private ProgressCallback progressCallback;

    private MultipartRequest(MultipartBody body) {
        this.body = body;
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // okhttp's MultipartBody gives -1 when a part's length is unknown, and that -1 is then
        // reported as the total.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long uploaded;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted after the delegate accepts the bytes; for example, two chunks of 8192
                // report 8192, then 16384.
                uploaded += byteCount;
                if (progressCallback != null) {
                    progressCallback.onProgress(uploaded, total);
                }
            }
        });
        body.writeTo(progressSink);
        // Okio.buffer keeps bytes in its own buffer; without this flush the last chunk would not
        // reach the sink, and its progress report would not fire.
        progressSink.flush();
    }

    /**
     * The only way to get an instance, since the constructor is private; it exposes just setType
     * and addFormDataPart.
     */
    public static class Builder {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public void setType(MediaType type) {
            builder.setType(type);
        }

        public void addFormDataPart(String name, String filename, RequestBody body) {
            builder.addFormDataPart(name, filename, body);
        }

        public MultipartRequest build() {
            return new MultipartRequest(builder.build());
        }
    }
}
