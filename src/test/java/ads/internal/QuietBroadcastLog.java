package ads.internal;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Robolectric prints every broadcast intent to stderr; the review screen's media-scan intent holds
 * the app's hidden strings, which are never to be printed. This rule keeps stderr silent for a test.
 */
public final class QuietBroadcastLog extends ExternalResource {
    private PrintStream err;

    @Override
    protected void before() {
        err = System.err;
        System.setErr(new PrintStream(OutputStream.nullOutputStream()));
    }

    @Override
    protected void after() {
        System.setErr(err);
    }
}
