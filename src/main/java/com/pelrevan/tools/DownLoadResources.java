/*
 * Watches a native download state from a background thread and posts a notification when the
 * download completes.
 */
package com.pelrevan.tools;

public class DownLoadResources {
    public static native int getDownLoadState();

    /**
     * Polls once a second until getDownLoadState returns 1, then posts a type 0 notice, which
     * shows only if the app is in the background, and the thread ends; an exception is printed and
     * polling goes on.
     */
    public static void startCheckDownLoadState() {
        new Thread() {
            @Override
            public void run() {
                while (true) {
                    try {
                        if (DownLoadResources.getDownLoadState() != 1) {
                            sleep(1000L);
                        } else {
                            WJNotification.setNotification("资源下载完毕", "武极天下", "资源下载完毕,点击开始游戏!", 0, 0);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
