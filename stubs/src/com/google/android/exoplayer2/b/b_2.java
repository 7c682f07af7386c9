package com.google.android.exoplayer2.b;

/** Stand-in for ExoPlayer 2's obfuscated AudioAttributes, with its builder a_2. */
public class b_2 {

    public final int contentType;
    public final int usage;

    private b_2(int contentType, int usage) {
        this.contentType = contentType;
        this.usage = usage;
    }

    public static class a_2 {
        private int contentType;
        private int usage;

        public a_2 a(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public a_2 b(int usage) {
            this.usage = usage;
            return this;
        }

        public b_2 a() {
            return new b_2(contentType, usage);
        }
    }
}
