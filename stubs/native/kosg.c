/* Stand-in for the game's native library libkosg (the Cocos2d-x game itself is not rebuilt here):
 * it holds the native methods of JNITools and UpdateTools; each prints its name and arguments to
 * standard output through System.out. decryptString hands back its input unchanged. */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

static void say_strings(JNIEnv *env, const char *name, int count, jstring *args) {
	char line[2048];
	int n = snprintf(line, sizeof line, "%s", name);
	for (int i = 0; i < count && n < (int) sizeof line; i++) {
		const char *arg = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : "null";
		n += snprintf(line + n, sizeof line - n, " %s", arg);
		if (args[i]) {
			(*env)->ReleaseStringUTFChars(env, args[i], arg);
		}
	}
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_setDeviceInfo(JNIEnv *env, jclass c,
		jstring deviceId, jstring model, jstring network, jstring mac, jstring osVersion, jstring phone) {
	jstring args[] = {deviceId, model, network, mac, osVersion, phone};
	say_strings(env, "setDeviceInfo", 6, args);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onLoginSucceed(JNIEnv *env, jclass c, jstring uid) {
	say_strings(env, "onLoginSucceed", 1, &uid);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onSwitchSucceed(JNIEnv *env, jclass c, jstring uid) {
	say_strings(env, "onSwitchSucceed", 1, &uid);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onLogoutSucceed(JNIEnv *env, jclass c) {
	say(env, "onLogoutSucceed");
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onPaySucceed(JNIEnv *env, jclass c) {
	say(env, "onPaySucceed");
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_reportLog(JNIEnv *env, jclass c, jstring tag, jstring text) {
	jstring args[] = {tag, text};
	say_strings(env, "reportLog", 2, args);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onDownloadApkError(JNIEnv *env, jclass c) {
	say(env, "onDownloadApkError");
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_JNITools_onDownloadApkProgress(JNIEnv *env, jclass c, jint current, jint max) {
	char line[64];
	snprintf(line, sizeof line, "onDownloadApkProgress %d %d", current, max);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_brisario_sdk_UpdateTools_extractAssetsSuccess(JNIEnv *env, jclass c) {
	say(env, "extractAssetsSuccess");
}

JNIEXPORT jstring JNICALL Java_com_brisario_sdk_UpdateTools_decryptString(JNIEnv *env, jclass c, jstring text) {
	say(env, "decryptString");
	return text;
}
