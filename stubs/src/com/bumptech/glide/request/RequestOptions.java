// Stand-in for Glide's RequestOptions: placeholder, decode size and transformation.
package com.bumptech.glide.request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;

public class RequestOptions {

    public int placeholder;
    public int width;
    public int height;
    public Transformation transformation;

    public static RequestOptions bitmapTransform(Transformation transformation) {
        RequestOptions options = new RequestOptions();
        options.transformation = transformation;
        return options;
    }

    public RequestOptions placeholder(int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    // Loads run in the order they are asked for; the priority changes nothing here.
    public RequestOptions priority(Priority priority) {
        return this;
    }
}
