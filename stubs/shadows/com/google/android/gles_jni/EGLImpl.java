// Stand-in for the GPU's EGL: the platform's EGL10 implementation class, replaced on the test
// class path. Robolectric loads javax.microedition.khronos.egl (EGLContext.getEGL, the EGL10
// constants) outside its sandbox, where the real class's native methods cannot link, so no
// Robolectric shadow can reach it. Here every call succeeds, with one config, and contexts and
// surfaces are plain handles; a context's GL is EGLContextImpl's.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Answers each EGL10 call from fixed values without native code, keeping no state between calls.
 */
public class EGLImpl implements EGL10 {
    private static final EGLConfig CONFIG = new EGLConfig() { };

    public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) {
            configs[0] = CONFIG;
        }
        // The count is always 1, whatever the attributes ask for, where real EGL reports how many
        // configs match.
        count[0] = 1;
        return true;
    }

    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) {
        return eglChooseConfig(display, null, configs, size, count);
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shared, int[] attributes) {
        return new EGLContextImpl(1);
    }

    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) {
        return new EGLSurfaceImpl(1);
    }

    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) {
        return new EGLSurfaceImpl(1);
    }

    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return new EGLDisplayImpl(1);
    }

    public EGLContext eglGetCurrentContext() {
        // Stays EGL_NO_CONTEXT even after eglMakeCurrent, unlike real EGL, which returns the
        // context made current.
        return EGL_NO_CONTEXT;
    }

    public EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    public EGLSurface eglGetCurrentSurface(int which) {
        return EGL_NO_SURFACE;
    }

    public int eglGetError() {
        return EGL_SUCCESS;
    }

    public String eglQueryString(EGLDisplay display, int name) {
        // Empty for every name, where real EGL returns the vendor, version or extension string.
        return "";
    }

    public boolean eglInitialize(EGLDisplay display, int[] version) {
        return true;
    }

    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) {
        return true;
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return true;
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        // The value array is left unwritten, unlike real EGL, which stores the attribute there.
        return true;
    }

    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return true;
    }

    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return true;
    }

    public boolean eglReleaseThread() {
        return true;
    }

    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return true;
    }

    public boolean eglWaitGL() {
        return true;
    }

    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
