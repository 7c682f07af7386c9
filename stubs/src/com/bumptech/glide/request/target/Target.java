// Stand-in for Glide's Target (type only; listeners receive null).
package com.bumptech.glide.request.target;

public interface Target<R> {
}
