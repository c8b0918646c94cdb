package org.cocos2dx.lib;

/** Receives the result code of a share: 1 success, 0 cancelled, -1 error, -2 client missing. */
public interface FinishShareListener {
    void finishshare(int issuccess);
}
