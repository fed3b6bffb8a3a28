// Stand-in for the GPU's EGL context (see EGLImpl beside it): its GL10 sends glReadPixels to the
// sandbox's GLES20, that is to the GlStandIn shadow; its other calls do nothing.
package com.google.android.gles_jni;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long handle) {
        mEGLContext = handle;
    }

    @Override
    public GL getGL() {
        return (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glReadPixels") ? readPixels(args) : nothing(method));
    }

    // This class lives outside Robolectric's sandbox; the calling thread's class loader is the
    // sandbox's, where GLES20 is shadowed.
    private static Object readPixels(Object[] args) throws Exception {
        Class<?> gles = Class.forName("android.opengl.GLES20", true, Thread.currentThread().getContextClassLoader());
        Method read = gles.getMethod("glReadPixels", int.class, int.class, int.class, int.class, int.class, int.class, Buffer.class);
        return read.invoke(null, args);
    }

    private static Object nothing(Method method) {
        switch (method.getName()) {
            case "hashCode":
                return 0;
            case "equals":
                return false;
            case "toString":
                return "GL10";
            default:
                return method.getReturnType() == int.class ? 0 : null;
        }
    }
}
