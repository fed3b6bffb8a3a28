package ads.internal;

import android.content.Context;

/**
 * Ad stand-in: the parts an AdController hands out. There is no URL appender.
 */
final class ComponentLocator {
    final Provider<Context> contextProvider;
    final Provider<UrlAppender> appenderProvider;

    ComponentLocator(final Context context) {
        contextProvider = () -> context;
        appenderProvider = () -> null;
    }

    interface Provider<T> {
        T get();
    }
}
