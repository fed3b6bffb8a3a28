package ads.internal;

/**
 * Ad stand-in: a mediation adapter the banner SDK created for another ad network.
 */
final class Adapter {
    final Instance instance;
    private final String name;

    Adapter(String name, Instance instance) {
        this.name = name;
        this.instance = instance;
    }

    String getName() {
        return name;
    }

    boolean needsDestroy() {
        return instance != null;
    }

    interface Instance {
        void destroy();
    }
}
