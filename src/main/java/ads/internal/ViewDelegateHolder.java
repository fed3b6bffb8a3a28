/*
 * Wraps one view object behind a Delegate chosen once per class load by SDK level. At level 14 and
 * above, each call goes to ZoomHelper; older levels get a delegate that does nothing. Each
 * instance creates its view in the constructor and passes it to every delegate call, so callers
 * never touch the delegate themselves.
 */
package ads.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public class ViewDelegateHolder {

    /**
     * Static, so every holder in the process shares the same delegate.
     */
    private static Delegate delegate;
    /**
     * Always null under NoopDelegate.
     */
    private Object view;

    interface Delegate {
        Object createView(Context paramContext);

        void setSize(Object paramObject, int paramInt1, int paramInt2);

        boolean isAvailable(Object paramObject);

        void release(Object paramObject);

        boolean applyZoom(Object paramObject, float paramFloat);

        boolean hasContent(Object paramObject);

        boolean drawTo(Object paramObject, Canvas paramCanvas);
    }

    static {
        // API level 14 or higher selects the ZoomHelper-backed delegate.
        if (Build.VERSION.SDK_INT >= 14) {
            delegate = new ApiV14Delegate();
        } else {
            delegate = new NoopDelegate();
        }
    }

    static class ApiV14Delegate
            implements ViewDelegateHolder.Delegate {
        @Override
        public Object createView(Context context) {
            return ZoomHelper.createView(context);
        }

        @Override
        public void setSize(Object view, int width, int height) {
            ZoomHelper.setSize(view, width, height);
        }

        @Override
        public boolean isAvailable(Object view) {
            return ZoomHelper.isAvailable(view);
        }

        @Override
        public void release(Object view) {
            ZoomHelper.release(view);
        }

        @Override
        public boolean applyZoom(Object view, float scale) {
            return ZoomHelper.applyZoom(view, scale);
        }

        @Override
        public boolean hasContent(Object view) {
            return ZoomHelper.hasContent(view);
        }

        @Override
        public boolean drawTo(Object view, Canvas canvas) {
            return ZoomHelper.drawTo(view, canvas);
        }
    }

    static class NoopDelegate
            implements ViewDelegateHolder.Delegate {
        @Override
        public Object createView(Context context) {
            // No view is created, so the holder's view stays null.
            return null;
        }

        @Override
        public void setSize(Object mapView, int width, int height) {

        }

        @Override
        public boolean isAvailable(Object mapView) {
            // Reports the view as available even though none exists.
            return true;
        }

        @Override
        public void release(Object mapView) {
        }

        @Override
        public boolean applyZoom(Object mapView, float scale) {
            // Reports that no zoom was applied. The content and drawing calls below also report
            // false.
            return false;
        }

        @Override
        public boolean hasContent(Object mapView) {
            return false;
        }

        @Override
        public boolean drawTo(Object map, Canvas c) {
            return false;
        }
    }

    public ViewDelegateHolder(final Context context) {
        super();
        // Created once; every later call passes this same object to the delegate.
        this.view = delegate.createView(context);
    }

    public void setSize(final int width, final int height) {
        delegate.setSize(this.view, width, height);
    }

    public boolean isAvailable() {
        return delegate.isAvailable(this.view);
    }

    public void release() {
        delegate.release(this.view);
    }

    public boolean applyZoom(final float scale) {
        return delegate.applyZoom(this.view, scale);
    }

    public boolean hasContent() {
        return delegate.hasContent(this.view);
    }

    public boolean drawTo(final Canvas c) {
        return delegate.drawTo(this.view, c);
    }
}
