package ads.internal;

import android.content.Context;
import android.net.Uri;

/**
 * Ad stand-in: adds the banner SDK's parameters to a URL it opens.
 */
interface UrlAppender {
    boolean canAppend(Uri uri);

    Uri appendParams(Uri uri, Context context) throws UrlAppendException;
}
