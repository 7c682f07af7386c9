/*
 * Typed result whose payload is the nested Data class; Data exposes its url only through a getter.
 */
package com.alvolio.build.model.response;

import com.alvolio.build.model.base.ResultObjectResponse;

/**
 * 视频上传的返回，data.url为视频地址
 */
public class VideoUrlModel extends ResultObjectResponse<VideoUrlModel.Data> {

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
