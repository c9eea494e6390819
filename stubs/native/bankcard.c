/*
 * Stand-in for the vendor's bank-card recognition engine (libbankcard_v1.0.0.so) that
 * com.megvii.bankcard.impl.RecognitionImpl loads. It is not the vendor's engine: it reads only card
 * numbers printed as dark seven-segment digits on a lighter card that fills the region.
 *
 * Rule (everything is computed from the NV21 luminance plane inside the region):
 *  1. If the 0.5th..99.5th percentile spread of the luminance is below 40 the frame is uniform: no card.
 *  2. Otsu threshold; pixels darker than it are ink.
 *  3. A text line is a run of rows that hold ink, at least 8 rows high; every run is tried.
 *  4. Glyphs are runs of inked columns inside the line. Each must be at least 0.6 of the line high
 *     and not wider than it is high; one narrower than half the widest glyph is right-aligned
 *     (a "1") and is widened to the cell width.
 *  5. In each glyph box seven windows (a top, b upper right, c lower right, d bottom, e lower left,
 *     f upper left, g middle) are lit when at least half their pixels are ink; the lit set is
 *     looked up in the model's glyph table.
 *  6. The line whose glyphs all decode, 12 to 19 of them, is the card number; none: no card.
 * Confidence of a digit = mean over its windows of |ink fraction - 0.5| * 2; overall = mean.
 * Reply: {"bankCardNumber":"...","confidence":x,"chars":[{"char":"6","confidence":x},...]};
 * no card = empty number, confidence 0, no chars. Bad input or no model: {"error":"..."}.
 *
 * Model (res/raw/bankcardmodel): text whose first line is "BANKCARD-MODEL v1", then optional
 * glyph lines "<letter or digit> <lit segments>" such as "7 abc" ('#' starts a comment). Without them
 * the seven-segment digits 0-9 below are used.
 */
#include <ctype.h>
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MIN_DIGITS 12
#define MAX_DIGITS 19
#define MAX_GLYPHS 64
#define MIN_LINE_H 8
#define MIN_SPREAD 40

static const char HEADER[] = "BANKCARD-MODEL v1";
static const char *DEFAULT_GLYPHS[10] = {
    "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"
};
/* Windows of the segments a..g as fractions of the glyph box: x0, x1, y0, y1. */
static const double WIN[7][4] = {
    {0.30, 0.70, 0.00, 0.10}, {0.90, 1.00, 0.20, 0.35}, {0.90, 1.00, 0.65, 0.80},
    {0.30, 0.70, 0.90, 1.00}, {0.00, 0.10, 0.65, 0.80}, {0.00, 0.10, 0.20, 0.35},
    {0.30, 0.70, 0.45, 0.55}
};

typedef struct { char glyph[128]; } Model; /* lit-segment mask -> char, 0 = none */
typedef struct { int x0, x1, y0, y1; } Box;
typedef struct { const uint8_t *y; int stride, thr; } Plane;

static int seg_mask(const char *s, size_t n) {
    int mask = 0;
    for (size_t i = 0; i < n; i++) {
        if (s[i] == ' ' || s[i] == '\t') continue;
        if (s[i] < 'a' || s[i] > 'g') return -1;
        mask |= 1 << (s[i] - 'a');
    }
    return mask;
}

static int add_glyph(Model *m, char c, const char *segs, size_t n) {
    int mask = seg_mask(segs, n);
    if (mask <= 0 || m->glyph[mask]) return 0;
    m->glyph[mask] = c;
    return 1;
}

static Model *parse_model(const char *buf, size_t len) {
    size_t hl = sizeof(HEADER) - 1, p = hl;
    if (len < hl || memcmp(buf, HEADER, hl) != 0) return NULL;
    if (p < len && buf[p] == '\r') p++;
    if (p < len && buf[p] != '\n') return NULL;
    Model *m = calloc(1, sizeof(Model));
    int entries = 0;
    while (m && p < len) {
        size_t s = ++p;
        while (p < len && buf[p] != '\n') p++;
        size_t e = p;
        while (e > s && (buf[e - 1] == '\r' || buf[e - 1] == ' ')) e--;
        if (e == s || buf[s] == '#') continue;
        if (e - s < 3 || !isalnum((unsigned char) buf[s]) || buf[s + 1] != ' '
            || !add_glyph(m, buf[s], buf + s + 2, e - s - 2)) {
            free(m);
            return NULL;
        }
        entries++;
    }
    for (int d = 0; m && entries == 0 && d < 10; d++)
        add_glyph(m, (char) ('0' + d), DEFAULT_GLYPHS[d], strlen(DEFAULT_GLYPHS[d]));
    return m;
}

static int ink(const Plane *pl, int x, int y) { return pl->y[(size_t) y * pl->stride + x] < pl->thr; }

static int otsu(const long *hist, long total) {
    double sum = 0, sumB = 0, best = -1;
    long wB = 0;
    int thr = 128;
    for (int i = 0; i < 256; i++) sum += (double) i * hist[i];
    for (int t = 0; t < 256; t++) {
        wB += hist[t];
        if (wB == 0) continue;
        long wF = total - wB;
        if (wF == 0) break;
        sumB += (double) t * hist[t];
        double mB = sumB / wB, mF = (sum - sumB) / wF;
        double between = (double) wB * wF * (mB - mF) * (mB - mF);
        if (between > best) { best = between; thr = t + 1; }
    }
    return thr;
}

/* Ink fraction of one segment window of a glyph box. */
static double window_ink(const Plane *pl, Box b, const double *w) {
    int bw = b.x1 - b.x0 + 1, bh = b.y1 - b.y0 + 1;
    int xa = b.x0 + (int) (w[0] * bw), xb = b.x0 + (int) (w[1] * bw);
    int ya = b.y0 + (int) (w[2] * bh), yb = b.y0 + (int) (w[3] * bh);
    if (xa > b.x1) xa = b.x1;
    if (ya > b.y1) ya = b.y1;
    if (xb <= xa) xb = xa + 1;
    if (yb <= ya) yb = ya + 1;
    long n = 0, on = 0;
    for (int y = ya; y < yb; y++)
        for (int x = xa; x < xb; x++, n++) on += ink(pl, x, y);
    return (double) on / n;
}

/* Reads one text line [y0,y1] between columns [l,r); returns the digit count, 0 if not a number. */
static int read_line(const Model *m, const Plane *pl, int l, int r, int y0, int y1,
                     char *chars, double *confs) {
    Box boxes[MAX_GLYPHS];
    int n = 0, lineH = y1 - y0 + 1, cellW = 0;
    for (int x = l; x < r;) {
        int has = 0;
        for (int y = y0; y <= y1 && !has; y++) has = ink(pl, x, y);
        if (!has) { x++; continue; }
        if (n == MAX_GLYPHS) return 0;
        Box b = {x, x, y1, y0};
        for (; x < r; x++) {
            int col = 0;
            for (int y = y0; y <= y1; y++)
                if (ink(pl, x, y)) {
                    col = 1;
                    if (y < b.y0) b.y0 = y;
                    if (y > b.y1) b.y1 = y;
                }
            if (!col) break;
            b.x1 = x;
        }
        int bw = b.x1 - b.x0 + 1, bh = b.y1 - b.y0 + 1;
        if (bh * 10 < lineH * 6 || bw > bh) return 0;
        if (bw > cellW) cellW = bw;
        boxes[n++] = b;
    }
    if (n < MIN_DIGITS || n > MAX_DIGITS || cellW < 3) return 0;
    for (int i = 0; i < n; i++) {
        Box b = boxes[i];
        if ((b.x1 - b.x0 + 1) * 2 < cellW) b.x0 = b.x1 - cellW + 1 < l ? l : b.x1 - cellW + 1;
        int mask = 0;
        double conf = 0;
        for (int s = 0; s < 7; s++) {
            double f = window_ink(pl, b, WIN[s]);
            if (f >= 0.5) mask |= 1 << s;
            conf += (f >= 0.5 ? f - 0.5 : 0.5 - f) * 2 / 7;
        }
        if (!m->glyph[mask]) return 0;
        chars[i] = m->glyph[mask];
        confs[i] = conf;
    }
    return n;
}

/* Finds the card number in the region; returns its length (0 = no card). */
static int recognize(const Model *m, const uint8_t *y, int stride, int l, int t, int r, int b,
                     char *chars, double *confs) {
    long hist[256] = {0}, total = (long) (r - l) * (b - t), acc = 0;
    for (int yy = t; yy < b; yy++)
        for (int x = l; x < r; x++) hist[y[(size_t) yy * stride + x]]++;
    int lo = -1, hi = 0;
    for (int i = 0; i < 256; i++) {
        acc += hist[i];
        if (lo < 0 && acc * 200 > total) lo = i;
        if (acc * 200 <= total * 199) hi = i + 1;
    }
    if (hi - lo < MIN_SPREAD) return 0;
    Plane pl = {y, stride, otsu(hist, total)};
    int best = 0;
    char c[MAX_GLYPHS];
    double f[MAX_GLYPHS];
    for (int yy = t; yy < b;) {
        int has = 0;
        for (int x = l; x < r && !has; x++) has = ink(&pl, x, yy);
        if (!has) { yy++; continue; }
        int y0 = yy;
        while (yy < b) {
            has = 0;
            for (int x = l; x < r && !has; x++) has = ink(&pl, x, yy);
            if (!has) break;
            yy++;
        }
        int n = yy - y0 >= MIN_LINE_H ? read_line(m, &pl, l, r, y0, yy - 1, c, f) : 0;
        if (n > best) {
            best = n;
            memcpy(chars, c, n);
            memcpy(confs, f, n * sizeof(double));
        }
    }
    return best;
}

JNIEXPORT jlong JNICALL
Java_com_megvii_bankcard_impl_RecognitionImpl_nativeInit(JNIEnv *env, jobject thiz, jobject context,
                                                         jbyteArray data) {
    if (data == NULL) return 0;
    jsize len = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) return 0;
    Model *m = parse_model((const char *) bytes, (size_t) len);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return (jlong) (intptr_t) m;
}

JNIEXPORT jstring JNICALL
Java_com_megvii_bankcard_impl_RecognitionImpl_nativeRecognizeData(
        JNIEnv *env, jobject thiz, jlong handle, jbyteArray nv21Data, jint imageFormat,
        jint width, jint height, jint left, jint top, jint right, jint bottom) {
    const Model *m = (const Model *) (intptr_t) handle;
    if (m == NULL) return (*env)->NewStringUTF(env, "{\"error\":\"model not loaded\"}");
    if (imageFormat != 0 || nv21Data == NULL || width <= 0 || height <= 0
        || (*env)->GetArrayLength(env, nv21Data) < (jlong) width * height * 3 / 2
        || left < 0 || top < 0 || right > width || bottom > height || left >= right || top >= bottom)
        return (*env)->NewStringUTF(env, "{\"error\":\"invalid image\"}");
    jbyte *y = (*env)->GetByteArrayElements(env, nv21Data, NULL);
    if (y == NULL) return NULL;
    char chars[MAX_GLYPHS];
    double confs[MAX_GLYPHS], total = 0;
    int n = recognize(m, (const uint8_t *) y, width, left, top, right, bottom, chars, confs);
    (*env)->ReleaseByteArrayElements(env, nv21Data, y, JNI_ABORT);

    /* Numbers are printed without %f so that the C locale of the host cannot change the decimal mark. */
    char number[MAX_GLYPHS + 1], list[1024], json[1280];
    int len = 0, milli;
    list[0] = 0;
    for (int i = 0; i < n; i++) {
        number[i] = chars[i];
        total += confs[i];
        milli = (int) (confs[i] * 1000 + 0.5);
        len += snprintf(list + len, sizeof list - len, "%s{\"char\":\"%c\",\"confidence\":%d.%03d}",
                        i ? "," : "", chars[i], milli / 1000, milli % 1000);
    }
    number[n] = 0;
    milli = n ? (int) (total / n * 1000 + 0.5) : 0;
    snprintf(json, sizeof json, "{\"bankCardNumber\":\"%s\",\"confidence\":%d.%03d,\"chars\":[%s]}",
             number, milli / 1000, milli % 1000, list);
    return (*env)->NewStringUTF(env, json);
}

JNIEXPORT void JNICALL
Java_com_megvii_bankcard_impl_RecognitionImpl_nativeRelease(JNIEnv *env, jobject thiz, jlong handle) {
    free((void *) (intptr_t) handle);
}

JNIEXPORT jstring JNICALL
Java_com_megvii_bankcard_impl_RecognitionImpl_nativeGetVersion(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, "1.0.0-standin");
}
