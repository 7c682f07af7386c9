/*
 * Startup screen that settles the privacy prompt, then runs a version check whose callbacks decide
 * where to go next. A stored PRIVATE_READ flag skips the prompt. Agreeing stores that flag, while
 * disagreeing still goes on without storing it, so the prompt comes back on the next launch. The
 * UpdateCallback methods either route to the main or login screen, download and install an update
 * package, or close this screen. route reads IS_LOGIN through PreferenceUtils while the privacy
 * flag goes through SpUtils, a subclass of it, so both read the same stored values.
 */
package com.alvolio.build.ui.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alvolio.build.R;
import com.alvolio.build.base.BaseActivity;
import com.alvolio.build.config.App;
import com.alvolio.build.dialog.DownLoadDialog;
import com.alvolio.build.dialog.PrivacyTipDialog;
import com.alvolio.build.dialog.update.UpdateCallback;
import com.alvolio.build.dialog.update.UpdateChecker;
import com.alvolio.build.ui.login.LoginActivity;
import com.alvolio.build.ui.main.MainActivity;
import com.alvolio.build.ui.policy.PrivatePolicyActivity;
import com.alvolio.build.utils.ActivityManager2;
import com.alvolio.build.utils.PrefKey;
import com.alvolio.build.utils.PreferenceUtils;
import com.alvolio.build.utils.SpUtils;

import java.io.File;

/**
 * 启动页：隐私政策同意、版本检测，然后进入登录页或主页
 */
public class SplashActivity extends BaseActivity implements UpdateCallback {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the splash becomes visible, so the floating action bar inherited from
        // the base activity stays hidden here.
        floatActionBarManager.hideView();
    }

    @Override
    protected void initData() {
        // The cast holds because get returns the value as it was stored, and onAgree stores a
        // Boolean; with nothing stored, the default false is returned.
        if ((boolean) SpUtils.get(this, PrefKey.PRIVATE_READ.name(), false)) {
            checkUpdate();
            return;
        }
        PrivacyTipDialog dialog = new PrivacyTipDialog();
        dialog.setListener(new PrivacyTipDialog.PrivacyListener() {
            @Override
            public void onAgree() {
                SpUtils.put(SplashActivity.this, PrefKey.PRIVATE_READ.name(), true);
                checkUpdate();
            }

            @Override
            public void onDisagree() {
                // 未同意时仍可使用，聊天和通话会被拒绝
                checkUpdate();
            }

            @Override
            public void onLinkClick(int pos) {
                startActivity(new Intent(SplashActivity.this, PrivatePolicyActivity.class));
            }
        });
        dialog.show(getSupportFragmentManager(), "privacy");
    }

    private void checkUpdate() {
        // This activity is passed as both arguments, and the outcome comes back later through the
        // UpdateCallback methods below.
        new UpdateChecker(this, this).checkVersion(false, false, false);
    }

    private void route() {
        // With no stored flag the user counts as logged out and goes to the login screen.
        boolean isLogin = (boolean) PreferenceUtils.get(App.getAppContext(), PrefKey.IS_LOGIN.name(), false);
        startActivity(new Intent(this, isLogin ? MainActivity.class : LoginActivity.class));
        // The next screen is started first, then this activity is handed to
        // ActivityManager2.removeActivity.
        ActivityManager2.getInstance().removeActivity(this);
    }

    @Override
    public void onUpdateLater() {
        route();
    }

    @Override
    public void onCheckFailed() {
        route();
    }

    @Override
    public void onOpenUrl(String url) {
        // The update is downloaded inside a dialog; a finished download goes to install, and
        // cancelling carries on to the usual route.
        DownLoadDialog dialog = new DownLoadDialog();
        dialog.setUrlAndCallback(url, new DownLoadDialog.OnDownloadListener() {
            @Override
            public void onDownloadFinished(String filePath) {
                install(filePath);
            }

            @Override
            public void onCancel() {
                route();
            }
        });
        dialog.show(getSupportFragmentManager(), "download");
    }

    private void install(String filePath) {
        File apk = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", apk) : Uri.fromFile(apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the package installer open the content Uri; NEW_TASK starts it in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    @Override
    public void onExit() {
        // Only this screen is removed; no next screen is started.
        ActivityManager2.getInstance().removeActivity(this);
    }

    @Override
    public void onMarketFailed(boolean exit) {
        // exit picks between closing the splash and going on as after a failed check.
        if (exit) {
            onExit();
        } else {
            route();
        }
    }
}
