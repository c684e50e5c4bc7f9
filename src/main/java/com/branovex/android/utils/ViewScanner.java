/*
 * Looks up one view by id inside a view group and returns it paired with that id, so a component
 * can report the views it owns.
 */
package com.branovex.android.utils;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.branovex.utils.Log;

import java.util.Collection;
import java.util.Collections;

public abstract class ViewScanner {

    public static Collection<Pair<Integer, View>> scanComponentView(ViewGroup view,
                                                     int id,
                                                     Class clazz) {
        final View componentView = view.findViewById(id);
        // A missing view is not an error; the empty list lets callers treat the component as
        // absent.
        if (componentView == null) {
            Log.i("ViewScanner", clazz.getSimpleName() + " not found");
            return Collections.emptyList();
        }
        // A view present with the wrong type throws instead of being skipped, e.g. a TextView
        // under an id expected to be a RelativeLayout.
        if (!clazz.isInstance(componentView)) {
            throw new IllegalArgumentException("ViewScanner: " +
                    "Expected View with id " + id + " to be a " + clazz.getSimpleName());
        }
        Log.i("ViewScanner", "Found " +
                componentView.getClass().getSimpleName() + ": " + componentView);
        return Collections.singletonList(new Pair<>(id, componentView));
    }
}
