/*
 * Pools values by key. Keys sit in a circular doubly linked list behind a sentinel head, ordered
 * by use. put appends a new key at the tail and adds the value to that key's list. get moves the
 * key to the front and pops its newest value. removeLast walks from the tail and returns the first
 * value it finds; on the way it unlinks and recycles keys whose lists are empty. Whenever an equal
 * key is already stored, the key passed in is recycled, so callers must not reuse a key after
 * passing it.
 */
package ads.internal;

import java.util.ArrayList;
import java.util.HashMap;

final class GroupedLinkedMap<K extends Poolable, V> {

    /**
     * Sentinel entry with a null key. Its next entry is the one most recently read by get, and its
     * prev entry is the tail.
     */
    private final LinkedEntry<K, V> head;
    private final HashMap<K, LinkedEntry<K, V>> keyToEntry;

    static final class LinkedEntry<K, V> {

        ArrayList<V> values;
        LinkedEntry<K, V> prev;
        LinkedEntry<K, V> next;
        final K key;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(final K key) {
            super();
            // A new entry points at itself, so unlinking it before it is inserted changes nothing.
            this.prev = this;
            this.next = this;
            this.key = key;
        }
    }

    public GroupedLinkedMap() {
        super();
        this.head = new LinkedEntry<>();
        this.keyToEntry = new HashMap<>();
    }

    public final void put(final K key, final V value) {
        LinkedEntry<K, V> entry = this.keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            // This unlinks the self-linked new entry, which is a no-op, then splices it in just
            // before head, at the tail. put never moves a key that already exists.
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;
            entry.prev = this.head.prev;
            entry.next = this.head;
            entry.next.prev = entry;
            entry.prev.next = entry;
            this.keyToEntry.put(key, entry);
        } else {
            // The stored key is kept, and the caller's duplicate goes back to its pool.
            key.recycle();
        }
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    public final V get(final K key) {
        LinkedEntry<K, V> entry = this.keyToEntry.get(key);
        if (entry == null) {
            // A miss still creates and stores an empty entry, so later puts for this key find it.
            // The call then returns null.
            entry = new LinkedEntry<>(key);
            this.keyToEntry.put(key, entry);
        } else {
            key.recycle();
        }
        // Moves the entry to just after head, marking it as most recently used.
        entry.prev.next = entry.next;
        entry.next.prev = entry.prev;
        entry.prev = this.head;
        entry.next = this.head.next;
        entry.next.prev = entry;
        entry.prev.next = entry;
        int valueCount;
        if (entry.values != null) {
            valueCount = entry.values.size();
        } else {
            valueCount = 0;
        }
        V returnValue;
        if (valueCount > 0) {
            // Values come off the end of the list, so the most recent put for the key is returned
            // first.
            returnValue = entry.values.remove(valueCount - 1);
        } else {
            returnValue = null;
        }
        return returnValue;
    }

    public final V removeLast() {
        // Starts at the least recently used entry and stops on reaching head again. It returns
        // null when every list is empty.
        for (LinkedEntry<K, V> last = this.head.prev; !last.equals(this.head); last = last.prev) {
            int valueCount;
            if (last.values != null) {
                valueCount = last.values.size();
            } else {
                valueCount = 0;
            }
            V value;
            if (valueCount > 0) {
                value = last.values.remove(valueCount - 1);
            } else {
                value = null;
            }
            if (value != null) {
                return value;
            }
            // An entry with no values left is unlinked, removed from the map, and its key recycled
            // before the walk moves on.
            last.prev.next = last.next;
            last.next.prev = last.prev;
            this.keyToEntry.remove(last.key);
            last.key.recycle();
        }
        return null;
    }

    @Override
    public final String toString() {
        boolean hasAtLeastOneItem = false;
        String sb = "GroupedLinkedMap( ";
        for (LinkedEntry<K, V> current = this.head.next; !current.equals(this.head); current = current.next) {
            hasAtLeastOneItem = true;
            int valueCount;
            if (current.values != null) {
                valueCount = current.values.size();
            } else {
                valueCount = 0;
            }
            sb += "{" + current.key + ":" + valueCount + "}, ";
        }
        if (hasAtLeastOneItem) {
            // Cuts the trailing ", ". For example, "GroupedLinkedMap( {k:2}, " ends as
            // "GroupedLinkedMap( {k:2} )".
            sb = sb.substring(0, sb.length() - 2);
        }
        return sb + " )";
    }
}
