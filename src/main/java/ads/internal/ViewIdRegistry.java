package ads.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the view ids registered under each group id.
 */
final class ViewIdRegistry {
  /**
   * Maps each group id to its list of view ids. Int keys are autoboxed, so lookups match by
   * value.
   */
  private static HashMap<Integer, List<String>> viewIdsByGroup = new HashMap<>();
  
  private static Object lock = new Object();
  private static HashMap<Integer, List<IdJoiner>> joinersByGroup = new HashMap<>();
  /**
   * Records the given view id under the given group.
   *
   * @param pageId  the group id
   * @param uniqueId the view id to add
   */
  protected static void addViewId(
          int pageId, final String uniqueId) {
    SdkLogger.logDebugOnly(ViewIdRegistry.class.toString(),
        "Add view uniqueId " + uniqueId);

    // All changes to one group's lists happen under the lock LockProvider returns for that group
    // id.
    Object groupLock = LockPool.get(lock, pageId);
    synchronized(groupLock) {

      // The list is created on the first add. Duplicates are kept, so an id added twice must be
      // removed twice.
      if (viewIdsByGroup.get(pageId) == null) {
        viewIdsByGroup.put(pageId, new ArrayList<String>());
      }

      // get the page specific ArrayList and add the uniqueId string
      viewIdsByGroup.get(pageId).add(uniqueId);

    }
  }

  /**
   * Removes the given view id from the given group and from any joiner that holds it.
   *
   * @param pageId  the group id
   * @param uniqueId the view id to remove
   */
  protected static void removeViewId(
      int pageId, final String uniqueId) {
    SdkLogger.logDebugOnly(ViewIdRegistry.class.toString(),
        "Remove view uniqueId " + uniqueId);
    Object groupLock = LockPool.get(lock, pageId);
    synchronized(groupLock) {
            // Removing from a group that was never added to leaves the map unchanged.
            if (viewIdsByGroup.get(pageId) != null) {
      // get the page specific ArrayList and remove the uniqueId string
      viewIdsByGroup.get(pageId).remove(uniqueId);
            }
      if (joinersByGroup.get(pageId) != null &&
          !joinersByGroup.get(pageId).isEmpty()) {
        for (int j = 0; j < joinersByGroup.get(pageId).size(); j++) {
          
          IdJoiner joinerI =
          joinersByGroup.get(pageId).get(j);
          List<String> joinerIdStrings = joinerI.ids;
          if (joinerIdStrings.contains(uniqueId)) {
            joinerIdStrings.remove(uniqueId);
            if (joinerIdStrings.isEmpty()) {
              joinersByGroup.get(pageId).remove(joinerI);
              j--;
            }
          }
        }
      }
    }

  }

  static final class IdJoiner {
    final List<String> ids = new ArrayList<String>();

    @Override
    public String toString() {
      String result = "";
      for (String id : ids) {
        result = result + id + ";";   
      }
      return result;
    }
  }
}
