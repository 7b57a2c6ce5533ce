/*
 * Owns one EGL display, config, context and surface, and runs GL work blocks on a dedicated
 * ProcessQueue thread where that context is current. The constructor only starts the queue;
 * getShared or setSharedContext enqueues initEgl, and a later queued block creates a surface (a
 * 1x1 pbuffer, or a window surface from a TextureView, SurfaceView or SurfaceTexture) and makes it
 * current. Surface creation reads display and config, so initEgl must have run on the queue first.
 * Blocks given to submitOrDefer while paused or before a surface exists wait in pendingBlocks
 * until an attach or surface-creation call hands them to the queue. Failures inside queued blocks
 * are recorded in errorCode for consumeErrorCode, and release tears EGL down on the queue thread
 * before quitting it.
 */
package sdk.android.innshortvideo.innimageprocess.b;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;

public class ProcessManager {

    /**
     * The errorCode values: ERROR_CREATE_SURFACE for a failed surface, ERROR_MAKE_CURRENT for a
     * failed eglMakeCurrent, ERROR_INIT_DISPLAY for eglInitialize, ERROR_CHOOSE_CONFIG for
     * chooseConfig and ERROR_CREATE_CONTEXT for eglCreateContext.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_CREATE_SURFACE = 1;
    public static final int ERROR_MAKE_CURRENT = 2;
    public static final int ERROR_INIT_DISPLAY = 3;
    public static final int ERROR_CHOOSE_CONFIG = 4;
    public static final int ERROR_CREATE_CONTEXT = 5;

    public static final String LOG_TAG = "FastImageContext";

    /**
     * Created lazily by getShared under LOCK and cleared by releaseShared, so the next getShared
     * builds a fresh instance.
     */
    private static ProcessManager sharedInstance;
    /**
     * Attribute key that chooseConfig appends, with value 1, when a recordable config is requested
     * on API 18 or later.
     */
    private static final int RECORDABLE_ATTRIB = 0x3142;
    private static Object LOCK = new Object();

    /**
     * Read-and-clear: each error is returned once, then reset to ERROR_NONE.
     */
    public int consumeErrorCode() {
        int ret = errorCode;
        errorCode = ERROR_NONE;
        return ret;
    }

    /**
     * Created only by initSurface when the 1x1 pbuffer cannot be made; its SurfaceTexture then
     * backs a window surface instead. destroyEgl and release free it.
     */
    private SurfaceTextureHolder surfaceTextureHolder;
    private SurfaceView surfaceView;

    /**
     * The view most recently passed to attachTextureView or attachSurfaceView; detachWindow acts
     * only for this exact object, and initSurface and recreatePbufferSurface reset it to null.
     */
    private Object attachedTarget = null;
    /**
     * Set to null by release, so any later call that uses the queue throws NullPointerException;
     * release must be the last call.
     */
    private ProcessQueue queue;
    private ArrayList<GLRenderer> destroyables = null;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;// 显示管理者
    private EGLConfig config = null;// 配置信息
    /**
     * Volatile because submitOrDefer and isContextReady read it on caller threads while queued
     * blocks on the queue thread replace it.
     */
    private volatile EGLSurface surface = EGL14.EGL_NO_SURFACE;// 画布
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;// 上下文
    /**
     * Passed as the share context to eglCreateContext in initEgl; while it is still EGL_NO_CONTEXT
     * the new context shares no GL objects.
     */
    private EGLContext sharedContext = EGL14.EGL_NO_CONTEXT;// 共享上下文

    /**
     * Holds blocks deferred by submitOrDefer. A LinkedBlockingDeque lets caller threads add to it
     * while another thread drains it.
     */
    private Queue<ProcessQueue.ExecuteBlock> pendingBlocks;
    /**
     * While true, enqueue drops blocks without keeping them and submitOrDefer parks them in
     * pendingBlocks.
     */
    private volatile boolean paused;
    /**
     * Written by blocks on the queue thread and read by callers, hence volatile.
     */
    private volatile int errorCode;

    public ProcessManager() {
        this(-1);
    }

    /**
     * Starts the queue thread at once but creates no EGL state; getShared passes 5 here, the
     * no-argument constructor passes -1.
     */
    public ProcessManager(int capacity) {
        queue = new ProcessQueue("FastImage context queue", capacity);
        pendingBlocks = new LinkedBlockingDeque<>();
        queue.start();
        paused = false;
    }

    public void swapBuffers() {
        // eglSwapBuffers acts on the calling thread's EGL state, so this belongs inside a block
        // running on the queue thread.
        EGL14.eglSwapBuffers(display, surface);
    }

    public void pause() {
        // paused is set before the flush, so blocks arriving meanwhile are already dropped by
        // enqueue or deferred by submitOrDefer.
        paused = true;
        queue.flush();
    }

    public void resume() {
        // Deferred blocks are not resubmitted here; they stay in pendingBlocks until an attach,
        // initSurface or recreatePbufferSurface call drains them.
        paused = false;
    }

    /**
     * 在队列中销毁renderer
     * @param destroyable
     */
    public void destroyRenderer(final GLRenderer destroyable) {
        // A null renderer is ignored.
        if (destroyable == null) {
            return;
        }
        // Goes straight to queue.enqueue rather than enqueue(), so the destroy block is queued
        // even while paused and runs on the thread that owns the context.
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                destroyable.destroy();
            }
        });
    }

    public void flushQueue() {
        queue.flush();
    }

    public void enqueue(ProcessQueue.ExecuteBlock executeBlock) {
        // 只要没有暂停就把执行的任务加入到队列中
        if (!paused) {
            queue.enqueue(executeBlock);
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Flushes, then tears down on the queue thread via runSync, then quits the queue.
        queue.flush();

        // quit drops what is still queued, so the teardown runs before it.
        queue.runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                destroyEgl();
                if (surfaceTextureHolder != null) {
                    surfaceTextureHolder.release();
                    surfaceTextureHolder = null;
                }
            }
        });
        queue.quit();
        queue = null;
    }

    /**
     * Runs on the queue thread: eglReleaseThread and the unbinding eglMakeCurrent act on the
     * calling thread's EGL state. The context is destroyed while still current, and EGL frees it
     * once the following eglMakeCurrent unbinds it.
     */
    private void destroyEgl() {
        if (!EGL14.eglDestroyContext(display, eglContext)) {
            Log.e(LOG_TAG, "eglDestroyContext:" + EGL14.eglGetError());
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        // Resetting the handles makes isContextReady report false and lets submitOrDefer defer new
        // blocks again.
        surface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglTerminate(display);
        EGL14.eglReleaseThread();
        display = EGL14.EGL_NO_DISPLAY;
        config = null;

        if (surfaceTextureHolder != null) {
            surfaceTextureHolder.release();
            surfaceTextureHolder = null;
        }
    }

    /**
     * Returns true whenever the block is deferred, otherwise the result of queue.offer. Example:
     * with paused true the block goes into pendingBlocks and true comes back, and it runs only
     * after a later attach or surface-creation call drains pendingBlocks.
     */
    public boolean submitOrDefer(ProcessQueue.ExecuteBlock block) {
        if (paused) {
            Log.e(LOG_TAG, "fastimage context paused.");
            pendingBlocks.add(block);
            return true;
        }
        // Before the first surface block has run, surface is still EGL_NO_SURFACE, so early GL
        // work is deferred rather than run without a current surface.
        if (surface == EGL14.EGL_NO_SURFACE) {
            pendingBlocks.add(block);
            Log.e(LOG_TAG, "EGLSurface is null, enqueue the execute block");
            return true;
        }
        return queue.offer(block);
    }

    // The names the sessions, filters and outputs call this class by.
    public static ProcessManager getInstance() { return getShared(); }
    public void release(GLRenderer renderer) { destroyRenderer(renderer); }
    public void recycle(GLRenderer renderer) { destroyRenderer(renderer); }
    /** The view's surface is gone: back to an offscreen surface. */
    public void releaseSurface(Object eglContextObject) { recreatePbufferSurface(); }
    /**
     * Calls queue.runSync directly, so the block is handed to the queue even while paused, unlike
     * enqueue.
     */
    public void runSync(ProcessQueue.ExecuteBlock block) { queue.runSync(block); }
    public boolean runAsync(ProcessQueue.ExecuteBlock block) { return submitOrDefer(block); }
    /**
     * eglMakeCurrent binds to the calling thread, so this only has effect when called on the queue
     * thread.
     */
    public void makeCurrent() { bindCurrent(); }
    /** This instance's own EGL context, once the queue has created it. */
    public EGLContext getEglContext() {
        // A one-element array lets the anonymous block hand the value back, since captured locals
        // must be final; reading ctx[0] afterwards relies on runSync having executed the block
        // before it returns.
        final EGLContext[] ctx = new EGLContext[1];
        runSync(new ProcessQueue.ExecuteBlock() { @Override public void execute() { ctx[0] = eglContext; } });
        return ctx[0];
    }
    /** Creates the pbuffer surface (after setSharedContext made the context); 0 or the error code. */
    public int initContext() {
        // Only enqueues the pbuffer creation; the empty runSync block that follows exists for the
        // wait that runSync does, so that errorCode is read after the queue has reached this
        // point.
        recreatePbufferSurface();
        runSync(new ProcessQueue.ExecuteBlock() { @Override public void execute() { } });
        return consumeErrorCode();
    }
    /**
     * True only after initEgl has made a context and a surface block has set a surface; destroyEgl
     * makes it false again.
     */
    public boolean isContextReady() { return surface != EGL14.EGL_NO_SURFACE && eglContext != EGL14.EGL_NO_CONTEXT; }

    public long getThreadId() {
        return queue.getThreadId();
    }

    public void bindCurrent() {
        // Failure is only logged; errorCode is not set here.
        if(!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
            Log.e(LOG_TAG, "make default" + EGL14.eglGetError());
        }
    }

    public static ProcessManager getShared() {
        // Synchronizing on LOCK keeps concurrent first calls from creating two instances.
        synchronized(LOCK) {
            if (sharedInstance == null) {
                Log.i(LOG_TAG, "create fastimage shared context.");
                sharedInstance = new ProcessManager(5);
                // 在队列中初始化EGL
                sharedInstance.queue.enqueue(new ProcessQueue.ExecuteBlock() {
                    @Override
                    public void execute() {
                        sharedInstance.initEgl();
                    }
                });
                // 创建pbuffer surface
                sharedInstance.recreatePbufferSurface();
            }
        }

        return sharedInstance;
    }

    public static void releaseShared() {
        if (ProcessManager.sharedInstance != null) {
            ProcessManager.sharedInstance.release();
            ProcessManager.sharedInstance = null;
        }
    }

    public EGLContext getSharedContext() {

        // The first call only enqueues a block that captures the context current on the queue
        // thread and returns EGL_NO_CONTEXT; later calls return the captured value. If
        // setSharedContext was given a context, that given context is returned instead, not this
        // instance's own. While paused the capture block is dropped by enqueue.
        if (sharedContext == EGL14.EGL_NO_CONTEXT) {
            enqueue(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    sharedContext = EGL14.eglGetCurrentContext();
                }
            });
        }

        return sharedContext;
    }

    // 上下文共享
    public long getSharedContextHandle() {
        // Same lazy capture as getSharedContext, so on the first call the handle is read from
        // EGL_NO_CONTEXT.
        if (sharedContext == EGL14.EGL_NO_CONTEXT) {
            enqueue(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    sharedContext = EGL14.eglGetCurrentContext();
                }
            });
        }
        long nativeHandle = 0;
        // getNativeHandle exists from API 21; older releases only have the int-based getHandle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nativeHandle =  sharedContext.getNativeHandle();
        } else {
            nativeHandle =  sharedContext.getHandle();
        }
        return nativeHandle;
    }

    public void setSharedContext(EGLContext sharedContext) {
        // The field is set before initEgl is queued, so the context that initEgl creates shares GL
        // objects with the given one.
        this.sharedContext = sharedContext;
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                initEgl();
            }
        });
    }

    /**
     * 以SurfaceTexture创建window surface
     * @param surfaceTexture
     */
    public void attachSurfaceTexture(final SurfaceTexture surfaceTexture) {
        // Runs on the queue thread; an existing surface is destroyed first, and the new window
        // surface is made current with the existing context.
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (surface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, surface);
                }
                // An attribute list holding only the terminator requests the default
                // window-surface attributes.
                int[] attributes = {EGL14.EGL_NONE};
                try {
                    surface = EGL14.eglCreateWindowSurface(display, config, surfaceTexture, attributes, 0);
                } catch (IllegalArgumentException e) {
                    Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                if (surface == EGL14.EGL_NO_SURFACE) {
                    Log.e(LOG_TAG, "egl create pbuffer surface failed." + EGL14.eglGetError());
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                // Each query writes into value[0]; the sizes are only logged.
                int[] value = new int[2];
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
                Log.e(LOG_TAG, "width:" + value[0]);
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
                Log.e(LOG_TAG, "height:" + value[0]);

                // A make-current failure is only logged here; errorCode is not set, unlike
                // attachTextureView and attachSurfaceView.
                if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                    Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
                }
            }
        });

        Log.e(LOG_TAG, "pre execute block queue size:" + pendingBlocks.size());
        // Drained on the caller thread with offer, so the deferred blocks are queued behind the
        // attach block rather than run inside it.
        while (pendingBlocks.size() > 0) {
            queue.offer(pendingBlocks.poll());
        }
    }

    public void detachWindow(Object target) {
        // Compared by identity; any other object leaves the surface untouched.
        if (attachedTarget == target) {
            queue.enqueue(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    if (surface != EGL14.EGL_NO_SURFACE) {
                        EGL14.eglDestroySurface(display, surface);
                        surface = EGL14.EGL_NO_SURFACE;
                    }
                }
            });
            // Replaces the destroyed window surface with an offscreen one and clears
            // attachedTarget.
            initSurface();
        }
    }

    /**
     * 直接创建空surface
     */
    private boolean createPbufferSurface() {
        // Called only from initSurface's block on the queue thread. Returns false with errorCode
        // set on any failure, including eglMakeCurrent, which the window variant below only logs.
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
            surface = EGL14.EGL_NO_SURFACE;
        }
        // Key/value pairs ending in EGL_NONE: a 1x1 surface gives the context something to be
        // current on without any view.
        int[] values = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
        try {
            surface = EGL14.eglCreatePbufferSurface(display, config, values, 0);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
            errorCode = ERROR_CREATE_SURFACE;
            return false;
        }

        if (surface == EGL14.EGL_NO_SURFACE) {
            Log.e(LOG_TAG, "egl create pbuffer surface failed." + EGL14.eglGetError());
            errorCode = ERROR_CREATE_SURFACE;
            return false;
        }

        int[] value = new int[2];
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
        Log.i(LOG_TAG, "width:" + value[0]);
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
        Log.i(LOG_TAG, "height:" + value[0]);

        if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
            errorCode = ERROR_MAKE_CURRENT;
            Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        }

        return true;
    }

    /**
     * 创建window的surface
     * @param surfaceTexture
     */
    private boolean createWindowSurface(SurfaceTexture surfaceTexture) {
        // Unlike createPbufferSurface, this returns true even when eglMakeCurrent fails.
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        int[] attributes = {EGL14.EGL_NONE};
        try {
            surface = EGL14.eglCreateWindowSurface(display, config, surfaceTexture, attributes, 0);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
            errorCode = ERROR_CREATE_SURFACE;
            return false;
        }

        if (surface == EGL14.EGL_NO_SURFACE) {
            Log.e(LOG_TAG, "egl create pbuffer surface failed." + EGL14.eglGetError());
            errorCode = ERROR_CREATE_SURFACE;
            return false;
        }

        int[] value = new int[2];
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
        Log.e(LOG_TAG, "width:" + value[0]);
        EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
        Log.e(LOG_TAG, "height:" + value[0]);

        if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
            Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
        }
        return true;
    }

    /**
     * The return value reads errorCode when the block is enqueued, so it reflects earlier
     * failures, not the outcome of the surface creation queued here.
     */
    public boolean initSurface() {
        // 先创建空surface，失败时改用surfacetexture的surface
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                // Tries the pbuffer first; if that fails, a fresh SurfaceTextureHolder replaces
                // any old one and its SurfaceTexture backs a window surface.
                if (!createPbufferSurface()) {
                    Log.e(LOG_TAG, "create pbuffer suface error.");
                    if (surfaceTextureHolder != null) {
                        surfaceTextureHolder.release();
                        surfaceTextureHolder = null;
                    }
                    surfaceTextureHolder = new SurfaceTextureHolder();
                    if (!createWindowSurface(surfaceTextureHolder.getSurfaceTexture())) {
                        Log.e(LOG_TAG, "create surface texture surface failed.");
                        return;
                    }
                }
                // 将暂存在pendingBlocks的任务取出
                while (pendingBlocks != null && pendingBlocks.size() > 0) {
                    final ProcessQueue.ExecuteBlock block = pendingBlocks.poll();
                    block.execute();
                }
            }
        });
        // Cleared on the caller thread right away, before the queued block has run.
        attachedTarget = null;

        return errorCode == ERROR_NONE;
    }

    /**
     * Same steps as createPbufferSurface, but queued; a make-current failure sets
     * ERROR_MAKE_CURRENT without undoing the new surface.
     */
    public void recreatePbufferSurface() {
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (surface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, surface);
                    surface = EGL14.EGL_NO_SURFACE;
                }
                int[] values = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
                try {
                    surface = EGL14.eglCreatePbufferSurface(display, config, values, 0);
                } catch (IllegalArgumentException e) {
                    Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                if (surface == EGL14.EGL_NO_SURFACE) {
                    Log.e(LOG_TAG, "egl create pbuffer surface failed." + EGL14.eglGetError());
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                int[] value = new int[2];
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
                Log.i(LOG_TAG, "width:" + value[0]);
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
                Log.i(LOG_TAG, "height:" + value[0]);

                if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                    errorCode = ERROR_MAKE_CURRENT;
                    Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
                }
            }
        });
        attachedTarget = null;

        // Drained through queue.enqueue, which does not check paused, so these blocks are queued
        // even while paused; they land behind the surface block.
        while (pendingBlocks.size() > 0) {
            queue.enqueue(pendingBlocks.poll());
        }
    }

    /**
     * 创建textureview surface
     * @param textureView
     */
    public void attachTextureView(final TextureView textureView) {
        // getSurfaceTexture is read on the queue thread when the block runs; EGL14 rejects a
        // window argument it cannot use with IllegalArgumentException, which the catch below
        // records as ERROR_CREATE_SURFACE.
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (attachedTarget != null) {
                    Log.i(LOG_TAG, "detach from window:" + attachedTarget.getClass().getName());
                }
                // 销毁surface
                if (surface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, surface);
                    surface = EGL14.EGL_NO_SURFACE;
                }
                int[] attributes = {EGL14.EGL_NONE};
                try {
                    // 获取surface
                    surface = EGL14.eglCreateWindowSurface(display, config, textureView.getSurfaceTexture(), attributes, 0);
                } catch (IllegalArgumentException e) {
                    Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                if (surface == EGL14.EGL_NO_SURFACE) {
                    Log.e(LOG_TAG, "egl attach texture view failed." + EGL14.eglGetError());
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                int[] value = new int[2];
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
                Log.e(LOG_TAG, "width:" + value[0]);
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
                Log.e(LOG_TAG, "height:" + value[0]);

                if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                    Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
                    errorCode = ERROR_MAKE_CURRENT;
                }
            }
        });
        // Set on the caller thread right after enqueuing, before the surface actually exists.
        attachedTarget = textureView;

        // 提交暂存的任务
        Log.e(LOG_TAG, "pre execute block queue size:" + pendingBlocks.size());
        while (pendingBlocks.size() > 0) {
            queue.offer(pendingBlocks.poll());
        }
    }

    public void attachSurfaceView(final SurfaceView surfaceView) {
        queue.enqueue(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (attachedTarget != null) {
                    Log.i(LOG_TAG, "detach from window:" + attachedTarget.getClass().getName());
                }
                if (surface != EGL14.EGL_NO_SURFACE) {
                    EGL14.eglDestroySurface(display, surface);
                    surface = EGL14.EGL_NO_SURFACE;
                }

                int[] attribs = {EGL14.EGL_NONE};
                try {
                    // Builds the window surface from the SurfaceView's SurfaceHolder rather than
                    // from a SurfaceTexture.
                    surface = EGL14.eglCreateWindowSurface(display, config, surfaceView.getHolder(), attribs, 0);
                } catch (IllegalArgumentException e) {
                    Log.e(LOG_TAG, "eglCreateWindowSurface:" + e);
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                if (surface == EGL14.EGL_NO_SURFACE) {
                    Log.e(LOG_TAG, "egl create pbuffer surface failed." + EGL14.eglGetError());
                    errorCode = ERROR_CREATE_SURFACE;
                    return;
                }

                int[] value = new int[2];
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, value, 0);
                Log.e(LOG_TAG, "width:" + value[0]);
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, value, 0);
                Log.e(LOG_TAG, "height:" + value[0]);

                if (!EGL14.eglMakeCurrent(display, surface, surface, eglContext)) {
                    Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
                    errorCode = ERROR_MAKE_CURRENT;
                }
            }
        });

        attachedTarget = surfaceView;
        // queue.enqueue does not check paused, so the drained blocks are queued even while paused;
        // attachTextureView and attachSurfaceTexture use offer instead.
        while (pendingBlocks.size() > 0) {
            queue.enqueue(pendingBlocks.poll());
        }
    }

    /**
     * Runs on the queue thread and throws RuntimeException on every failure; errorCode is set
     * first for the initialize, config and context failures, but not when eglGetDisplay fails.
     */
    private boolean initEgl() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed.");
        }
        // eglInitialize writes the major version into version[0] and the minor into version[1],
        // overwriting the initial values.
        int[] version = {1, 4};
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = EGL14.EGL_NO_DISPLAY;
            errorCode = ERROR_INIT_DISPLAY;
            throw new RuntimeException("eglInitialize failed.");
        }

        EGL14.eglBindAPI(EGL14.EGL_OPENGL_ES_API);

        // Requests no depth buffer and a recordable config.
        config = chooseConfig(false, true);

        if (config == null) {
            errorCode = ERROR_CHOOSE_CONFIG;
            throw new RuntimeException("choose config failed");
        }

        // createContext创建上下文
        eglContext = createContext(sharedContext);
        if (eglContext == EGL14.EGL_NO_CONTEXT) {
            errorCode = ERROR_CREATE_CONTEXT;
            throw new RuntimeException("create egl context failed." + EGL14.eglGetError());
        }
        return true;
    }

    /**
     * 获取配置信息
     * @param needDepth
     * @param recordable
     */
    private EGLConfig chooseConfig(boolean needDepth, boolean recordable) {
        // 创建包含属性的数组，通过eglChooseConfig方法初始化EGLConfig对象
        int[] attribList = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT
                , EGL14.EGL_RED_SIZE, 8
                , EGL14.EGL_GREEN_SIZE, 8
                , EGL14.EGL_BLUE_SIZE, 8
                , EGL14.EGL_ALPHA_SIZE, 8
                // end
                , EGL14.EGL_NONE
                , EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE
                , EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE
        };
        // index为当前可以修改数组的起始位置，通过该位置控制配置的控制
        int index = 10;

        // The array has 17 slots; index 10 is the first terminator, so optional pairs overwrite
        // it. Example: depth and recordable both on API 18 or later fill slots 10 to 13, index
        // ends at 14, and slots 14 to 16 stay EGL_NONE.
        if (needDepth) {
            attribList[index++] = EGL14.EGL_DEPTH_SIZE; // 开启深度的参数
            attribList[index++] = 16; // 16位，固定写死的
        }

        if (recordable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            attribList[index++] = RECORDABLE_ATTRIB;
            attribList[index++] = 1;
        }
        // 剩余位置填充EGL_NONE
        for (int i = 16; i >= index; i--) {
            attribList[i] = EGL14.EGL_NONE;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] configNum = new int[1];
        // Asks for at most one matching config and returns the first slot; a null result makes
        // initEgl set ERROR_CHOOSE_CONFIG.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, 1, configNum, 0)) {
            Log.w(LOG_TAG, "unable to find RGBA8888 /  EGLConfig");
            return null;
        }
        return configs[0];
    }

    private EGLContext createContext(EGLContext shareContext) {
        // Requests an OpenGL ES 2.0 context, matching the EGL_OPENGL_ES2_BIT asked for in
        // chooseConfig.
        int[] attribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        return EGL14.eglCreateContext(display, config, shareContext, attribs, 0);
    }
}
