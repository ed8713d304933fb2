/* Stand-in for the game's native library cocos2dcpp (the cocos2d-x engine and the game's C++
 * side): the natives that Java calls, each logged through android.util.Log under the tag
 * "cocos2dcpp" so that a run can see them. */
#include <jni.h>

static void logLine(JNIEnv *env, jstring message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d",
                                            "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), message);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_showAlert(JNIEnv *env, jclass cls,
                                                                   jstring message) {
    logLine(env, message);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_AppActivity_savePay(JNIEnv *env, jclass cls) {
    logLine(env, (*env)->NewStringUTF(env, "savePay"));
}
