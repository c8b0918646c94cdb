/*
 * Builds the player's promoter link from the stored page and account fields and sends it to the
 * short-URL service. A success answer with code 0 gives a short URL that drawCode encodes as a QR
 * bitmap with an optional centred icon. init must come first, because the link and the icon lookup
 * use its activity and values. Every outcome reaches the listener once, through onResult.
 */
package com.valrovo.promotercode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ztgame.mobileappsdk.http.AsyncHttpClient;
import com.ztgame.mobileappsdk.http.AsyncHttpResponseHandler;
import com.ztgame.mobileappsdk.http.RequestParams;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the player's promoter QR code: the promoter link (the page given to init, with the game,
 * channel and player) is shortened by the promo server, and the short URL is drawn as a QR code
 * with the named drawable in its middle.
 */
public class ZTPromoteCode {
	public static final String PROMOTE_PAGE_URL = "http://promo.example/promote";
	public static final String SHORT_URL_API = "http://promo.example/api/short-url";

	private static ZTPromoteCode instance;
	private Activity activity;
	private String gameId;
	private String channel;
	private String openId;
	/**
	 * Stays the default page unless the five-argument init is given another one.
	 */
	private String pageUrl = PROMOTE_PAGE_URL;

	public static ZTPromoteCode getInstance() {
		if (instance == null) {
			instance = new ZTPromoteCode();
		}
		return instance;
	}

	/**
	 * Same as the full init with the default promoter page.
	 */
	public void init(Activity activity, String gameId, String channel, String openId) {
		init(activity, gameId, channel, openId, PROMOTE_PAGE_URL);
	}

	public void init(Activity activity, String gameId, String channel, String openId, String httpUrl) {
		this.activity = activity;
		this.gameId = gameId;
		this.channel = channel;
		this.openId = openId;
		this.pageUrl = httpUrl;
	}

	/** Answers on the main thread; isDebug logs the links. */
	public void generatePromoteCode(final int width, final String iconName, final boolean isDebug,
			final IPromoteCodeListener listener) {
		// A page with no query gets "?game_id=…", and a page that already has a query gets
		// "&game_id=…", so the three values always form the link's query.
		String link = pageUrl + (pageUrl.contains("?") ? "&" : "?") + "game_id=" + gameId + "&channel_id=" + channel
				+ "&openid=" + openId;
		RequestParams params = new RequestParams();
		params.put("url", link);
		new AsyncHttpClient().get(SHORT_URL_API, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONObject json = new JSONObject(content);
					// A nonzero server code goes to the listener unchanged with the server's msg,
					// and there is no URL or bitmap.
					if (json.getInt("code") != 0) {
						listener.onResult(json.getInt("code"), json.optString("msg"), null, null);
						return;
					}
					String shortUrl = json.getString("short_url");
					if (isDebug) {
						Log.d("ZTPromoteCode", shortUrl + " <- " + link);
					}
					listener.onResult(0, "", shortUrl, drawCode(shortUrl, width, iconName));
				} catch (JSONException | WriterException e) {
					listener.onResult(-1, e.toString(), null, null);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				listener.onResult(-1, error.toString(), null, null);
			}
		});
	}

	private Bitmap drawCode(String text, int width, String iconName) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		// The highest error correction keeps the code readable under the icon.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A margin of one module keeps a thin white border, so most of the width goes to the code
		// itself.
		hints.put(EncodeHintType.MARGIN, 1);
		// The writer scales the modules to fill a width by width matrix.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, width, hints);
		int[] pixels = new int[width * width];
		for (int y = 0; y < width; y++) {
			for (int x = 0; x < width; x++) {
				// The matrix is read as column x, row y; the pixel array is row-major, so a width
				// of 300 fills 90000 entries.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
		// getIdentifier gives 0 when the app has no drawable of that name, and the code is then
		// left without an icon.
		int iconId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
		Bitmap icon = iconId == 0 ? null : BitmapFactory.decodeResource(activity.getResources(), iconId);
		if (icon != null) {
			// The icon covers a fifth of the side, centred: for a width of 300, side is 60 and
			// left is 120, so the icon fills 120 to 180 on both axes.
			int side = width / 5;
			int left = (width - side) / 2;
			// A null source rectangle scales the whole icon into the target square.
			new Canvas(bitmap).drawBitmap(icon, null, new Rect(left, left, left + side, left + side), null);
		}
		return bitmap;
	}
}
