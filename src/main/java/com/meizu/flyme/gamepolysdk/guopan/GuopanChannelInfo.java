/*
 * Channel info subclass that adds one public string field, channelAppKey.
 */
package com.meizu.flyme.gamepolysdk.guopan;

import com.meizu.flyme.gamepolysdk.dataitem.ChannelInfo;

public class GuopanChannelInfo extends ChannelInfo {
    public String channelAppKey;
    public GuopanChannelInfo() {
        super();
    }
}
