/*
 * Stand-in for the native library "videoplayer" behind com.evmevex.video.VideoPlayer (the
 * vendor's H.264 renderer). Plain renderer stand-in: createPlayer hands out a handle,
 * setSurfaceView keeps the surface of a handle, addVideoData counts the frames and bytes given to
 * a handle, destroyPlayer frees it. Nothing is decoded or drawn.
 */
#include <jni.h>
#include <string.h>

#define MAX_PLAYERS 64

struct player {
	int used;
	jobject surface;
	long frames;
	long bytes;
};

static struct player players[MAX_PLAYERS];

/* handle = index + 1, so 0 never names a player */
static struct player *find(jlong handle)
{
	if (handle < 1 || handle > MAX_PLAYERS || !players[handle - 1].used) {
		return NULL;
	}
	return &players[handle - 1];
}

JNIEXPORT jlong JNICALL Java_com_evmevex_video_VideoPlayer_createPlayer(JNIEnv *env, jclass cls)
{
	for (int i = 0; i < MAX_PLAYERS; i++) {
		if (!players[i].used) {
			memset(&players[i], 0, sizeof(players[i]));
			players[i].used = 1;
			return i + 1;
		}
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer_destroyPlayer(JNIEnv *env, jclass cls, jlong handle)
{
	struct player *p = find(handle);
	if (p == NULL) {
		return;
	}
	if (p->surface != NULL) {
		(*env)->DeleteGlobalRef(env, p->surface);
	}
	memset(p, 0, sizeof(*p));
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer_setSurfaceView(JNIEnv *env, jclass cls, jlong handle, jobject surface)
{
	struct player *p = find(handle);
	if (p == NULL) {
		return;
	}
	if (p->surface != NULL) {
		(*env)->DeleteGlobalRef(env, p->surface);
	}
	p->surface = surface == NULL ? NULL : (*env)->NewGlobalRef(env, surface);
}

JNIEXPORT void JNICALL Java_com_evmevex_video_VideoPlayer_addVideoData(JNIEnv *env, jclass cls, jlong handle, jbyteArray data)
{
	struct player *p = find(handle);
	if (p == NULL || data == NULL) {
		return;
	}
	p->frames++;
	p->bytes += (*env)->GetArrayLength(env, data);
}
