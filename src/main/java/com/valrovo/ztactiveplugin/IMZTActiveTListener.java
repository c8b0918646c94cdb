package com.valrovo.ztactiveplugin;

/**
 * Receives the activation answers: 0 a key activated the account, 3 the account needs no
 * activation, 4 the account is not activated, 5 ask again, 6 the window was closed, -1 a failure
 * with its text.
 */
public interface IMZTActiveTListener {
	void onFinished(int what, String result);
}
