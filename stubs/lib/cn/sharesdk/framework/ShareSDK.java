package cn.sharesdk.framework;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point (the third-party sign-in service is not served): one
 * Platform per known platform name, kept for the life of the process.
 */
public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList(QQ.NAME, Wechat.NAME, Facebook.NAME, Twitter.NAME);
    private static final Map<String, Platform> platforms = new HashMap<>();

    /**
     * Null for a name that is not one of the four platforms.
     */
    public static synchronized Platform getPlatform(String name) {
        if (!NAMES.contains(name)) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
