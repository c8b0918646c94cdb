/*
 * Stand-in for the ShareSDK one-key share (not served; the share services are not rebuilt). It
 * records the share fields and, on show, shares to the chosen platform without a dialog: the share
 * succeeds when the platform's client app is installed, else the callback gets a
 * ClientNotExistException. The result reaches the callback on the main thread.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.sharesdk.framework.ClientNotExistException;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    public static final int ACTION_SHARE = 9;
    private static final Map<String, String> CLIENTS = new HashMap<String, String>();

    static {
        CLIENTS.put(Wechat.NAME, "com.tencent.mm");
        CLIENTS.put(WechatMoments.NAME, "com.tencent.mm");
        CLIENTS.put(SinaWeibo.NAME, "com.sina.weibo");
        CLIENTS.put(QZone.NAME, "com.tencent.mobileqq");
    }

    private final HashMap<String, Object> fields = new HashMap<String, Object>();
    private String platform;
    private PlatformActionListener callback;

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setFilePath(String filePath) {
        fields.put("filePath", filePath);
    }

    public void setComment(String comment) {
        fields.put("comment", comment);
    }

    public void setSite(String site) {
        fields.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        fields.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        fields.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        fields.put("venueDescription", venueDescription);
    }

    public void setLatitude(float latitude) {
        fields.put("latitude", latitude);
    }

    public void setLongitude(float longitude) {
        fields.put("longitude", longitude);
    }

    public void setSilent(boolean silent) {
        fields.put("silent", silent);
    }

    public void setShareFromQQAuthSupport(boolean support) {
        fields.put("shareFromQQAuthSupport", support);
    }

    /**
     * The theme is only recorded among the logged fields; in the real OnekeyShare it picks the
     * look of the share panel, which this stub never shows.
     */
    public void setTheme(OnekeyShareTheme theme) {
        fields.put("theme", theme);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i("ShareSDK", "share to " + platform + ": " + fields);
        boolean installed;
        try {
            // Only the client package is checked and nothing is sent, so success just means the
            // app is installed; the real one-key share hands the content to the platform.
            context.getPackageManager().getPackageInfo(CLIENTS.get(platform), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        final boolean shared = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (shared) {
                    callback.onComplete(platform, ACTION_SHARE, fields);
                } else {
                    callback.onError(platform, ACTION_SHARE, new ClientNotExistException(platform));
                }
            }
        });
    }
}
