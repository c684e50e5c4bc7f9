package com.branovex.android.player;

import com.branovex.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Provides methods to register and load native libraries.
 *
 * By default, the library "c++_shared" is registered.
 */
public abstract class CLLibraryLoader {

    private static final String TAG = "CLLibraryLoader";

    private static final List<String> DEFAULT_LIBRARIES = Collections.singletonList("c++_shared");

    /**
     * Libraries load in registration order, starting with c++_shared.
     */
    private static final List<String> libraries = new ArrayList<>(DEFAULT_LIBRARIES);
    private static final List<Object> postLoadActions = new ArrayList<>();

    private static boolean librariesLoaded = false;

    public static boolean ENABLED = true;

    /**
     * Loads native libraries that have been registered with this loader.
     */
    public static void load() {
        // With ENABLED false, nothing loads and the flag stays false, so a later call with ENABLED
        // true still loads. If System.loadLibrary throws, the flag also stays false and the next
        // call retries the whole list.
        if (!librariesLoaded && ENABLED) {
            // Iterates over a copy, so a registration during loading does not disturb the loop.
            for (String library : new ArrayList<>(libraries)) {
                Log.d(TAG, "Loading library: " + library);
                System.loadLibrary(library);
            }
            librariesLoaded = true;

            // Any post load action aborts loading with an exception
            Iterator<Object> iterator = postLoadActions.iterator();
            if (iterator.hasNext()) {
                Objects.requireNonNull(iterator.next());
                Log.d(TAG, "Executing post load action: " + null);
                throw null;
            }
        }
    }

    /**
     * Register the given native library with the CLLibraryLoader.
     *
     * @param name The name of the native library.
     */
    public static void register(String name) {
        Log.d(TAG, "Registering library:" + name);
        // Warns for any name registered after loading. A new name is still appended but never
        // loaded, since load() runs only once.
        if (librariesLoaded) {
            Log.w(TAG, "Libraries are already loaded, unable to add " + name);
        }
        // Duplicate names are ignored.
        if (!libraries.contains(name)) {
            libraries.add(name);
        }
    }
}
