/*
 * Runnable that, when run, calls refresh on the listener of its owner's controller.
 */
package ads.internal;

import android.net.Uri;

final class UriTask implements Runnable {

    private final Uri uri;
    private TouchHost owner;

    UriTask(final TouchHost owner, final Uri uri) {
        super();
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public final void run() {
        this.owner.controller.listener.refresh();
    }
}
