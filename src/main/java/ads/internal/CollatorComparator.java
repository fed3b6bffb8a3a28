package ads.internal;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders strings by the default locale's collation rules. A non-String argument throws
 * ClassCastException.
 */
final class CollatorComparator implements Comparator {

    private final Collator collator;

    CollatorComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        String s = (String) obj;
        String s1 = (String) obj1;
        return collator.compare(s, s1);
    }
}
