/*
 * Holds one plist dict as a map from each key to its parsed value, a nested PListDict or a String.
 */
package jp.co.selratia.yokohamagomi.plistparser;

import java.util.HashMap;

/**
 * A plist dict: its keys and the values PListParser read for them.
 */
public class PListDict extends HashMap<String, Object> {

    /**
     * Returns the value stored under key as text, or null when the dict has no such key.
     */
    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }
}
