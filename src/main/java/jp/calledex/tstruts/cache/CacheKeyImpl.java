package jp.calledex.tstruts.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A cache key: the request path and the key parts added to it. Keys with the same path and the
 * same parts in the same order are equal.
 */
public class CacheKeyImpl implements CacheKey, Serializable {

    private final String path;

    /**
     * Keeps the order parts were added in, duplicates included; order counts in equals.
     */
    private final List entries = new ArrayList();

    public CacheKeyImpl(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Adding a part changes equals and hashCode, so a key should not be changed while it is held
     * in a hash-based map.
     */
    public void addKey(String name, String value) {
        entries.add(new CacheKeyEntry(name, value));
    }

    public int getKeyLength() {
        return entries.size();
    }

    public CacheKeyEntry[] getKeyEntries() {
        // Returns a new array each time, so changes to it do not affect the key.
        return (CacheKeyEntry[]) entries.toArray(new CacheKeyEntry[entries.size()]);
    }

    /**
     * The first part with the name, or null.
     */
    public CacheKeyEntry getKeyEntry(String key) {
        for (int i = 0; i < entries.size(); i++) {
            CacheKeyEntry entry = (CacheKeyEntry) entries.get(i);
            // A repeated name returns its first part, and a null key never matches.
            if (entry.getName().equals(key)) {
                return entry;
            }
        }
        return null;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CacheKeyImpl)) {
            return false;
        }
        CacheKeyImpl other = (CacheKeyImpl) obj;
        // Parts are compared in order, so a=1,b=2 and b=2,a=1 are different keys.
        return String.valueOf(path).equals(String.valueOf(other.path))
            && entries.equals(other.entries);
    }

    public int hashCode() {
        return String.valueOf(path).hashCode() * 31 + entries.hashCode();
    }
}
