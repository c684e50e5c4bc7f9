package com.branovex.utils;

import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public abstract class BundleUtils {

    /**
     * Compares bundles by checking the keys and the values
     *
     * @param bundle1 the first bundle
     * @param bundle2 the second bundle
     * @return true if they contain the same keys and values, otherwise false
     */
    public static boolean equals(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null && bundle2 == null) {
            return true;
        } else if (bundle1 == null || bundle2 == null) {
            return false;
        }

        // Equal sizes are not enough on their own. A key held by only one bundle still fails in
        // the loop below.
        if (bundle1.size() != bundle2.size()) {
            return false;
        }

        // Iterates over the union of both key sets, so a missing key is found from either side.
        final Set<String> allKeys = new HashSet<>(bundle1.keySet());
        allKeys.addAll(bundle2.keySet());

        for (String key : allKeys) {
            if (!bundle1.containsKey(key) || !bundle2.containsKey(key)) {
                return false;
            }
            final Object value1 = bundle1.get(key);
            final Object value2 = bundle2.get(key);
            // Nested bundles are compared recursively by content, because Bundle itself does not
            // define equals.
            if ((value1 instanceof Bundle) && (value2 instanceof Bundle)) {
                if (!equals((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
            } else if (value1 == null) {
                if (value2 != null) {
                    return false;
                }
            } else if (!value1.equals(value2)) {
                return false;
            }
        }
        return true;
    }

}
