package com.pelrevan.tools;

import android.content.Intent;
import android.net.Uri;

import com.pelrevan.Wuji;

public class ObjCallsURL {
    public static void openURL(String pString) {
        if (pString != null) {
            String tmp = pString;
            System.out.print(tmp);
            Intent it = new Intent("android.intent.action.VIEW", Uri.parse(tmp));
            Wuji.getGameActivity().startActivity(it);
        }
    }
}
