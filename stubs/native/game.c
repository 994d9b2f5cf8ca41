/*
 * Stand-in for the game's native library cocos2djs (the Cocos2d-x game itself is not part of
 * this project): MainActivity's four natives log their name and arguments through
 * android.util.Log under the tag "game", so the log shows what the game received.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, int count, jstring *args)
{
    char line[8192];
    size_t len = snprintf(line, sizeof line, "%s(", name);
    for (int i = 0; i < count && len < sizeof line; i++) {
        const char *text = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
        len += snprintf(line + len, sizeof line - len, "%s%s", i ? ", " : "", text ? text : "null");
        if (text)
            (*env)->ReleaseStringUTFChars(env, args[i], text);
    }
    if (len < sizeof line)
        snprintf(line + len, sizeof line - len, ")");
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_elrinex_citycraft_MainActivity_hotPackProcess(JNIEnv *env, jobject self, jstring jsArguments)
{
    logCall(env, "hotPackProcess", 1, &jsArguments);
}

JNIEXPORT void JNICALL Java_com_elrinex_citycraft_MainActivity_sdkLogInSuccess(JNIEnv *env, jclass cls,
        jstring userName, jstring userId, jstring token)
{
    jstring args[] = { userName, userId, token };
    logCall(env, "sdkLogInSuccess", 3, args);
}

JNIEXPORT void JNICALL Java_com_elrinex_citycraft_MainActivity_switchAccount(JNIEnv *env, jclass cls)
{
    logCall(env, "switchAccount", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_elrinex_citycraft_MainActivity_quitGame(JNIEnv *env, jclass cls)
{
    logCall(env, "quitGame", 0, NULL);
}
