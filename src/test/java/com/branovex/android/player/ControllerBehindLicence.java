package com.branovex.android.player;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;

/**
 * The app's playlist controller, started behind the SDK licence check: the player loader's
 * background step (which waits for a licensed PlayerSDK) is not run; the main-thread steps before
 * it (the analytics start) and after it are, as they would be around that step. No key is made
 * and PlayerSDK stays uninitialised.
 */
public class ControllerBehindLicence extends SingleControllerPlaylist {

    public ControllerBehindLicence(Context context, PlaylistListener listener) {
        super(context, listener);
    }

    @Override
    protected void preparePlayer(ExtraParameters extraParameters) {
        try {
            // As preparePlayer does before its loader: start the analytics sessions of a new item.
            Field sessionType = PlayerController.class.getDeclaredField("analyticsSessionType");
            sessionType.setAccessible(true);
            if (sessionType.getInt(this) == 0) {
                Method startSessions = PlayerController.class.getDeclaredMethod("maybeStartAnalyticsSessions");
                startSessions.setAccessible(true);
                startSessions.invoke(this);
            }
            Class<?> loaderClass = Class.forName(PlayerController.class.getName() + "$AsyncPlayerLoader");
            Constructor<?> constructor = loaderClass.getDeclaredConstructor(PlayerController.class,
                    PlayerPlugin.class, ExtraParameters.class);
            constructor.setAccessible(true);
            Object playerLoader = constructor.newInstance(this, getPlayerPlugin(getPlayerConfig()), extraParameters);
            Field loaderField = PlayerController.class.getDeclaredField("loader");
            loaderField.set(this, playerLoader);
            Field lock = PlayerController.class.getDeclaredField("openReleaseLock");
            lock.setAccessible(true);
            ((Semaphore) lock.get(this)).release();
            Method onPostExecute = loaderClass.getDeclaredMethod("onPostExecute", Throwable.class);
            onPostExecute.setAccessible(true);
            getMainHandler().post(() -> {
                try {
                    onPostExecute.invoke(playerLoader, (Throwable) null);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
