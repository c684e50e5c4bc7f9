/*
 * Relays each AnalyticsSession callback to every session in a list, in list order, so the player
 * can hold a single session object. Most methods return early on a null or empty list.
 * onExoPlayerStateChanged and release check only for null, which behaves the same because looping
 * over an empty list does nothing. The plugin component methods do nothing, and id returns null.
 */
package com.branovex.analytics;

import android.os.Bundle;

import com.branovex.android.adverts.Ad;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.exceptions.BranovexPlayerException;

import java.util.List;

public class AnalyticsSessionProxy implements com.branovex.analytics.AnalyticsSession{

    private final List<com.branovex.analytics.AnalyticsSession> sessions;

    public AnalyticsSessionProxy(List<com.branovex.analytics.AnalyticsSession> sessions) {
        // The list is kept by reference, so changes the caller makes to it later change which
        // sessions receive events.
        this.sessions = sessions;
    }

    @Override
    public void adError(com.branovex.android.player.exceptions.BranovexPlayerException e) {

        if (sessions == null || sessions.size() == 0) {
            return;
        }

        // An exception thrown by one session ends the loop, so sessions later in the list miss
        // that event.
        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.adError(e);
        }
    }

    @Override
    public void adSkipped() {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.adSkipped();
        }
    }

    @Override
    public void adStart(Ad adInstance) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.adStart(adInstance);
        }
    }

    @Override
    public void adStop() {

        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.adStop();
        }
    }

    @Override
    public void onExoPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // No empty-list check is needed here, because the loop simply runs zero times.
        if (sessions == null ) return;

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.onExoPlayerStateChanged(playWhenReady,playbackState);
        }
    }

    @Override
    public void release() {
        if (sessions == null ) return;

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.release();
        }
    }

    @Override
    public void seekEnd() {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.seekEnd();
        }

    }

    @Override
    public void seekProcessed() {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.seekProcessed();
        }

    }

    @Override
    public void seekStart(long playheadMs) {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.seekStart(playheadMs);
        }

    }

    @Override
    public void start(PlayerController controller, AnalyticsMetaData metaData) {

        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            // Each session receives the same controller and metadata instances.
            session.start(controller,metaData);
        }

    }

    @Override
    public void stop() {
        if (sessions == null || sessions.size() == 0) {
            return;
        }

        for (com.branovex.analytics.AnalyticsSession session : sessions) {
            session.stop();
        }

    }

    @Override
    public Class id() {
        // The proxy reports no id class of its own.
        return null;
    }

    /**
     * Lifecycle callbacks reach only the proxy and are not passed on to the wrapped sessions.
     */
    @Override
    public void onDestroy(PlayerController controller) {

    }

    @Override
    public void onOpenBundle(PlayerController controller, Bundle bundle) {

    }

    @Override
    public void onOpenState(PlayerController controller, PlayerConfig config) {

    }
}
