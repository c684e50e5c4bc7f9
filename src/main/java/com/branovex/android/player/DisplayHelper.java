package com.branovex.android.player;

import android.content.Context;
import android.media.MediaRouter;
import android.view.Display;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.utils.Log;

/**
 * Watches the media router for the display the video goes to and tells the controller when it
 * changes.
 * <p>
 * The secondary display mask ({@link PlayerController#setSecondaryDisplay(int)}) is read as bits:
 * 1 allows secure (HDCP) secondary displays, 2 allows wired ones, 4 allows wireless ones, and 8
 * turns the check off.
 */
final class DisplayHelper {

    private static final String TAG = "DisplayHelper";

    static final int SECONDARY_DISPLAY_SECURE = 1;
    static final int SECONDARY_DISPLAY_WIRED = 2;
    static final int SECONDARY_DISPLAY_WIRELESS = 4;
    static final int SECONDARY_DISPLAY_NO_CHECK = 8;

    private DisplayHelper() {
    }

    /**
     * Reports the display of the selected live video route to the controller whenever it changes.
     */
    static final class MediaRouterCallback extends MediaRouter.SimpleCallback {

        private final PlayerController playerController;
        private DisplayInfo lastDisplayInfo;

        MediaRouterCallback(PlayerController playerController) {
            this.playerController = playerController;
        }

        @Override
        public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            update(router);
        }

        @Override
        public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
            update(router);
        }

        @Override
        public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            update(router);
        }

        @Override
        public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
            update(router);
        }

        void update(MediaRouter router) {
            DisplayInfo displayInfo = getDisplayInfo(router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO));
            if (!displayInfo.equals(lastDisplayInfo)) {
                lastDisplayInfo = displayInfo;
                playerController.onDisplayInfoChanged(displayInfo);
            }
        }
    }

    static MediaRouterCallback createCallback(Context context, PlayerController playerController) {
        return new MediaRouterCallback(playerController);
    }

    /**
     * Registers the callback and checks the current display at once.
     */
    static void addCallback(Context context, MediaRouterCallback callback) {
        MediaRouter router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        router.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, callback);
        callback.update(router);
    }

    /**
     * Unregisters the callback; a null callback is ignored.
     */
    static void removeCallback(Context context, MediaRouterCallback callback) {
        if (callback == null) {
            return;
        }
        MediaRouter router = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        try {
            router.removeCallback(callback);
        } catch (Exception e) {
            Log.w(TAG, "Unable to remove MediaRouter callback: " + e.getMessage());
        }
    }

    /**
     * Tells whether protected content may be shown on the display. Clear content and the
     * device's own screen are always allowed.
     *
     * @param displayInfo        the display
     * @param secondaryDisplay   the secondary display mask
     * @param drmConfiguration   the DRM configuration of the content, null for clear content
     */
    static boolean secondaryDisplayAllowed(DisplayInfo displayInfo, int secondaryDisplay, DrmConfiguration drmConfiguration) {
        if ((secondaryDisplay & SECONDARY_DISPLAY_NO_CHECK) != 0
                || drmConfiguration == null
                || displayInfo == null
                || !displayInfo.isSecondaryDisplay()) {
            return true;
        }
        if (displayInfo.secure && (secondaryDisplay & SECONDARY_DISPLAY_SECURE) != 0) {
            return true;
        }
        if (displayInfo.type == DisplayInfo.TYPE_WIRED) {
            return (secondaryDisplay & SECONDARY_DISPLAY_WIRED) != 0;
        }
        return (secondaryDisplay & SECONDARY_DISPLAY_WIRELESS) != 0;
    }

    private static DisplayInfo getDisplayInfo(MediaRouter.RouteInfo route) {
        Display display = route != null ? route.getPresentationDisplay() : null;
        if (display == null || display.getDisplayId() == Display.DEFAULT_DISPLAY) {
            return new DisplayInfo(DisplayInfo.TYPE_BUILT_IN, display != null ? display.getDisplayId() : Display.DEFAULT_DISPLAY,
                    display != null ? display.getName() : null, true);
        }
        boolean secure = (display.getFlags() & Display.FLAG_SECURE) != 0;
        int type = route.getDeviceType() == MediaRouter.RouteInfo.DEVICE_TYPE_TV
                && route.getPlaybackType() == MediaRouter.RouteInfo.PLAYBACK_TYPE_REMOTE
                ? DisplayInfo.TYPE_WIRELESS : DisplayInfo.TYPE_WIRED;
        return new DisplayInfo(type, display.getDisplayId(), display.getName(), secure);
    }
}
