// Stand-in for androidx.activity.result.a_2: a leftover helper name that the project's
// CLLibraryLoader and PlayerViewLifecycleDelegate call on each entry of an untyped list. Only a(Object).
package androidx.activity.result;

/**
 * Checks one element of an untyped list. It accepts any non-null element and returns normally.
 */
public final class a_2 {

    private a_2() {
    }

    public static void a(Object element) {
        if (element == null) {
            throw new NullPointerException("null element");
        }
    }
}
