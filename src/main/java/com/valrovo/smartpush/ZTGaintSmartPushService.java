/*
 * Background service that, on each start, recomputes the polling frequency for the current hour,
 * reschedules polling if that frequency changed, then fetches pending messages and shows each one
 * as a notification. onCreate runs first: it obtains the NotificationManager, loads the default
 * frequency from an asset file into a static field, and builds the deep-link URI used by type-2
 * notifications. Each fetched item updates the stored last message id. Type-4 items replace the
 * hourly config that the next start reads. Notification taps are routed by item type through
 * getDefalutIntent.
 */
package com.valrovo.smartpush;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.valrovo.smartpush.util.DeviceUtil;
import com.ztgame.mobileappsdk.common.ZTSharedPrefs;
import com.ztgame.mobileappsdk.http.AsyncHttpClient;
import com.ztgame.mobileappsdk.http.AsyncHttpResponseHandler;
import com.ztgame.mobileappsdk.http.RequestParams;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务
 * 
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ZTGaintSmartPushService extends Service {
	public static final String ACTION = "com.valrovo.smartpush.ZTGaintSmartPushService";
	/**
	 * Not final: initPushTime overwrites it from the asset file, and the other classes read it as
	 * the fallback when no frequency is stored.
	 */
	public static String DEFAULT_START_REQUEST_TIME = "4";
	/**
	 * Frequency returned when the hourly config is empty or cannot be parsed.
	 */
	private static final int DEFAULT_PUSH_PERIOD_TIME = 60;
	private static final int PER_SECOND = 1000;
	private static final int LOWER_PERIOD_TIME = 2;
	private static final int HIGHT_PERIOD_TIME = 12 * 60 * 60;
	private static int push_period_time = DEFAULT_PUSH_PERIOD_TIME;

	public NotificationManager mNotificationManager;
	// 标记通知id,递增
	int notifyId = 1;
	private String pushUri = "";
	private final String URI_HEADER = "PUSH.";
	private final String URI_END = ".ZTGaintSmartPush";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PushLog.i("", "Push onCreate()");
		PushLog.i("", "getPackageName():::" + getPackageName());
		// Both must run before onStart: responses call shwoNotify, which needs the manager, and
		// isUpdateFrequency reads DEFAULT_START_REQUEST_TIME.
		initService();
		initPushTime();

		String uriContent = getPackageName();
		pushUri = URI_HEADER + uriContent + URI_END + "://" + uriContent;
		PushLog.i("", "pushUri:::" + pushUri);
	}

	

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		PushLog.i("", "Push onStart()");
		isUpdateFrequency();

	}

	/**
	 * 是否更新频率time
	 */
	private void isUpdateFrequency() {
		// Example: on a first start with nothing stored, nowFrequency is 4 (or the asset value),
		// while an empty config gives 60; the values differ, so 60 is stored and polling is
		// rescheduled.
		int nowFrequency = Integer.valueOf((ZTSharedPrefs.getString(this,
				PushConst.PUSH_FREQUENCY) != null)
				&& !"".equals(ZTSharedPrefs.getString(this,
						PushConst.PUSH_FREQUENCY)) ? ZTSharedPrefs.getString(
				this, PushConst.PUSH_FREQUENCY) : DEFAULT_START_REQUEST_TIME);
		int configFrequency = getFrequencyForConfig();

		// 频率改变
		if (nowFrequency != configFrequency) {
			// The new value is stored before the restart because startPushService reads the
			// frequency from preferences; that public overload also re-saves the singleton's
			// current dev and debug flags.
			PushLog.i("", "stopPushService");
			// 缓存新频率
			ZTSharedPrefs.putPair(this, PushConst.PUSH_FREQUENCY,
					configFrequency + "");
			// 停安卓服务
			ZTGaintSmartMsgPush.getInstance().stopPushService(
					getApplicationContext());

			// 更改安卓服务
			ZTGaintSmartMsgPush.getInstance().startPushService(this);
		}
		PushLog.i("", "configFrequency" + configFrequency + "nowFrequency"
				+ nowFrequency);

		// The server fetch runs on every start, whether or not the frequency changed.
		requestServerInfo();
	}

	/**
	 * 获取频次配置
	 * 
	 * @return
	 */
	private int getFrequencyForConfig() {

		Calendar calendar = Calendar.getInstance();

		// Only the hour of day (0–23) selects the config entry; minutes are ignored.
		int nowCalendar = calendar.get(Calendar.HOUR_OF_DAY);
		PushLog.i("", "now time" + nowCalendar);
		// 000:xxx\n09:200\n10:100
		String nowConfig = ZTSharedPrefs.getString(this, PushConst.PUSH_CONFIG);
		return getFrequencyByTime(nowCalendar, nowConfig);
	}

	/**
	 * Config is hour:frequency lines. The entry with the latest hour not after nowTime wins,
	 * wrapping to the latest hour overall when nowTime precedes every entry. Text without a
	 * newline is a single entry whose value applies at any hour. Any parse error gives
	 * DEFAULT_PUSH_PERIOD_TIME.
	 */
	public static int getFrequencyByTime(int nowTime, String config) {
		int number = DEFAULT_PUSH_PERIOD_TIME;
		try {
			if (TextUtils.isEmpty(config)) {
				number = DEFAULT_PUSH_PERIOD_TIME;
			} else if (config.contains("\n")) {
				Map<Integer, Integer> map = new HashMap<Integer, Integer>();
				List<Integer> list = new ArrayList<Integer>();
				String[] array = config.split("\\n");
				for (int i = 0; i < array.length; i++) {
					map.put(Integer.valueOf(array[i].split(":")[0]),
							Integer.valueOf(array[i].split(":")[1]));
					list.add(Integer.valueOf(array[i].split(":")[0]));
					System.out.print(array[i] + " \n");
				}
				// Example: config "0:30\n9:200\n18:100" at hour 10 sorts to [0, 9, 10, 18];
				// lastIndexOf gives 2, so the entry before it, hour 9, yields 200. At hour 9 the
				// stable sort gives [0, 9, 9, 18] and picks the config's 9, so an exact hour uses
				// its own entry.
				list.add(nowTime);
				Collections.sort(list, new SortByCount());
				System.out.println(list.toString());
				int count = list.lastIndexOf(nowTime);

				System.out.println("count=====" + count);

				int fiededTime = Integer.valueOf(DEFAULT_START_REQUEST_TIME);
				// 取低的频率，分不开是0点或大的数为24点
				if (count == 0) {
					fiededTime = list.get(list.size() - 1);

				} else {
					fiededTime = list.get(count - 1);
				}
				System.out.println("=====" + String.valueOf(map.get(fiededTime)));
				number = map.get(fiededTime);

			} else {
				number = Integer.valueOf(config.split(":")[1]);
			}
		} catch (Exception e) {
			System.out.println("=====getFrequencyByTime--Exception");
			number = DEFAULT_PUSH_PERIOD_TIME;
		}
		return number;
	}
	public static class SortByCount implements Comparator<Integer> {

        @Override
        public int compare(Integer one, Integer another) {
            int count1 = one;
            int count2 = another;
            return count1 - count2;
        }
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushLog.i("", "Push onStartCommand(),intent=" + intent);
		// The default implementation calls onStart, so every start command runs isUpdateFrequency
		// and the fetch.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

	@Override
	public void onDestroy() {
		PushLog.i("", "Push onDestroy()");
		super.onDestroy();
	}

	/**
	 * A missing key yields "2" (LOWER_PERIOD_TIME), while a missing file or a read error yields
	 * "4".
	 */
	private void initPushTime() {

		try {
			InputStream inStream = this.getApplicationContext().getAssets()
					.open("giant_push_message.cfg");

			Properties properties = new Properties();

			// 加载输入流
			properties.load(inStream);
			inStream.close();
			
			// 获取属性值
			DEFAULT_START_REQUEST_TIME = properties.getProperty(
					PushConst.Config.KEY_PUSH_TIME, String.valueOf(LOWER_PERIOD_TIME));
		} catch (Exception ex) {
			DEFAULT_START_REQUEST_TIME = "4";
		}
		PushLog.i("", "push period time is:" + DEFAULT_START_REQUEST_TIME);
	}
	
	private static synchronized boolean isCommandServiceRunning(Context context,
			String servicename) {

		ActivityManager mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = mActivityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
			if (servicename.equals(serviceInfo.service.getClassName())) {
				return true;
			}
		}

		return false;
	}

	private void initService() {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/**
	 * Looks up resources by name in this app's package; getIdentifier returns 0 when the name is
	 * absent.
	 */
	private int getResourceId(String name, String defType, String defPackage) {
		return this.getResources().getIdentifier(name, defType, defPackage);
	}

	// 显示通知栏
	public void shwoNotify(int type, String msgTitle, String msgContent,final String url) {

		// Items without a title or a message produce no notification; a type-4 config item without
		// a title therefore only updates the config.
		if (TextUtils.isEmpty(msgTitle) || TextUtils.isEmpty(msgContent)) {
			return;
		}
		RemoteViews view_custom = new RemoteViews(this.getPackageName(),
				getResourceId("giant_push_custom_view", "layout",
						this.getPackageName()));

		view_custom.setImageViewResource(
				getResourceId("giant_push_custom_icon", "id",
						this.getPackageName()),
				getResourceId("icon", "drawable", this.getPackageName()));
		view_custom.setTextViewText(
				getResourceId("giant_push_custom_title", "id",
						this.getPackageName()), msgTitle);
		view_custom.setTextViewText(
				getResourceId("giant_push_custom_time", "id",
						this.getPackageName()), this.getTimeShort());
		Spanned content = Html.fromHtml(msgContent);

		view_custom.setTextViewText(
				getResourceId("giant_push_custom_content", "id",
						this.getPackageName()), content);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		mBuilder.setContent(view_custom)
				.setContentTitle(msgTitle)
				.setTicker(content)
				.setDefaults(Notification.DEFAULT_ALL)
				// sound.vibrate.lights
				.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL, type, url))
				.setWhen(System.currentTimeMillis())
				.setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false)
				// true，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
				.setSmallIcon(
						getResourceId("icon", "drawable", this.getPackageName()));
		// Only types 2 and 3 are dismissed when tapped.
		if(type==2||type==3){
			mBuilder.setAutoCancel(true);

		}

		Notification notify = mBuilder.build();
		// 3.0以下版本直接设置contentView，4.1以上设置bigContentView
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.GINGERBREAD_MR1){
        	// On 2.3.x and older the custom view replaces the standard layout, and on 4.1+ it
        	// becomes the expanded view; 3.0–4.0 keep only what setContent gave the builder.
        	notify.contentView = view_custom;
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
        	notify.bigContentView = view_custom;
        }

		// Each post uses a new id, so later notifications do not replace earlier ones; the counter
		// is per instance and restarts at 1 when the service is recreated.
		mNotificationManager.notify(notifyId, notify);
		notifyId++;

	}
	
	/**
	 * Current local time as hours and minutes, for example "09:05", shown in the custom view's
	 * time field.
	 */
	public  static String getTimeShort(){
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");

		Date curDate = new Date();
		String date = formatter.format(curDate);

		return date;
	}

	/**
	 * Type 1 and any unknown type get an empty intent. Type 2 opens the pushUri deep link only
	 * while the app is not in the foreground. Type 3 opens url with ACTION_VIEW in a new task.
	 * Every type shares request code 1.
	 */
	public PendingIntent getDefalutIntent(int flags, int type,String url) {
		Intent intent = new Intent();
		if (type == 1) {
			// something，使用intent启动的activity应包含intent-filter,否则会报出
			// 以现在Android新规定的启动Activity的方式setData启动的话，还需要另外多写一个<intent-filter>在你想要启动的Activity中。

			// <intent-filter>
			// <action android:name="android.intent.action.VIEW" />
			// <category android:name="android.intent.category.DEFAULT" />
			// <data android:scheme="push" />
			// </intent-filter>
		} else if (type == 2) {
			if (!isRunningForeground(this)) {
				intent.setData(Uri.parse(pushUri));
			}	
			
		} else if(type ==3){
			intent.setAction(Intent.ACTION_VIEW);    
		    Uri content_uri_browsers = Uri.parse(url);    
		    intent.setData(content_uri_browsers);   
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
				intent, flags);
		return pendingIntent;

	}
	
	private boolean isRunningForeground (Context context)
	{
	    
	    ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	    // Only the top task is examined, and its top activity's package decides the result.
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (tasks == null || tasks.isEmpty()) {
	        return false;
	    }
	    ComponentName cn = tasks.get(0).topActivity;
	    
	    String currentPackageName = cn.getPackageName();
	    if(!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
	        return  true;
	    }
	    
	    return  false;
	}
	
	private void requestServerInfo() {
		if (!DeviceUtil.isNetAvailable(this)) {
			PushLog.i("", "The network is not available!");
		} else {

			String pushUrl = PushConst.PUSH_URL;
			String gameId = ZTSharedPrefs.getString(this, "game_id");
			String channelId = ZTSharedPrefs.getString(this, "channel_id");

			String mid = ZTSharedPrefs.getString(this, PushConst.PUSH_MID);
			ZTSharedPrefs.getString(this, "LatestVersion");
			
			String accId = ZTSharedPrefs.getString(this,
					"accid");

			// 第一次进入
			if (TextUtils.isEmpty(mid)) {
				// No stored mid means the first fetch, which starts from mid "1".
				mid = "1";
			}

			// Without a stored game_id, no request is sent at all.
			if (!TextUtils.isEmpty(gameId)) {
				RequestParams param = new RequestParams();
				param.put("game", gameId);
				param.put("accId", accId);
				param.put("mid", mid);

				AsyncHttpClient client = new AsyncHttpClient();

				// Dev mode comes from the singleton's in-memory flag, not from preferences.
				if(ZTGaintSmartMsgPush.getInstance().isDevTestMode()){
					pushUrl = PushConst.PUSH_DEV_URL;
				}

				PushLog.i("", "requestServerInfo==" + pushUrl + "?" + "game="
						+ gameId + "&accId=" + accId + "&mid=" + mid);

				client.get(pushUrl, param, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						PushLog.i("", "onSuccess" + content);

						try {
							JSONObject jobject = new JSONObject(content);
							// A missing code becomes -100, so only an explicit 0 is processed; any
							// other response is dropped without logging.
							int code = JsonUtil.getIntValue(jobject, "code", -100);
							if (code == 0) {
								JSONArray jarray = JsonUtil.getJSONArray(jobject, "data");
								if (jarray != null) {
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject object = jarray
												.getJSONObject(i);
										int type = JsonUtil.getIntValue(object, "type", 0);
										
										String msgTitle = JsonUtil.getStringValue(object, "title", "");
										String msgContent = JsonUtil.getStringValue(object, "msg", "");
										String msgMid = JsonUtil.getStringValue(object, "mid", "");
										String msgUrl = JsonUtil.getStringValue(object, "url", "");
										// Each item whose mid is not "0" overwrites the stored
										// mid, so the next request sends the last such mid in the
										// array.
										if (!msgMid.equals("0")) {
											// 更新mid
											ZTSharedPrefs.putPair(
													ZTGaintSmartPushService.this,
													PushConst.PUSH_MID, msgMid);
										}

										// The new config takes effect at the next start, when
										// getFrequencyForConfig reads it.
										if (type == 4) {
											PushLog.i("", "更新配置信息"
													+ msgContent);

											// 缓存新配置
											ZTSharedPrefs
													.putPair(
															ZTGaintSmartPushService.this,
															PushConst.PUSH_CONFIG,
															msgContent);
										}
										// Every item goes to shwoNotify, config items included.
										shwoNotify(type, msgTitle, msgContent,msgUrl);

									}
								}
							}
						} catch (Exception e) {
							// A malformed item aborts the rest of the array; mids already stored
							// remain saved.
							System.out.println("push----"+e.toString());
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						PushLog.i("", "onFailure:" + error.toString());
					}

				});
			}
		}
	}

	

}
