package com.branovex.utils;

import android.os.Bundle;

import com.google.android.exoplayer2.util.Util;

import java.util.Set;

public abstract class Validate {

    /**
     * Walks the cause chain starting with self and returns the first throwable that is an instance
     * of classToMatch, or null if none is.
     */
    public static <T> T instanceOf(Throwable self, Class<T> classToMatch) {
        for (; self != null; ) {
            if (classToMatch.isInstance(self)) {
                return classToMatch.cast(self);
            }
            Throwable cause = self.getCause();
            // Only a cause that points straight back at the same throwable ends the walk here.
            if (self == cause) {
                break; // this is to prevent self-referring cause
            }
            self = cause;
        }
        return null;
    }

    /**
     * Compares bundles by checking the keys and the values
     *
     * @param bundle1 the first bundle
     * @param bundle2 the second bundle
     * @return true if they contain the same keys and values, otherwise false
     */
    public static boolean areEqual(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null && bundle2 == null) {
            return true;
        } else if (bundle1 == null || bundle2 == null) {
            return false;
        } else if (bundle1 == bundle2) {
            // same instance
            return true;
        }

        Set<String> set1 = bundle1.keySet();
        Set<String> set2 = bundle2.keySet();
        // Equal size plus containment means both bundles hold exactly the same keys.
        if (set1.size() != set2.size() || !set1.containsAll(set2)) {
            return false;
        }

        // Nested bundles are compared recursively. All other values go through Util.areEqual,
        // which treats two nulls as equal.
        for (String key : set1) {
            Object value1 = bundle1.get(key);
            Object value2 = bundle2.get(key);
            if (value1 instanceof Bundle && value2 instanceof Bundle) {
                if (!areEqual((Bundle) value1, (Bundle) value2)) {
                    return false;
                }
            } else if (!Util.areEqual(value1, value2)) {
                return false;
            }
        }
        return true;
    }
}
