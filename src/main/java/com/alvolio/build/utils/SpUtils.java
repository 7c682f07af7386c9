package com.alvolio.build.utils;

/**
 * 说明：与 PreferenceUtils 同一存储
 */
public class SpUtils extends PreferenceUtils {
}
