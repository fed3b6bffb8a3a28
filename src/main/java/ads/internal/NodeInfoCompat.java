/*
 * Wraps an untyped accessibility node info and forwards its setters to an implementation chosen
 * from the SDK level when the class is first initialised. API 14 and up go through NodeInfoApi14,
 * while older releases get setters that ignore their arguments. Equality and hash go only by the
 * wrapped object, so two wrappers around one info behave as the same key.
 */
package ads.internal;

import android.os.Build;

public class NodeInfoCompat {

    private static Impl IMPL;

    static {
        // Select implementation based on API version.
        if (Build.VERSION.SDK_INT >= 16) {
            IMPL = new Api16Impl();
        } else if (Build.VERSION.SDK_INT >= 14) {
            IMPL = new Api14Impl();
        } else {
            IMPL = new BaseImpl();
        }
    }

    private final Object info;

    /**
     * o is not checked; a null info is kept and handed to every setter.
     */
    public NodeInfoCompat(Object o) {
        info = o;
    }

    public Object getInfo() {
        return info;
    }

    public void setMaxTextLength(int max) {
        IMPL.setMaxTextLength(info, max);
    }

    public void setCheckable(boolean checkable) {
        IMPL.setCheckable(info, checkable);
    }

    public void setText(CharSequence text) {
        IMPL.setText(info, text);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null info hashes to 0, otherwise the info's own hash is used.
        return (info == null) ? 0 : info.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The classes must match exactly, so a subclass wrapper never equals a plain
        // NodeInfoCompat, even around the same info.
        if (getClass() != obj.getClass()) {
            return false;
        }
        NodeInfoCompat other = (NodeInfoCompat) obj;
        if (info == null) {
            if (other.info != null) {
                return false;
            }
        } else if (!info.equals(other.info)) {
            return false;
        }
        return true;
    }

    interface Impl {
        void setMaxTextLength(Object info, int max);

        void setText(Object info, CharSequence text);

        void setCheckable(Object info, boolean checkable);
    }

    /**
     * Inherits everything from Api14Impl, so API 16 and above behave exactly like 14 and 15.
     */
    static class Api16Impl extends Api14Impl {
    }

    static class Api14Impl extends BaseImpl {
        @Override
        public void setMaxTextLength(Object info, int max) {
            NodeInfoApi14.setMaxTextLength(info, max);
        }

        @Override
        public void setText(Object info, CharSequence text) {
            NodeInfoApi14.setText(info, text);
        }

        @Override
        public void setCheckable(Object info, boolean checkable) {
            NodeInfoApi14.setCheckable(info, checkable);
        }
    }

    /**
     * Fallback below API 14.
     */
    static class BaseImpl implements Impl {

        @Override
        public void setMaxTextLength(Object info, int max) {
            // Do nothing.
        }

        @Override
        public void setText(Object info, CharSequence text) {
            // Do nothing.
        }

        @Override
        public void setCheckable(Object info, boolean checkable) {
            // Do nothing.
        }
    }
}
