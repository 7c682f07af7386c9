/*
 * The constants carry no fields. Each one's ordinal follows its declaration order, so inserting a
 * constant shifts the ordinals of all later ones.
 */
package com.alvolio.build.utils;

/**
 * 描    述：写入、获取本地存储map的key
 */
public enum PrefKey {
    PRIVATE_READ,
    IS_LOGIN,
    USER_KEY,
    USER_ID,
    GROUP_LIST,
    WEEKEND_NUM,
    SELECT_WEEK,
    CURRENT_WEEK,
    PLAN_DETAIL,
    JOB_DETAIL,
    IMG_URL,
    USER_PHONE,
    NO_STATUS_TRANSLUCENT,
    IS_CHANGE,
    SHOW_TYPE,
    RONG_TOKEN,
    //live
    LIVE_STAGE,
    LIVE_ID,
    LIVE_DATA,
    IS_ALIED,

    //call
    CALL_INFO,
    CALL_TYPE,

    RECORD_ID,

    SEND_MSG,
    GROUP_TITLE,
}
