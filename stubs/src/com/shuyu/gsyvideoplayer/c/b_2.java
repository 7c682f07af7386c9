package com.shuyu.gsyvideoplayer.c;

/**
 * Stand-in for GSYVideoPlayer's obfuscated sample callback: no-op events to override, each called
 * with the url, the title and the player. b prepared, c start tapped, d start tapped without url,
 * e paused by a tap, f the same in full screen, k played to the end, l entered full screen,
 * m left full screen, s playback error.
 */
public class b_2 {

    public void b(String url, Object... objects) {
    }

    public void c(String url, Object... objects) {
    }

    public void d(String url, Object... objects) {
    }

    public void e(String url, Object... objects) {
    }

    public void f(String url, Object... objects) {
    }

    public void k(String url, Object... objects) {
    }

    public void l(String url, Object... objects) {
    }

    public void m(String url, Object... objects) {
    }

    public void s(String url, Object... objects) {
    }
}
