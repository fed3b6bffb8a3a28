package ads.internal;

/**
 * Ad stand-in: the house-ad SDK's record of one shown view, kept in ImpressionCache.
 */
final class ViewSession {
}
