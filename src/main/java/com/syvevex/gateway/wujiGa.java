/*
 * Static gateway that native game code and Java callers use to reach one shared VGaSdk object.
 * Every forwarding method delegates to the static instence field, so loginSDKGA, getInstence or
 * getSDKInstence must run first to create and init it. The native methods carry results back into
 * native code. loginSuccess ties the login flow together: it binds the push accounts, hands the
 * SDK uid, token and id to native reqLogin, then initialises the promoter code with the optional
 * HttpURL set by setHttpURL.
 */
package com.syvevex.gateway;

import com.valrovo.ZTGameActive;
import com.valrovo.promotercode.ZTPromoteCode;
import com.valrovo.smartpush.ZTGaintSmartMsgPush;
import com.pelrevan.Wuji;
import com.syvevex.giant.WujiGiant;
import com.syvevex.sdk.ztgame.VGaSdk;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.ztgame.mobileappsdk.common.IZTLibBase;

/***SDK 网关   门面模式*/
public class wujiGa {
	
	/**
	 * Shared SDK object; it stays null until the constructor or getSDKInstence creates it, and
	 * neither replaces it once it is set.
	 */
	private static VGaSdk instence =null;

	private static wujiGa m_this=null;
	/**
	 * Set true only by loginSuccess; the constructor resets it on every construction,
	 * getSDKInstence only when it creates the SDK.
	 */
	private static boolean	m_flagislogin =false;
	/**
	 * An empty value makes setTwoDCodeInit use the default promoter-code init overload.
	 */
	public static String HttpURL ="";

	 private wujiGa()
	 {
		 if(instence==null)
		 {
			 VGaSdk sdk = new VGaSdk();
			 sdk.init();
			 instence = sdk;
		 }
		 
		 m_flagislogin =false;
	 }
	 //获取调用SDK的实例
	 public static VGaSdk getSDKInstence()
	 {
		 if(instence ==null)
		 {
			 VGaSdk sdk =new VGaSdk();
			 // Unlike the constructor, this path also calls the static newSDKGAInstance before
			 // init.
			 VGaSdk.newSDKGAInstance();
			 sdk.init();
			 instence =sdk;
			 m_flagislogin =false;
		 }
		 return instence;
	 }

	 public static wujiGa getInstence()
	 {
		 if(m_this == null)
		 {
			 m_this =new wujiGa();
		 }
		 return m_this;
	 }

	 /**
	  * Logging sink with an empty body, so the log calls in this class produce no output.
	  */
	 public static void ZTLog(String tag, String value) {
		 
	 }


	public static void loginSDKGA(int type)
	{
		// Creating the singleton first guarantees instence exists before the login call is
		// forwarded.
		getInstence();
		instence.loginGASDK(type);
	}
	public static void loginOkZTGame(String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
	{
		instence.loginOkZTGame(roleId, roleName, roleLevel, zoneId, zoneName);
	}
	public static void rechargeSdk(String orderid,String rolename,int rechargecount,int rmbcount,int zoneid)
	{
		instence.recharge(orderid, rolename, rechargecount, rmbcount, zoneid);
	}
	public static void createRoleZTGame(String roleId, String roleName, String roleLevel, String zoneId, String zoneName)
	{
		instence.createRoleZTGame(roleId, roleName, roleLevel, zoneId, zoneName);
	}
	public static void roleLevelUpZTGame(String roleId, String roleName, String zoneId, String zoneName, int level)
	{
		instence.roleLevelUpZTGame(roleId, roleName, zoneId, zoneName, level);
	}
	
	public static void loginSuccess()
	{
		m_flagislogin =true;
		ZTGameActive.getInstance().closeActiveWindow();
		// The accid entry serves as both the push account and the promoter open id below.
		String userid =IZTLibBase.getUserInfo().get("accid");
		ZTLog("TEST", "loginSuccessloginSuccessloginSuccessloginSuccess"+userid);
		// Xiaomi push account binding only on platform 28 or in test builds
		if(IZTLibBase.getInstance().getPlatform() == 28 || WujiGiant.isTest)
		{
			MiPushClient.setUserAccount(Wuji.getGameActivity(), userid, null);
		}
		ZTGaintSmartMsgPush.getInstance().reportUserInfo(Wuji.getGameActivity(), userid);
		// Runs after the push steps and before the promoter code is initialised, passing the SDK's
		// uid, token and numeric id to native code.
		reqLogin(instence.getUid(), instence.getToken(), instence.getPT_ID());
		setTwoDCodeInit();
	}

	public static native void finishgettwodcode(int _finshcmd);
	public static native void ButtonTouch(String button, String action);
	public static native void WheelTouch(int tag, String button, String action);
	public static native void isrechargeSuccess(int istrade);


	public static native void finishshare(int flag);
	public static native void sdkinitfinish(int flag);
	public static native void reqLogin(String uid, String token, int ptid);





	public static String getlongitude()
	{
		return instence.getlongitude();
	}

	public static String getlatitude()
	{
		return instence.getlatitude();
	}

	public static void switchAccount()
	{
		instence.switchAccount();
	}

	public static int isswitchAccount()
	{
		return instence.isswitchAccount();
	}
	
	public static String getcityname()
	{
		return instence.getcityname();
	}




	public static void shareGame(String msg,String filename,int projectType)
	{
		instence.shareGame(msg,  filename, projectType);
	}

	public static void openBBSZTGame()
	{
		instence.openBBSZTGame();
	}

	public static void settwodcode(String _url,int _width,int _logo)
	{
		// Arguments are reordered: the SDK method takes width and logo before the URL.
		instence.set2DCode( _width, _logo, _url);
	}

	public static String getshortURL()
	{
		return instence.getshortURL();
	}

	/**
	 * The type argument is ignored; only the URL is kept, for later setTwoDCodeInit calls.
	 */
	public static void setHttpURL(String url ,int type)
	{
		ZTLog("TEST", "setHttpURLsetHttpURLsetHttpURLsetHttpURL:"+url);
		HttpURL = url;
	}

	public static void setTwoDCodeInit()
	{
		String gameid;
		int channelid;
		String openid;
		
		gameid  =IZTLibBase.getUserInfo().get("game_id");
		channelid =IZTLibBase.getInstance().getPlatform();
		openid  = IZTLibBase.getUserInfo().get("accid");
		
		// Example: after setHttpURL("u", 0), HttpURL is "u", so the overload that takes the URL is
		// used; the initial empty value picks the shorter overload.
		if(HttpURL.equals("")||HttpURL.equals(null))
		{
			ZTPromoteCode.getInstance().init(Wuji.getGameActivity(), gameid, String.valueOf(channelid), openid);
		}
		else
		{
			ZTPromoteCode.getInstance().init(Wuji.getGameActivity(), gameid, String.valueOf(channelid), openid, HttpURL);
		}
		
	}


	public static String getIDFA()
	{
		return instence.getIDFA();
	}

	public static void savetomemtory()
	{
		instence.savetomemtory();
	}

	public static void savetogallery()
	{
		instence.savetogallery();
	}

	public static void joinQQGroup() {
		instence.joinQQGroup();
	}

	public static void setZoneId(int zoneid) {
		instence.setZoneId(zoneid);
	}

	public static void getorsettencentinfo(int i) {
		
	}

	/**
	 * Constant result; no SDK query is made.
	 */
	public static int isTencentRecharge() {
		return 0;
	}

	public static void logoutGame() {
		instence.logoutGame();
	}

	public static void enterUserCenter() {
		instence.enterUserCenter();
	}
	public static native void setPlatForm(int type);
	
	public static void quitSDK() {

	}

}
