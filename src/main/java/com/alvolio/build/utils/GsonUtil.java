/*
 * Lazily created singleton that converts objects to and from JSON, building a new Gson for each
 * call. A null object gives "". Empty JSON text or a JsonSyntaxException is logged and gives null,
 * so callers must check for null.
 */
package com.alvolio.build.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {

    private static GsonUtil instance;

    private final String tag = "GsonUtil";

    public static GsonUtil getInstance() {
        if (instance == null) {
            synchronized (GsonUtil.class) {
                if (instance == null) {
                    instance = new GsonUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 把Java对象转换成Json字符串。
     */
    public String toJson2(Object object) {
        if (object == null) {
            Logger.info("请求对象为空");
            return "";
        }
        // The object is serialized twice, once for the log and once for the return value.
        Logger.error("--- getJsonString ----", new Gson().toJson(object));
        return new Gson().toJson(object);
    }


    /**
     * 把json字符串转换成Java对象。
     */
    public <T> T fromJson2(String json, Type typeT) {
        if (TextUtils.isEmpty(json)) {
            Logger.error(typeT.toString(), "json 为空！");
            return null;
        }

        try {
            // Taking a Type instead of a Class lets callers ask for generic targets such as a
            // parameterized list.
            return new Gson().fromJson(json, typeT);
        } catch (JsonSyntaxException e) {
            Logger.error(typeT.toString(), "解析异常");
            return null;
        }
    }

}
