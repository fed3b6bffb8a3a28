/*
 * Load error built from nothing, from an IOException, or, through the byte marker constructor,
 * from a null network response.
 */
package ads.internal;

import java.io.IOException;

public class LoadException extends RequestError {

    public LoadException() {

    }

    public LoadException(final IOException ex) {
        super(ex);
    }

    public LoadException(final byte marker) {
        super((NetworkResponse) null);
    }
}
