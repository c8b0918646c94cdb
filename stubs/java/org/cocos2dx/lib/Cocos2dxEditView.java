/*
 * Stand-in for the cocos2d-x engine's text input view (the engine is not rebuilt): it keeps the
 * label of the input method's OK button.
 */
package org.cocos2dx.lib;

public class Cocos2dxEditView {
    private static String sOkButtonText;

    public static void setOkButtonText(String text) {
        sOkButtonText = text;
    }
}
