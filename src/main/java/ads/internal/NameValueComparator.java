package ads.internal;

import java.util.Comparator;

import org.apache.http.NameValuePair;

/**
 * HTTP request parameter sorter, by parameter name
 */
final class NameValueComparator implements Comparator<NameValuePair> {
    @Override
    public final int compare(NameValuePair one, NameValuePair two) {
        // Orders by name only, so two pairs with the same name compare as equal whatever their
        // values.
        return one.getName().compareTo(two.getName());
    }
}
