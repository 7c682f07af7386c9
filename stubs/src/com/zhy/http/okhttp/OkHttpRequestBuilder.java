// Stand-in for okhttputils' GetBuilder/PostStringBuilder: collects url, tag and string body.
package com.zhy.http.okhttp;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkHttpRequestBuilder {

    private final boolean post;
    private String url;
    private Object tag;
    private String content;
    private MediaType mediaType;

    OkHttpRequestBuilder(boolean post) {
        this.post = post;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder content(String content) {
        this.content = content;
        return this;
    }

    public OkHttpRequestBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (post) {
            // A null mediaType sends the body with no content type, unlike okhttputils, which
            // defaults to plain text.
            builder.post(RequestBody.create(mediaType, content == null ? "" : content));
        }
        return new RequestCall(builder.build());
    }
}
