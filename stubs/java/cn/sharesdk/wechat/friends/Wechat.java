/*
 * Stand-in for the ShareSDK Wechat platform (not served): its name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
