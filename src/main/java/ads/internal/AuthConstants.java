/*
 * Holds a fixed content URI for a token provider and a one-entry scope array.
 */
package ads.internal;

import android.net.Uri;

public final class AuthConstants {
	public static final Uri TOKEN_URI = Uri.parse("content://com.google.plus.platform/token");
	public static final String[] SCOPES = new String[] { "drt" };
}
