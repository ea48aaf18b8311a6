/*
 * Stand-in for the app's native library "native-lib" (its source is not part of the project):
 * PermissionBusinessManager.log(context) writes one line to the Android log and nothing else.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_ellelio_ide_component_base_permission_PermissionBusinessManager_log(JNIEnv *env, jobject self, jobject context) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "native-lib"),
                                (*env)->NewStringUTF(env, "permission request"));
}
