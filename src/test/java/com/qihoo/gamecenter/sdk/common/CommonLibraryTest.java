/*
 * Checks two utilities of the qihoo common library on the Robolectric application context held in
 * the field: a user-experience flag that PayStats reads back after it is set, and a top toast
 * whose view text ToastUtil's caller can read.
 */
package com.qihoo.gamecenter.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.qihoo.gamecenter.sdk.common.stats.PayStats;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The qihoo common library's calls that rest on its utilities. */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userExperienceSettingIsKept() {
        // The flag reads true in a fresh application, so the later false read shows that the write
        // was stored.
        assertTrue(PayStats.isUserExperience(context));
        PayStats.setUserExperience(context, false);
        assertFalse(PayStats.isUserExperience(context));
    }

    @Test
    public void toastShowsTheText() {
        ToastUtil.showTopToast(context, "saved");
        // The toast's view is cast to TextView, so this check holds only while showTopToast shows
        // a plain text view.
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
