/*
 * Wraps a Handler2, which supplies item lookup, list queries and event handling, in a BridgeImpl
 * and returns it typed only as Object.
 */
package ads.internal;

import android.os.Bundle;

import java.util.List;

class BridgeFactory {
    public static Object createBridge(Handler2 handler) {
        return new BridgeImpl(handler);
    }

    interface Handler2 {
        Object getItem(int index);
        List<Object> queryList(String path, int id);
        boolean handleEvent(int type, int id, Bundle bundle);
    }
}
