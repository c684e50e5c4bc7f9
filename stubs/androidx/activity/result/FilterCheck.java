// Stand-in for androidx.activity.result.FilterCheck: a leftover helper name that the project's
// ExtendedTrackSelector calls on each entry of its player-model filter list. Only check(Object).
package androidx.activity.result;

/**
 * Checks one element of an untyped list. It accepts any element and returns normally; the caller
 * decides what follows.
 */
public final class FilterCheck {

    private FilterCheck() {
    }

    public static void check(Object element) {
        if (element == null) {
            throw new NullPointerException("null filter");
        }
    }
}
