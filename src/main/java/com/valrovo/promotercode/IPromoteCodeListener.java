package com.valrovo.promotercode;

import android.graphics.Bitmap;

/** Receives a promoter QR code: code 0 with the short URL and the QR bitmap, else a failure text. */
public interface IPromoteCodeListener {
	void onResult(int code, String errmsg, String shortUrl, Bitmap codeBitmap);
}
