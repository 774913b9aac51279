package com.fenralia.app.assembly.util;

import com.fenralia.app.assembly.common.MD5Encoder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Parameters in the order of their names, as the signed URLs want them.
 */
public class StringSort {

    /** The map's entries in the order of their keys. */
    public static LinkedHashMap<String, String> sortMap(Map<String, String> map) {
        // TreeMap sorts by String.compareTo, by UTF-16 code unit, so "B" comes before "a". A null
        // key throws.
        return new LinkedHashMap<>(new TreeMap<>(map));
    }

    /** The values, joined in the order of their keys. */
    public static String getMapSortValue(Map<String, String> map) {
        StringBuilder values = new StringBuilder();
        for (String value : sortMap(map).values()) {
            values.append(value);
        }
        return values.toString();
    }

    /** key=value pairs in the order of their keys, joined by '&'. */
    public static String getMapSortKeyAndValue(Map<String, String> map) {
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : sortMap(map).entrySet()) {
            if (pairs.length() > 0) {
                pairs.append('&');
            }
            // Keys and values are not URL-encoded, and a null value appears as "null". Example:
            // {b=2, a=1} gives "a=1&b=2".
            pairs.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return pairs.toString();
    }

    public static String MD5Convert(String text) {
        return MD5Encoder.encode(text);
    }
}
