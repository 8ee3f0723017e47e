/*
 * Immutable name/value pair for one part of a cache key, compared by content, so CacheKeyImpl
 * lists that hold equal parts in the same order compare equal.
 */
package jp.calledex.tstruts.cache;

import java.io.Serializable;

/**
 * The name and value of one part of a cache key.
 */
public class CacheKeyEntry implements Serializable {

    private final String name;

    private final String value;

    public CacheKeyEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CacheKeyEntry)) {
            return false;
        }
        CacheKeyEntry other = (CacheKeyEntry) obj;
        // String.valueOf maps null to "null", so two null names match, and a null name also
        // matches the text "null".
        return String.valueOf(name).equals(String.valueOf(other.name))
            && String.valueOf(value).equals(String.valueOf(other.value));
    }

    public int hashCode() {
        // Uses the same null mapping as equals. Example: ("a", "b") hashes to 97 * 31 + 98 = 3105.
        return String.valueOf(name).hashCode() * 31 + String.valueOf(value).hashCode();
    }
}
