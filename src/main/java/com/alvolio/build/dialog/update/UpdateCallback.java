package com.alvolio.build.dialog.update;

/**
 * 更新回调
 */

public interface UpdateCallback {
    void onUpdateLater();   //稍后更新
    void onCheckFailed();   //检测失败

    void onOpenUrl(String url);        //打开App更新链接
    void onExit();                     //退出应用
    /**
     * UpdateChecker calls this right after trying the market, even if it opened.
     */
    void onMarketFailed(boolean exit); //已尝试打开应用市场(是否强制更新)
}
