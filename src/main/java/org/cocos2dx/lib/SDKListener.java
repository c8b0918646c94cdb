package org.cocos2dx.lib;

/** What the GL view asks the activity on the back key and at shutdown. */
public interface SDKListener {
    Boolean isNeedbackDialog();

    void doBackDialog();

    void destroySdk();
}
