package com.alvolio.build.utils;

/**
 * 说明：同 ClickThrottle，共用同一点击时间
 */
public class ClickUtils extends ClickThrottle {
}
