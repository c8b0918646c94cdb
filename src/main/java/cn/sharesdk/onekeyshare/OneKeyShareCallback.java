/*
 * A single shared listener receives each share result and passes one number to the
 * FinishShareListener set last through setListener. Each result calls that listener directly, so
 * setListener has to run before any share result arrives.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.ClientNotExistException;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import org.cocos2dx.lib.FinishShareListener;

/** Turns share results into the codes of FinishShareListener: 1 success, 0 cancelled, -1 error, -2 client missing. */
public class OneKeyShareCallback implements PlatformActionListener {
	private static final OneKeyShareCallback instance = new OneKeyShareCallback();
	private FinishShareListener listener;

	public static OneKeyShareCallback getInstance() {
		return instance;
	}

	public void setListener(FinishShareListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(String platform, int action, HashMap<String, Object> result) {
		listener.finishshare(1);
	}

	@Override
	public void onError(String platform, int action, Throwable error) {
		// Only a ClientNotExistException gives -2; every other error gives -1.
		listener.finishshare(error instanceof ClientNotExistException ? -2 : -1);
	}

	@Override
	public void onCancel(String platform, int action) {
		listener.finishshare(0);
	}
}
