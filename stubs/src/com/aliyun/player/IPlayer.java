package com.aliyun.player;

import com.aliyun.player.bean.ErrorInfo;

/** Stand-in for the Aliyun player's IPlayer: its listener types. */
public interface IPlayer {

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnPreparedListener {
        void onPrepared();
    }
}
