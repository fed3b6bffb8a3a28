package ads.internal;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * HTTP request parameter sorter, by parameter name
 */
final class NameValueComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {

        NameValuePair one = (NameValuePair) o1;
        NameValuePair two = (NameValuePair) o2;

        // Orders by name only, so two pairs with the same name compare as equal whatever their
        // values.
        return one.getName().compareTo(two.getName());
    }
}
