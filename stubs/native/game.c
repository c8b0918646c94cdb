/*
 * Stand-in for the game's native library libgame.so (the cocos2d-x game itself is not rebuilt).
 * Each native method the Java side declares logs its call and arguments through
 * android.util.Log with the tag "game", so runs and tests can see what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static void game_log(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

static const char *chars(JNIEnv *env, jstring s) {
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

JNIEXPORT void JNICALL Java_com_pelrevan_Wuji_logout(JNIEnv *env, jclass c) { game_log(env, "logout()"); }

JNIEXPORT void JNICALL Java_com_pelrevan_Wuji_reqFinish(JNIEnv *env, jclass c) { game_log(env, "reqFinish()"); }

/* The stand-in game has no resources left to download: 1 means the download is done. */
JNIEXPORT jint JNICALL Java_com_pelrevan_tools_DownLoadResources_getDownLoadState(JNIEnv *env, jclass c) {
    game_log(env, "getDownLoadState()");
    return 1;
}

JNIEXPORT void JNICALL Java_com_pelrevan_tools_ZTUpdate_updateFinish(JNIEnv *env, jclass c, jint i) {
    char line[64];
    snprintf(line, sizeof line, "updateFinish(%d)", i);
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_ZTAssetsHelp_nativeCheckSDCard(JNIEnv *env, jclass c,
        jboolean mounted, jstring root, jstring sdcard, jint pid, jlong memory) {
    char line[1024];
    snprintf(line, sizeof line, "nativeCheckSDCard(%s,%s,%s,%d,%lld)", mounted ? "true" : "false",
             chars(env, root), chars(env, sdcard), pid, (long long) memory);
    game_log(env, line);
}

#define INT_NATIVE(name) \
    JNIEXPORT void JNICALL Java_com_syvevex_gateway_wujiGa_##name(JNIEnv *env, jclass c, jint v) { \
        char line[64]; \
        snprintf(line, sizeof line, #name "(%d)", v); \
        game_log(env, line); \
    }

INT_NATIVE(finishgettwodcode)
INT_NATIVE(isrechargeSuccess)
INT_NATIVE(finishshare)
INT_NATIVE(sdkinitfinish)
INT_NATIVE(setPlatForm)

JNIEXPORT void JNICALL Java_com_syvevex_gateway_wujiGa_ButtonTouch(JNIEnv *env, jclass c, jstring button, jstring action) {
    char line[256];
    snprintf(line, sizeof line, "ButtonTouch(%s,%s)", chars(env, button), chars(env, action));
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_syvevex_gateway_wujiGa_WheelTouch(JNIEnv *env, jclass c, jint tag, jstring x, jstring y) {
    char line[256];
    snprintf(line, sizeof line, "WheelTouch(%d,%s,%s)", tag, chars(env, x), chars(env, y));
    game_log(env, line);
}

JNIEXPORT void JNICALL Java_com_syvevex_gateway_wujiGa_reqLogin(JNIEnv *env, jclass c, jstring uid, jstring token, jint ptid) {
    char line[1024];
    snprintf(line, sizeof line, "reqLogin(%s,%s,%d)", chars(env, uid), chars(env, token), ptid);
    game_log(env, line);
}
