/*
 * Runnable that, whenever it runs, removes view from the root of parent.container.host's view
 * hierarchy, cast to ViewGroup.
 */
package ads.internal;

import android.view.ViewGroup;

final class RemoveViewTask implements Runnable {
    private ViewHolder parent;

    private ViewHolder view;

    RemoveViewTask(ViewHolder parent, ViewHolder view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        ((ViewGroup) this.parent.container.host.getRootView()).removeView(view);
    }
}
