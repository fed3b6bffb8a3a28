package ads.internal;

/**
 * Ad stand-in: the banner SDK's register of mediation adapters. The stand-in makes no adapters,
 * so there is nothing to let go of.
 */
final class AdapterManager {
    private AdapterManager() {
    }

    static void release(Object instance) {
    }
}
