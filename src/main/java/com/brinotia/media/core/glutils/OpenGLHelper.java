package com.brinotia.media.core.glutils;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.GLES20;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * EGL/GL helpers for the encoders, and the CPU texture store: on the plain path a "texture" is an
 * id that names a Bitmap held here, so frames move between renderers and encoders without a GPU.
 */
public class OpenGLHelper {

    private static final String TAG = "OpenGLHelper";
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private static final Map<Integer, Bitmap> sTextures = new ConcurrentHashMap<>();
    private static final AtomicInteger sNextTexture = new AtomicInteger(0x40000);

    /** Picks an RGBA8888 config, with a depth buffer if asked and recordable for a codec surface. */
    public static EGLConfig getConfig(boolean withDepth, boolean recordable, EGLDisplay display) {
        int[] attribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_DEPTH_SIZE, withDepth ? 16 : 0,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        if (recordable) {
            attribs[attribs.length - 3] = EGL_RECORDABLE_ANDROID;
            attribs[attribs.length - 2] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        if (!EGL14.eglChooseConfig(display, attribs, 0, configs, 0, configs.length, num, 0) || num[0] <= 0) {
            Log.w(TAG, "no EGL config");
            return null;
        }
        return configs[0];
    }

    /** Compiles and links a program; -1 when either shader or the link fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return -1;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return -1;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return -1;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    // ---------------- CPU textures ----------------

    /** A new, empty CPU texture id. */
    public static int genTexture() {
        return sNextTexture.getAndIncrement();
    }

    /** Stores a copy of the bitmap under the id (the caller may recycle its own). */
    public static void texImage(int textureId, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            deleteTexture(textureId);
            return;
        }
        sTextures.put(textureId, bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /** Keeps the bitmap itself under the id (the caller gives it up). */
    public static void putTexture(int textureId, Bitmap bitmap) {
        if (bitmap == null) {
            deleteTexture(textureId);
        } else {
            sTextures.put(textureId, bitmap);
        }
    }

    public static Bitmap getTexture(int textureId) {
        return sTextures.get(textureId);
    }

    public static void deleteTexture(int textureId) {
        sTextures.remove(textureId);
    }

    /**
     * The CPU texture stretched to width x height as a new bitmap (like a full-viewport quad and
     * a read-back), or null when the id names no CPU texture.
     */
    public static Bitmap readTexture(int textureId, int width, int height) {
        Bitmap src = sTextures.get(textureId);
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        return scale(src, width, height);
    }

    /** Nearest-neighbour scaling through pixel arrays (works without a drawing backend). */
    public static Bitmap scale(Bitmap src, int width, int height) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        int[] in = new int[sw * sh];
        src.getPixels(in, 0, sw, 0, 0, sw, sh);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = Math.min(sh - 1, (int) ((y + 0.5f) * sh / height));
            for (int x = 0; x < width; x++) {
                int sx = Math.min(sw - 1, (int) ((x + 0.5f) * sw / width));
                out[y * width + x] = in[sy * sw + sx];
            }
        }
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dst.setPixels(out, 0, width, 0, 0, width, height);
        return dst;
    }

    /**
     * src placed into a width x height frame: mode 0 stretches, 1 fits inside keeping the aspect
     * (black bars), 2 fills keeping the aspect (cropped).
     */
    public static Bitmap scaleWithMode(Bitmap src, int width, int height, int mode) {
        int sw = src.getWidth();
        int sh = src.getHeight();
        if (mode == 0 || sw * height == sh * width) {
            return scale(src, width, height);
        }
        float s = mode == 1 ? Math.min(width / (float) sw, height / (float) sh) : Math.max(width / (float) sw, height / (float) sh);
        int dw = Math.max(1, Math.round(sw * s));
        int dh = Math.max(1, Math.round(sh * s));
        Bitmap scaled = scale(src, dw, dh);
        int[] in = new int[dw * dh];
        scaled.getPixels(in, 0, dw, 0, 0, dw, dh);
        int[] out = new int[width * height];
        java.util.Arrays.fill(out, 0xff000000);
        int ox = (width - dw) / 2;
        int oy = (height - dh) / 2;
        for (int y = 0; y < height; y++) {
            int sy = y - oy;
            if (sy < 0 || sy >= dh) continue;
            for (int x = 0; x < width; x++) {
                int sx = x - ox;
                if (sx < 0 || sx >= dw) continue;
                out[y * width + x] = in[sy * dw + sx];
            }
        }
        Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dst.setPixels(out, 0, width, 0, 0, width, height);
        return dst;
    }

    /** Draws overlay (scaled to ow x oh) over base at (left, top) with source-over blending, in place. */
    public static void blend(Bitmap base, Bitmap overlay, int left, int top, int ow, int oh) {
        if (ow <= 0 || oh <= 0) {
            return;
        }
        Bitmap o = (overlay.getWidth() == ow && overlay.getHeight() == oh) ? overlay : scale(overlay, ow, oh);
        int bw = base.getWidth();
        int bh = base.getHeight();
        int[] bp = new int[bw * bh];
        base.getPixels(bp, 0, bw, 0, 0, bw, bh);
        int[] op = new int[ow * oh];
        o.getPixels(op, 0, ow, 0, 0, ow, oh);
        for (int y = 0; y < oh; y++) {
            int by = top + y;
            if (by < 0 || by >= bh) continue;
            for (int x = 0; x < ow; x++) {
                int bx = left + x;
                if (bx < 0 || bx >= bw) continue;
                int s = op[y * ow + x];
                int a = s >>> 24;
                if (a == 0) continue;
                int i = by * bw + bx;
                if (a == 255) {
                    bp[i] = s;
                    continue;
                }
                int d = bp[i];
                int r = (((s >> 16) & 0xff) * a + ((d >> 16) & 0xff) * (255 - a)) / 255;
                int g = (((s >> 8) & 0xff) * a + ((d >> 8) & 0xff) * (255 - a)) / 255;
                int b = ((s & 0xff) * a + (d & 0xff) * (255 - a)) / 255;
                int da = d >>> 24;
                int oa = a + da * (255 - a) / 255;
                bp[i] = (oa << 24) | (r << 16) | (g << 8) | b;
            }
        }
        base.setPixels(bp, 0, bw, 0, 0, bw, bh);
    }
}
