package io.rong.push.pushconfig;

import io.rong.push.PushType;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for RongCloud Push's PushConfig: the vendor push channels the app enables. */
public class PushConfig {
    private final Set<PushType> enabled = EnumSet.of(PushType.RONG);

    public static class Builder {
        private final PushConfig config = new PushConfig();

        private Builder enable(PushType type, boolean on) {
            if (on) {
                config.enabled.add(type);
            }
            return this;
        }

        public Builder enableHWPush(boolean enable) {
            return enable(PushType.HUAWEI, enable);
        }

        /**
         * These keys, like Meizu's and Oppo's below, are ignored here; the library builder keeps
         * them for vendor registration.
         */
        public Builder enableMiPush(String appId, String appKey) {
            return enable(PushType.XIAOMI, true);
        }

        public Builder enableMeiZuPush(String appId, String appKey) {
            return enable(PushType.MEIZU, true);
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            return enable(PushType.OPPO, true);
        }

        public Builder enableVivoPush(boolean enable) {
            return enable(PushType.VIVO, enable);
        }

        public PushConfig build() {
            return config;
        }
    }
}
