/*
 * Stand-in for ChemDrawBridge.dll, the Windows JNI bridge that hosts ChemDraw's drawing control,
 * neither of which can run here. It draws nothing: it keeps one control's drawing as a byte
 * buffer, reads the installed ProgIDs from CHEMDRAW_PROGIDS, and sends the listener its events.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define J(ret, name, ...) JNIEXPORT ret JNICALL \
	Java_com_welvitix_chemdraw_ChemDrawControl_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)

static jobject listener;
static int live, readOnly, width, height, formatCount;
static jbyte *drawing;
static jsize length;
static char *formats[256];

static void send(JNIEnv *env, const char *method, const char *signature, jboolean arg)
{
	if (listener)
		(*env)->CallVoidMethod(env, listener,
			(*env)->GetMethodID(env, (*env)->GetObjectClass(env, listener), method, signature), arg);
}

/* Replaces the drawing with data, which it takes over, unless there is no control or it is read-only. */
static void change(JNIEnv *env, jbyte *data, jsize n)
{
	if (!live || readOnly)
	{
		free(data);
		return;
	}
	free(drawing);
	drawing = data;
	length = n;
	send(env, "onDrawingChange", "()V", 0);
}

J(jobjectArray, GetInstalledVersions)
{
	char *ids = strdup(getenv("CHEMDRAW_PROGIDS") ? getenv("CHEMDRAW_PROGIDS") : ""), *list[64], *id;
	int n = 0;
	for (id = strtok(ids, ";"); id && n < 64; id = strtok(NULL, ";"))
		list[n++] = id;
	jobjectArray result = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
	for (int i = 0; i < n; i++)
		(*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, list[i]));
	free(ids);
	return result;
}

J(void, addListener, jobject l)
{
	listener = (*env)->NewGlobalRef(env, l);
}

J(void, removeListener, jobject l)
{
	(*env)->DeleteGlobalRef(env, listener);
	listener = NULL;
}

J(void, DestroyControl)
{
	free(drawing);
	drawing = NULL;
	live = readOnly = length = 0;
}

J(void, InitializeControl, jstring clsid)
{
	Java_com_welvitix_chemdraw_ChemDrawControl_DestroyControl(env, self);
	live = 1;
	send(env, "onActivate", "(Z)V", JNI_TRUE);
}

J(void, SetControlSize, jint x, jint y, jint cx, jint cy)
{
	width = cx;
	height = cy;
}

J(void, ClearDrawing)
{
	change(env, NULL, 0);
}

J(void, SetReadOnlyControl, jboolean flag)
{
	readOnly = flag;
}

J(void, SetMolecule, jbyteArray data)
{
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *copy = malloc(n + 1);
	(*env)->GetByteArrayRegion(env, data, 0, n, copy);
	change(env, copy, n);
}

static jbyteArray getDrawing(JNIEnv *env)
{
	jbyteArray result = (*env)->NewByteArray(env, length);
	(*env)->SetByteArrayRegion(env, result, 0, length, drawing);
	return result;
}

J(jbyteArray, GetNativeMolecule)
{
	return getDrawing(env);
}

J(jbyteArray, GetMolecule, jstring format)
{
	return getDrawing(env);
}

J(jboolean, HasDrawing)
{
	return length > 0;
}

J(jstring, SaveStructure, jstring fileName)
{
	const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
	char path[4096] = "/tmp/ChemDrawXXXXXX";
	FILE *f = *name ? fopen(strncpy(path, name, sizeof path - 1), "wb") : fdopen(mkstemp(path), "wb");
	(*env)->ReleaseStringUTFChars(env, fileName, name);
	int saved = f && fwrite(drawing, 1, length, f) == (size_t)length;
	if (f && fclose(f))
		saved = 0;
	return (*env)->NewStringUTF(env, saved ? path : "");
}

J(void, ReadStructure, jstring filePath)
{
	const char *name = (*env)->GetStringUTFChars(env, filePath, NULL);
	FILE *f = fopen(name, "rb");
	(*env)->ReleaseStringUTFChars(env, filePath, name);
	if (!f)
		return;
	fseek(f, 0, SEEK_END);
	long n = ftell(f);
	rewind(f);
	jbyte *data = n >= 0 ? malloc(n + 1) : NULL;
	if (data && fread(data, 1, n, f) == (size_t)n)
		change(env, data, n);
	else
		free(data);
	fclose(f);
}

J(jint, RegisterClipboardFormat, jstring format)
{
	const char *name = (*env)->GetStringUTFChars(env, format, NULL);
	int i = 0;
	while (i < formatCount && strcmp(formats[i], name))
		i++;
	if (i == formatCount && formatCount < 256)
		formats[formatCount++] = strdup(name);
	(*env)->ReleaseStringUTFChars(env, format, name);
	return 0xC000 + i;
}
