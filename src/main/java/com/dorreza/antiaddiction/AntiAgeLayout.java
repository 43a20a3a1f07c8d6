/*
 * Holds the channel value that AntiGlobal.InitcallBack puts into its request JSON.
 */
package com.dorreza.antiaddiction;

public class AntiAgeLayout {
    //渠道号，随请求发送
    public static String ChannelID = "YOUR_ANTI_CHANNEL_ID";
}
