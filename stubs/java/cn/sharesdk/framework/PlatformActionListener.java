/*
 * Stand-in for the ShareSDK share result listener (not served).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(String platform, int action, HashMap<String, Object> result);

    void onError(String platform, int action, Throwable error);

    void onCancel(String platform, int action);
}
