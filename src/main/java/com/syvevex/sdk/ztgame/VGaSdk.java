/*
 * Connects the game to the platform SDK reached through IZTLibBase: startup, login with an
 * activation check, payment, quit, logout, account switching, role reporting, lifecycle
 * forwarding, sharing, and promo QR codes. Most SDK results come back through onFinished(what,
 * errcode, json), and this class turns them into wujiGa calls. A successful login fills uid, mac,
 * token and pt_id, then starts activation, whose results reach mImztListener. The QR code listener
 * sets m_NativeImagePath and m_shortURL, which the share, clipboard and gallery methods then read.
 */
package com.syvevex.sdk.ztgame;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OneKeyShareCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ScreenShot;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valrovo.ZTGameActive;
import com.valrovo.promotercode.IPromoteCodeListener;
import com.valrovo.promotercode.ZTPromoteCode;
import com.valrovo.ztactiveplugin.IMZTActiveTListener;
import com.valrovo.ztactiveplugin.ZTActiveView;
import com.pelrevan.Wuji;
import com.syvevex.giant.WujiGiant;
import com.syvevex.gateway.wujiGa;
import com.ztgame.mobileappsdk.common.IZTLibBase;
import com.ztgame.mobileappsdk.common.IZTListener;
import com.ztgame.mobileappsdk.common.ZTDeviceInfo;
import com.ztgame.mobileappsdk.common.ZTPayInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VGaSdk implements IZTListener{

	/**
	 * Set to true once a login request has been posted, and reset to false when a login succeeds.
	 */
	private static boolean islog = false;
	private String uid;
	private String mac;
	private String token;
	private int pt_id;
	/**
	 * Cleared on every successful login and set only by activation code 0. For code 6 it decides
	 * between reporting login success and opening the activation window.
	 */
	private Boolean isActived = false;

	/**
	 * The share image path; a successful QR code generation replaces it with the saved file's
	 * path. showShare falls back to a remote image when this file is missing, but QZone sharing
	 * uses the path even then.
	 */
	private String m_NativeImagePath = "sdcard/Wuji/face/wuji2dcode.png";
	/**
	 * Holds the last share type passed to shareGame.
	 */
	public int m_sPlatFrom = 1;

	@SuppressLint("ShowToast")
	private IMZTActiveTListener mImztListener = new IMZTActiveTListener() {
		public void onFinished(int what, String result) {
			switch (what) {
			case 0:// 激活成功
				isActived = true;
				wujiGa.loginSuccess();
				Toast.makeText(Wuji.getGameActivity(), "激活成功！", Toast.LENGTH_LONG).show();

				break;
			case 6:
				if (isActived) {
					wujiGa.loginSuccess();
				} else {
					if (!ZTActiveView.isShow) {
						ZTGameActive.getInstance().showActiveWindow();
					}
				}

				break;
			case 3:
				wujiGa.loginSuccess();
				break;
			case 4:
				if (!ZTActiveView.isShow) {
					ZTGameActive.getInstance().showActiveWindow();
				}

				break;
			case 5:
				ZTGameActive.getInstance().isActived();

				break;
			case -1:// 结果失败
				Toast.makeText(Wuji.getGameActivity(), result, Toast.LENGTH_LONG).show();
			default:
				break;
			}
			// Every code is logged here after the switch, including codes that are not handled.
			wujiGa.ZTLog("TEST", "=======================what=" + what + result + "===========================");

		}
	};

	/**
	 * SDK result dispatch keyed by what: 8 init, 1 login, 3 payment, 4 quit, 7 logout, 20 QQ
	 * group. Any other value is only logged at the end.
	 */
	@Override
	public void onFinished(int what, int errcode, JSONObject json_obj) {
		switch (what) {
		case 8:// 初始化
			if(errcode == 0){
				wujiGa.ZTLog("init", json_obj.toString());
			  IZTLibBase.getInstance().getPlatform();//渠道号
			  wujiGa.ZTLog("init", json_obj.toString());
				// The game is told that init finished only when errcode is 0; other errcodes reach
				// only the closing log.
				wujiGa.sdkinitfinish(1);
			}

			break;
		case 1:// 登录
			if (errcode == 0) {
			 // The activation flag is reset so each newly logged-in account goes through the
			 // activation check again.
			 isActived = false;
			  islog = false;
			  wujiGa.ZTLog("TEST", json_obj.toString());
			  try {
				// Keys are read in order. A missing key throws, leaving the earlier fields set and
				// skipping activation init, so this login is never reported to the game.
				token = json_obj.getString("token");
				uid = json_obj.getString("accid");
				mac = json_obj.getString("mac");
				pt_id = json_obj.getInt("channel");
				int channelId = IZTLibBase.getInstance().getPlatform();
				// Login success is not reported here. The activation listener reports it once
				// activation answers.
				ZTGameActive.getInstance().init("YOUR_GAME_ID", channelId + "", uid, Wuji.getGameActivity(),
						mImztListener, true);
				wujiGa.ZTLog("TEST", "=======================login===========================");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			break;
		case 3:// 支付
			// Payment codes map as 0 to 1, 1 to 4 and -1 to 2; any other errcode is not reported.
			if (errcode == 0) {
				wujiGa.isrechargeSuccess(1);
				}else if(errcode == 1){
					wujiGa.isrechargeSuccess(4);
				}
			  else if (errcode == -1) {
				wujiGa.isrechargeSuccess(2);
				}
			break;
		case 4:// 退出
			// errcode 2 is reported as 1000 and the app keeps running; any other errcode finishes
			// the activity and ends the process.
			if(errcode == 2){
				wujiGa.ZTLog("TEST", "ZTGAME_QUIT22222222222");
				wujiGa.isrechargeSuccess(1000);
			}else{
					Wuji.getGameActivity().finish();
					System.exit(0);
			}
			  break;
		case 7:// 注销
			  // Logout is posted to the UI thread because it acts on the activity.
			  Wuji.getGameActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Wuji.getGameActivity().logoutAccount();
					
				}
			});
			
			  break;
		case 20:// QQ群
			// The QQ group join is issued only from this branch, and only when errcode is 0.
			if(errcode == 0){
				IZTLibBase.getInstance().joinQQGroup();
			}
			break;
		default:
			break;
		}
		wujiGa.ZTLog("giant", what + "####" + errcode + "####" + json_obj);
	}

	/**
	 * Only calls isHasJoinQQGroup; the join itself happens in the what 20 branch of onFinished.
	 */
	public void joinQQGroup() {

		IZTLibBase.getInstance().isHasJoinQQGroup();
	}
	public void logoutGame(){
		IZTLibBase.getInstance().logoutZtgame();
	}

	public void enterUserCenter() {

		IZTLibBase.getInstance().enterCenterZTGame();
	}

	/**
	 * 提示该渠道尚未配置QQ群
	 */
	public void NoQQGroup() {
		Wuji.getGameActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(Wuji.getGameActivity(), "该渠道尚未配置QQ群", Toast.LENGTH_LONG).show();
			}
		});
	}
	/**
	 * Returns the SDK device id, which is read twice: once for the log and once for the return
	 * value.
	 */
	public String getIDFA(){
		wujiGa.ZTLog("TEST", "idfa.........." + ZTDeviceInfo.getInstance().getDeviceId());
		return ZTDeviceInfo.getInstance().getDeviceId();
	}
	public void switchAccount() {
		Wuji.getGameActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
		
		IZTLibBase.getInstance().switchAccountZTGame();
			}
		});
	}
	
	/**
	 * Turns the SDK's boolean into 1 or 0 for the game side.
	 */
	public int isswitchAccount(){
		int canSwitch =0;
		if (IZTLibBase.getInstance().isHasSwitchAccountZTGame())
			canSwitch = 1;
		return canSwitch;
	}

	/**
	 * Does nothing and reports nothing when no user is logged in. Otherwise it sets the zone
	 * before building the order.
	 */
	public void recharge(String cardid, String name, int money, int ismonthcard, int zoneid) {

		if (!IZTLibBase.getInstance().isLogined()) {
		} else {
			IZTLibBase.getInstance().setZoneId(zoneid + "");
			wujiGa.ZTLog("giant", cardid + ":" + name + ":" + money + ":" + ismonthcard);
			ZTPayInfo payInfo = new ZTPayInfo();
			// The amount is converted to cents, so a money value of 6 becomes 600.
			payInfo.setAmount(money * 100);// 金额(单位分)
			payInfo.setMoneyName("元宝");// 点卡名称
			// The name "YUEKA" gives the month-card product name. Platforms 34, 30 and 53 join the
			// prefix and the name directly, while the others insert "*": name "60" becomes "元宝60"
			// or "元宝*60".
			if (!name.equals("YUEKA")) {
				if (IZTLibBase.getInstance().getPlatform() == 34 ||
					IZTLibBase.getInstance().getPlatform() == 30 ||
						IZTLibBase.getInstance().getPlatform() == 53) {
					payInfo.setProductName("元宝" + name);// 产品名称
				}else{
					payInfo.setProductName("元宝" + "*" + name);//产品名称
				}
			} else {
				payInfo.setProductName("月卡");// 产品名称
			}
			// Only the value 1 marks the order as a month card.
			if (ismonthcard == 1) {
				payInfo.setMonthCard(true);// 是否购买月卡
			} else {
				payInfo.setMonthCard(false);
			}
			payInfo.setExchangeRatio(17);// 兑换比例
			// cardid is always passed through as the extra field, and for platforms 53 and 107 it
			// is also the product id.
			payInfo.setExtra(cardid);// 透传参数
			if ((IZTLibBase.getInstance().getPlatform() == 53)||(IZTLibBase.getInstance().getPlatform() == 107)) {
				payInfo.setProductId(cardid);
			}
			IZTLibBase.getInstance().payZTGame(payInfo);
			wujiGa.ZTLog("giant", "finish_recharge" + payInfo.getProductName());
		}
	}

	/**
	 * These getters return null, or 0 for pt_id, until a login callback has parsed its JSON.
	 */
	public String getUid() {
		return uid;
	}

	public String getMac() {
		return mac;
	}

	public String getToken() {
		return token;
	}
	public int getPT_ID() {
		return pt_id;
	}
	/**
	 * The login report is posted to the UI thread, while role creation and level-up below run on
	 * the caller's thread.
	 */
	public void loginOkZTGame(final String roleId, final String roleName, final String roleLevel, final String zoneId, final String zoneName){
		Wuji.getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
			IZTLibBase.getInstance().loginOkZTGame(roleId, roleName, roleLevel, zoneId, zoneName);
			}
		});
	}
	public void createRoleZTGame(String roleId, String roleName, String roleLevel, String zoneId, String zoneName){
		IZTLibBase.getInstance().createRoleZTGame(roleId, roleName, roleLevel, zoneId, zoneName);
	}
	public void roleLevelUpZTGame(String roleId, String roleName, String zoneId, String zoneName, int roleLevel){
		IZTLibBase.getInstance().roleLevelUpZTGame(roleId, roleName, zoneId, zoneName, roleLevel);
	}
	/**
	 * The SDK instance is created later on the UI thread, not before this method returns.
	 */
	public static void newSDKGAInstance() {
		Wuji.getGameActivity().runOnUiThread(new Runnable() {

			public void run() {
				IZTLibBase.newInstance(Wuji.getGameActivity());
			}
		});

	}

	/**
	 * Registers this object as the listener, so the init result arrives as what 8. The platform is
	 * read right after the init call and handed to wujiGa.
	 */
	public void init() {	    
		IZTLibBase.getInstance().initZTGame("YOUR_GAME_ID", "武极天下", true, VGaSdk.this);
		IZTLibBase.getInstance().enableDebugMode();
		wujiGa.setPlatForm(IZTLibBase.getInstance().getPlatform());
	}
	public void setZoneId(int id){
		IZTLibBase.getInstance().setZoneId("" + id);
	}

	/**
	 * The type argument is ignored. Platform 90 logs in with "1" as the first argument, and every
	 * other platform with "0".
	 */
	public void loginGASDK(int type) {
		Wuji.getGameActivity().runOnUiThread(new Runnable() {

			public void run() {
				if (IZTLibBase.getInstance().getPlatform() == 90)
					IZTLibBase.getInstance().loginZTGame("1", "武极天下", true);
				else
					IZTLibBase.getInstance().loginZTGame("0", "武极天下", true);
				islog = true;
			}

		});
	}

	public boolean isLogined() {
		return IZTLibBase.getInstance().isLogined();
	}

	/**
	 * Static lifecycle forwarders: each passes one activity event to the SDK's matching method,
	 * and the host activity has to call them from its own callbacks.
	 */
	public static void onPause() {
		IZTLibBase.getInstance().onPauseZTGame();
	}

	public static void onStop() {
		IZTLibBase.getInstance().onStopZTGame();
	}

	public static void onRseume(){
		IZTLibBase.getInstance().onResumeZTGame();
	}

	public static void onDestroy() {
		IZTLibBase.getInstance().destroyZTGame();
	}

	public static void onStart() {
		IZTLibBase.getInstance().onStartZTGame();
	}

	public static void onRestart() {
		IZTLibBase.getInstance().onRestartZTGame();
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		IZTLibBase.getInstance().onConfigurationChangedZTGame(newConfig);
	}

	public static void onNewIntent(Intent intent) {
		IZTLibBase.getInstance().onNewIntentZTGame(intent);
	}

	public static void onSaveInstaceState(Bundle b) {
		IZTLibBase.getInstance().onSaveInstanceState(b);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		IZTLibBase.getInstance().onActivityResultZTGame(requestCode, resultCode, data);
	}
	/**
	 * On the UI thread, 1 shares to WeChat, 2 to Moments, 3 to Weibo and 4 to QZone; any other
	 * type does nothing.
	 */
	public void shareGame(final String content , final String url, final int type) {
		m_sPlatFrom = type;
		Wuji.getGameActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (type) {
				case 1:
					showShare(false, Wechat.NAME, false, content , url);
					break;
				case 2:
					showShare(false, WechatMoments.NAME, false, content , url);
					break;
				case 3:
					showShare(false, SinaWeibo.NAME, false, content , url);
					break;
				case 4:
					 showShare_QZone(false, QZone.NAME, false, content, url);
					 break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * These return WujiGiant's stored location values as strings.
	 */
	public String getlongitude(){
		
		return String.valueOf(WujiGiant.longitude);
	}
	public String getlatitude(){
		
		return String.valueOf(WujiGiant.latitude);	
	}
	public String getcityname(){
		return String.valueOf(WujiGiant.city);
	}
	
	// 分享sdk
	private void showShare(boolean silent, String platform, boolean captureView, String content, String url) {
		final OnekeyShare oks = new OnekeyShare();
		Context context = Wuji.getGameActivity();
		oks.setTitle("武极天下手游");
		if (content != null && (platform == SinaWeibo.NAME)) {
			oks.setText(content);
		}
		else
			oks.setText(content);
		File file = new File(m_NativeImagePath);
		if (file.exists()) {
			oks.setImagePath(m_NativeImagePath);
		}else{
			oks.setImageUrl("http://game.example/upload/images/get01.png");
		}

		oks.setUrl("http://game.example");

		oks.setFilePath(null);
		oks.setComment(null);
		oks.setSite(null);
		oks.setSiteUrl(null);
		oks.setVenueName("wujitianxia");
		oks.setVenueDescription("This is a beautiful place!");
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		String theme = "classic";
		// SKYBLUE is used only when the theme string equals that theme's lowercase name; otherwise
		// CLASSIC.
		if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals(theme)) {
			oks.setTheme(OnekeyShareTheme.SKYBLUE);
		} else {
			oks.setTheme(OnekeyShareTheme.CLASSIC);
		}

		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 新浪微博分享时附带位置信息
		if (platform == SinaWeibo.NAME) {
			if (WujiGiant.latitude != 0) {
				oks.setLatitude((float) WujiGiant.latitude);
				oks.setLongitude((float) WujiGiant.longitude);
			}
		}
		oks.setCallback(OneKeyShareCallback.getInstance());
		oks.show(context);

	}
	/**
	 * The title link is the short URL from the last QR code, or "" when none has been generated
	 * yet.
	 */
	private void showShare_QZone(boolean silent, String platform, boolean captureView, String content, String url) {
		final OnekeyShare oks = new OnekeyShare();
		Context context = Wuji.getGameActivity();
		oks.setTitle("武极天下手游");

		oks.setTitleUrl(getshortURL());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(content);
		oks.setImagePath(m_NativeImagePath);//QZoneSharing
		oks.setSite("武极天下手游");
		oks.setSiteUrl("http://game.example");
		oks.setCallback(OneKeyShareCallback.getInstance());
		oks.setPlatform(platform);
		oks.show(context);
	}

	/**
	 * The logo number of the last set2DCode request; it becomes part of the saved QR file name.
	 */
	public int LOGOTAG = 0;

	// 获取二维码信息
	public String m_path = null;

	/**
	 * The logo number picks the icon name, so logo 2 gives "twodicon2". The save directory goes
	 * into m_path on the UI thread before generation starts, and the listener reads it there.
	 */
	public void set2DCode(final int width, int logo, final String path) {
		LOGOTAG = logo;
		final String iconname = "twodicon" + logo;
		wujiGa.ZTLog("TEST", "iconname:" + iconname + width);
		Wuji.getGameActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				m_path = path;
				wujiGa.setTwoDCodeInit();
				ZTPromoteCode.getInstance().generatePromoteCode(width, iconname,
						false, Code_listener);

			}
		});
	}

	/**
	 * Success requires code 0 and a bitmap. The listener then keeps the short URL, saves the
	 * bitmap under m_path as wuji2dcode_<LOGOTAG>.png, points the share image at that file and
	 * reports 1; anything else reports 2. LOGOTAG is read when the result arrives, not when the
	 * request was made.
	 */
	private IPromoteCodeListener Code_listener = new IPromoteCodeListener() {

		@Override
		public void onResult(final int code, String errmsg, final String shortUrl, final Bitmap codeBitmap) {
			Wuji.getGameActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (code == 0 && codeBitmap != null) {
						m_shortURL = shortUrl;
						m_NativeImagePath = ScreenShot.shoot(2, codeBitmap,
								"wuji2dcode_" + LOGOTAG + ".png", null, m_path);
						wujiGa.ZTLog("TEST", "m_NativeImagePath:" + m_NativeImagePath);
						wujiGa.finishgettwodcode(1);

					} else {
						wujiGa.finishgettwodcode(2);
					}
				}

			});
		}
	};
	public String m_shortURL=null;
	/**
	 * Returns "" rather than null before any QR code has been made.
	 */
	public String getshortURL() {
		if (m_shortURL == null) {
			return "";
		}
		return m_shortURL;
	}
	/**
	 * Copies only when a short URL exists and SDK_INT is above 11; otherwise it does nothing and
	 * shows no message.
	 */
	public void savetomemtory() {
		Wuji.getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 下面的代码只在API Level大于11的时候才能使用
				
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {  
					if (m_shortURL != null) {
						ClipboardManager c = (ClipboardManager) Wuji.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);  
						c.setPrimaryClip(ClipData.newPlainText("wujitianxia", m_shortURL));
						Toast.makeText(Wuji.getGameActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * Saves the current share image path on the caller's thread. The toast appears only when a
	 * short URL exists, so saving the default path shows no message.
	 */
	public void savetogallery() {
		ScreenShot.saveImageToGallery(Wuji.getGameActivity(), null, m_NativeImagePath);
		Wuji.getGameActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 下面的代码只在API Level大于11的时候才能使用
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {  
					if (m_shortURL != null) {
						Toast.makeText(Wuji.getGameActivity(), "已保存至相册", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * 打开论坛
	 */
	public void openBBSZTGame() {
		
	// Game id comes from the SDK's user info map; the channel is passed as a string.
	String gameid = IZTLibBase.getUserInfo().get("game_id");
	int channelid =	IZTLibBase.getInstance().getPlatform();
	IZTLibBase.getInstance().openBBSZTGame(gameid, channelid+"");
	}
	

}
