/*
 * Shared string keys for intents, preferences and broadcasts. EXTRA_NOTIFICATION is computed from
 * App.getInstance() when this interface is first initialized, so App must exist by then.
 */
package com.alvolio.build.ui.service;

import com.alvolio.build.config.App;

public interface AudioConstants {
    String MUSIC = "music";
    String MUSIC_LIST_TYPE = "music_list_type";
    String PLAY_MUSIC_LIST = "play_music_list";
    String PLAY_POSITION = "play_position";
    String PLAY_MODE = "play_mode";

    String NIGHT_MODE = "night_mode";
    String SPLASH_URL = "splash_url";

    String TING_UID = "ting_uid";

    String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    String ACTION_STOP = "me.wcy.music.ACTION_STOP";
    String EXTRA_NOTIFICATION = App.getInstance().getPackageCodePath() + ".notification";
}
