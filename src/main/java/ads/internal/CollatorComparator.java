package ads.internal;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders strings by the default locale's collation rules.
 */
final class CollatorComparator implements Comparator<String> {

    private final Collator collator;

    CollatorComparator() {
        collator = Collator.getInstance();
    }

    @Override
    public final int compare(String s, String s1) {
        return collator.compare(s, s1);
    }
}
