/*
 * Counts the retries of a request. Each onRetry adds one attempt and grows timeoutMs by the
 * backoff multiplier, then rethrows the error once attempts goes past maxAttempts.
 */
package ads.internal;

public final class RetryPolicy {
    public int attempts;
    private float backoffMultiplier;
    private int maxAttempts;
    public int timeoutMs;

    public RetryPolicy() {
        this(2500, 1, 1.0F);
    }

    public RetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        timeoutMs = initialTimeoutMs;
        maxAttempts = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public final void onRetry(RequestError error) throws RequestError {
        attempts++;
        // The compound assignment casts the float result to int. With the defaults, 2500 becomes
        // 5000 on the first retry, and the second call throws because 2 > 1.
        timeoutMs += timeoutMs * backoffMultiplier;
        boolean hasAttemptRemaining = attempts <= maxAttempts;
        if (!hasAttemptRemaining) {
            throw error;
        }
    }
}
