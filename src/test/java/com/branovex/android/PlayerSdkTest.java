/*
 * Checks under Robolectric what a refused SDK start leaves behind: the error from
 * waitForInitialization is the same object that getContext later wraps, a registered plugin stays
 * retrievable but never gets init, and no default key store is set. PlayerSDK state is static, so
 * the test sets its own checker and loader.
 */
package com.branovex.android;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.branovex.SimpleLicenseLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 1: initialising the SDK runs its licence check, which here (no key, no validator) refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerSdkTest {

    private static final class CountingPlugin extends Plugin {
        /**
         * Counts init calls, so the test can show that the refused start never reached plugin
         * setup.
         */
        int inits;

        @Override
        public String getId() {
            return "counting";
        }

        @Override
        protected void register() {
        }

        @Override
        public void init(Context context) {
            inits++;
        }
    }

    @After
    public void forgetLoader() {
        // The loader sits in a static field, so clearing it keeps one test's loader out of the
        // next.
        PlayerSDK.licenseLoader = null;
    }

    @Test
    public void initWithoutALicenceFailsAndLeavesTheSdkUnusable() throws Exception {
        CountingPlugin plugin = new CountingPlugin();
        PlayerSDK.register(plugin);
        // Connectivity always reports as available, so only the licence check decides the outcome.
        PlayerSDK.CONNECTIVITY_CHECKER = () -> true;

        // What the app's loader returns when license.properties holds no key.
        PlayerSDK.init(RuntimeEnvironment.getApplication(), new SimpleLicenseLoader(""));

        Throwable failure = assertThrows(Throwable.class, PlayerSDK::waitForInitialization);
        RuntimeException notInitialised = assertThrows(RuntimeException.class, PlayerSDK::getContext);
        // Same instance, not only the same type: getContext wraps the stored init failure instead
        // of creating a new one.
        assertSame(failure, notInitialised.getCause());
        assertSame(plugin, PlayerSDK.getPlugin(CountingPlugin.class));
        assertEquals(0, plugin.inits);
        assertNull(PlayerSDK.DEFAULT_KEY_STORE);
    }
}
