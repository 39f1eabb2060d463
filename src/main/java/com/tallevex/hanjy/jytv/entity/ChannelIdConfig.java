/*
 * Returns the channel string resource through App's static context, so App.onCreate must have run
 * first.
 */
package com.tallevex.hanjy.jytv.entity;

import com.tallevex.hanjy.jytv.App;
import com.tallevex.hanjy.jytv.R;

public final class ChannelIdConfig {
    public static String getValue() {
        return App.getContext().getString(R.string.channel);
    }
}
