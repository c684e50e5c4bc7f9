/*
 * Global registry of AdProviders kept in insertion order; duplicates by equals are skipped, and
 * callers get a read-only live view.
 */
package com.branovex.android.adverts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Adverts {

    private static List<AdProvider> AD_PROVIDERS = new ArrayList<>();

    public static void addProvider(AdProvider provider) {
        if (!AD_PROVIDERS.contains(provider)) {
            AD_PROVIDERS.add(provider);
        }
    }

    public static List<AdProvider> getProviders() {
        // The view cannot be modified but reflects providers added later.
        return Collections.unmodifiableList(AD_PROVIDERS);
    }
}
