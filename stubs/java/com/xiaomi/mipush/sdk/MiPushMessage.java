/*
 * Stand-in for the Xiaomi push SDK's message (not served); the stand-in server sends none.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
