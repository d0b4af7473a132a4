/*
 * The native side of com.youdao.YMeeting.utils.RGB2YUVUtils: converts one RGBA_8888 plane, as an
 * ImageReader gives it (rows rowStride bytes apart, pixels pixelStride bytes apart), into YUV 4:2:0
 * (I420: the Y plane, then U and V at half width and half height), with the BT.601 video-range
 * formula. ScreenRecordService passes the row stride and pixel stride as the last two arguments.
 */
#include <jni.h>
#include <stdint.h>

static uint8_t clamp(int v) {
    return (uint8_t) (v < 0 ? 0 : (v > 255 ? 255 : v));
}

JNIEXPORT jbyteArray JNICALL
Java_com_youdao_YMeeting_utils_RGB2YUVUtils_rgb2yuv(JNIEnv *env, jclass clazz, jbyteArray rgba,
                                                    jint width, jint height, jint rowStride,
                                                    jint pixelStride) {
    if (rgba == NULL || width <= 0 || height <= 0 || pixelStride < 4 || rowStride < width * pixelStride) {
        return NULL;
    }
    jsize length = (*env)->GetArrayLength(env, rgba);
    if ((jlong) rowStride * (height - 1) + (jlong) width * pixelStride > length) {
        return NULL;
    }
    int chromaWidth = (width + 1) / 2, chromaHeight = (height + 1) / 2;
    jsize ySize = width * height, cSize = chromaWidth * chromaHeight;
    jbyteArray out = (*env)->NewByteArray(env, ySize + 2 * cSize);
    if (out == NULL) {
        return NULL;
    }
    uint8_t *src = (uint8_t *) (*env)->GetByteArrayElements(env, rgba, NULL);
    uint8_t *dst = (uint8_t *) (*env)->GetByteArrayElements(env, out, NULL);
    uint8_t *u = dst + ySize, *v = u + cSize;
    for (int row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
            const uint8_t *p = src + row * rowStride + col * pixelStride;
            int r = p[0], g = p[1], b = p[2];
            dst[row * width + col] = clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
            if ((row & 1) == 0 && (col & 1) == 0) {
                int c = (row / 2) * chromaWidth + col / 2;
                u[c] = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                v[c] = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
            }
        }
    }
    (*env)->ReleaseByteArrayElements(env, rgba, (jbyte *) src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, (jbyte *) dst, 0);
    return out;
}
