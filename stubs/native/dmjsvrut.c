/*
 * Stand-in for DBMaker's native library libdmjsvrut (restore, tape, rename, xdelta), which can't be had:
 * each native of zenvedex.svrmgrlib that the server manager calls is forwarded to the static Java method of the
 * same name and arguments in zenvedex.DmJsvrut (stubs/src/main/java), which does the work.
 * Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux -o libdmjsvrut.so dmjsvrut.c
 */
#include <jni.h>

static jmethodID find(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, "zenvedex/DmJsvrut");
    if (*cls == NULL)
        return NULL;
    return (*env)->GetStaticMethodID(env, *cls, name, sig);
}

/* forwards to zenvedex.DmJsvrut.NAME(SIG) with the call's arguments; -1 when the method can't be found */
#define FORWARD(NAME, SIG, ...) \
    { jclass c; jmethodID m = find(env, &c, NAME, SIG); \
      if (m == NULL) return -1; \
      return (*env)->CallStaticIntMethod(env, c, m, __VA_ARGS__); }

#define FN(name) JNICALL Java_zenvedex_svrmgrlib_##name

JNIEXPORT jint FN(utrolsvr)(JNIEnv *env, jobject self, jint mode, jint fo, jint sp, jbyteArray rtime,
    jbyteArray db, jbyteArray config, jbyteArray his, jbyteArray fohis, jbyteArray sphis, jbyteArray msg, jint flag)
FORWARD("utrolsvr", "(III[B[B[B[B[B[B[BI)I", mode, fo, sp, rtime, db, config, his, fohis, sphis, msg, flag)

JNIEXPORT jint FN(utBeginBackupTape)(JNIEnv *env, jobject self, jlongArray h, jbyteArray tape, jbyteArray db, jint type)
FORWARD("utBeginBackupTape", "([J[B[BI)I", h, tape, db, type)

JNIEXPORT jint FN(utPrepareTapeFile)(JNIEnv *env, jobject self, jlongArray h, jbyteArray logical, jbyteArray physical)
FORWARD("utPrepareTapeFile", "([J[B[B)I", h, logical, physical)

JNIEXPORT jint FN(utWriteToTape)(JNIEnv *env, jobject self, jlongArray h, jlongArray off)
FORWARD("utWriteToTape", "([J[J)I", h, off)

JNIEXPORT jint FN(utEndBackupTape)(JNIEnv *env, jobject self, jlongArray h)
FORWARD("utEndBackupTape", "([J)I", h)

JNIEXPORT jint FN(utEjectTape)(JNIEnv *env, jobject self, jbyteArray dev, jlongArray h)
FORWARD("utEjectTape", "([B[J)I", dev, h)

JNIEXPORT jint FN(utLoadBackupTape)(JNIEnv *env, jobject self, jbyteArray dev, jlongArray h)
FORWARD("utLoadBackupTape", "([B[J)I", dev, h)

JNIEXPORT jint FN(utBeginRestoreTape)(JNIEnv *env, jobject self, jlongArray h, jbyteArray tape, jint bak)
FORWARD("utBeginRestoreTape", "([J[BI)I", h, tape, bak)

JNIEXPORT jint FN(utSetTapeFile)(JNIEnv *env, jobject self, jlongArray h, jbyteArray name, jbyteArray dest)
FORWARD("utSetTapeFile", "([J[B[B)I", h, name, dest)

JNIEXPORT jint FN(utReadFromTape)(JNIEnv *env, jobject self, jlongArray h, jlongArray off)
FORWARD("utReadFromTape", "([J[J)I", h, off)

JNIEXPORT jint FN(utEndRestoreTape)(JNIEnv *env, jobject self, jlongArray h)
FORWARD("utEndRestoreTape", "([J)I", h)

JNIEXPORT jint FN(utGetNextFile)(JNIEnv *env, jobject self, jlongArray h, jbyteArray name, jbyteArray desc, jintArray size)
FORWARD("utGetNextFile", "([J[B[B[I)I", h, name, desc, size)

JNIEXPORT jint FN(utGetFileCount)(JNIEnv *env, jobject self, jlongArray h, jintArray count)
FORWARD("utGetFileCount", "([J[I)I", h, count)

JNIEXPORT jint FN(utGetTimeStamp)(JNIEnv *env, jobject self, jlongArray h, jbyteArray ts)
FORWARD("utGetTimeStamp", "([J[B)I", h, ts)

JNIEXPORT jint FN(utGetDBName)(JNIEnv *env, jobject self, jlongArray h, jbyteArray db)
FORWARD("utGetDBName", "([J[B)I", h, db)

JNIEXPORT jint FN(utGetBackupType)(JNIEnv *env, jobject self, jlongArray h, jintArray type)
FORWARD("utGetBackupType", "([J[I)I", h, type)

JNIEXPORT jint FN(utGetTapeError)(JNIEnv *env, jobject self, jint code, jbyteArray msg)
FORWARD("utGetTapeError", "(I[B)I", code, msg)

JNIEXPORT jint FN(utDbRename)(JNIEnv *env, jobject self, jbyteArray from, jbyteArray to)
FORWARD("utDbRename", "([B[B)I", from, to)

JNIEXPORT jint FN(utXdeltaEncode)(JNIEnv *env, jobject self, jbyteArray base, jbyteArray nf, jbyteArray diff, jbyteArray msg)
FORWARD("utXdeltaEncode", "([B[B[B[B)I", base, nf, diff, msg)

JNIEXPORT jint FN(utXdeltaDecode)(JNIEnv *env, jobject self, jbyteArray base, jbyteArray diff, jbyteArray nf, jbyteArray msg)
FORWARD("utXdeltaDecode", "([B[B[B[B)I", base, diff, nf, msg)

JNIEXPORT jint FN(createRealHistoryFile)(JNIEnv *env, jobject self, jbyteArray config, jbyteArray db, jbyteArray his, jbyteArray real)
FORWARD("createRealHistoryFile", "([B[B[B[B)I", config, db, his, real)
