/*
 * Stand-in for the ShareSDK one-key share themes (not served).
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC, SKYBLUE
}
