package com.aliyun.player;

import android.content.Context;

/** Stand-in for the Aliyun player's AliPlayerFactory. */
public class AliPlayerFactory {

    public static AliPlayer createAliPlayer(Context context) {
        return new AliPlayer();
    }
}
