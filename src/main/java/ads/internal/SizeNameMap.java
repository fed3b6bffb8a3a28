/*
 * HashMap prefilled with three fixed name-to-int entries when constructed.
 */
package ads.internal;

import java.util.HashMap;

final class SizeNameMap extends HashMap<String, Integer> {
    SizeNameMap() {
        put("normal", 3);
        put("large", 4);
        put("landscape", 5);
    }
}
