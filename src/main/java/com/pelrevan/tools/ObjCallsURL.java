/*
 * Opens a URL string with an ACTION_VIEW intent from the game activity, so the system picks an app
 * to handle it; null is ignored.
 */
package com.pelrevan.tools;

import android.content.Intent;
import android.net.Uri;

import com.pelrevan.Wuji;

public class ObjCallsURL {
    public static void openURL(String pString) {
        if (pString != null) {
            System.out.print(pString);
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(pString));
            Wuji.getGameActivity().startActivity(it);
        }
    }
}
