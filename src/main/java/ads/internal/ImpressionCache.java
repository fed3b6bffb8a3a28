/*
 * Holds impressions by id and view sessions by key in two plain HashMaps. Each accessor here locks
 * the very map it reads, which keeps lookups, the emptiness check and the id listing consistent
 * with each other.
 */
package ads.internal;

import java.util.HashMap;

final class ImpressionCache {
  HashMap<String, Impression> impressionsById;
  HashMap<String, ViewSession> viewsByKey;

  ImpressionCache() {
    this.impressionsById = new HashMap<>();
    this.viewsByKey = new HashMap<>();
  }

  /**
   * Uses each stored impression's own `impressionId`, not the map key, and leaves a trailing
   * space. For example, ids a and b give "a b " or "b a ", since HashMap order is unspecified. An
   * empty map gives "".
   */
  protected final String joinImpressionIds() {
    String s = "";
    synchronized (this.impressionsById) {
      if (!this.impressionsById.isEmpty()) {
        for (final String key : this.impressionsById.keySet()) {
          s = s + this.impressionsById.get(key).impressionId + " ";
        }
      }
      return s;
    }
  }

  /**
   * A null id returns null without taking the lock.
   */
  protected final Impression getImpression(final String s) {
    if (s != null) {
      synchronized (this.impressionsById) {
        return this.impressionsById.get(s);
      }
    }
    return null;
  }

  /**
   * Unlike `getImpression`, there is no null check: HashMap accepts a null key and returns
   * whatever is stored under it.
   */
  protected final ViewSession getSession(final String s) {
    synchronized (this.viewsByKey) {
      return this.viewsByKey.get(s);
    }
  }

  protected final boolean isEmpty() {
    synchronized (this.impressionsById) {
      return this.impressionsById.isEmpty();
    }
  }
}
