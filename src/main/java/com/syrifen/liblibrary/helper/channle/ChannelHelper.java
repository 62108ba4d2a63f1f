/*
 * Exposes the channel id through a lazily created singleton; the meta-data is read and parsed
 * again on every getChannelId call rather than cached.
 */
package com.syrifen.liblibrary.helper.channle;

import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.ManifestUtils;

/**
 * 渠道号，取自 meta-data UMENG_CHANNEL，不是数字时为 0
 */
public class ChannelHelper {
    private static final Singleton<ChannelHelper> INSTANCE = new Singleton<ChannelHelper>() {
        @Override
        protected ChannelHelper create() {
            return new ChannelHelper();
        }
    };

    public static ChannelHelper getInstance() {
        return INSTANCE.get();
    }

    public int getChannelId() {
        try {
            // A null value also falls into the catch, since parseInt rejects null with
            // NumberFormatException.
            return Integer.parseInt(ManifestUtils.getMetaData("UMENG_CHANNEL"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
