package com.branovex.android.player;

import android.view.View;

import com.branovex.utils.Log;

import java.lang.reflect.TypeVariable;
import java.util.Collection;
import java.util.Collections;

public interface PlayerViewPlugin {

    /**
     * Factory method that creates a new Player Component
     * @return A new Player Component, or null
     */
    PlayerViewComponent create();

    interface PlayerViewComponent {
        /**
         * This method is called when the plugin can attach its view to the
         * {@link PlayerView}.
         *
         * @param playerView The view managed by the Container
         * @return The Views created by this Component. The Collection can be empty.
         */
        Collection<? extends View> attachToPlayerView(final PlayerView playerView);

        /**
         *
         * @return The elevation of the view
         */
        int getViewElevation();

        /**
         * @return Identifies this Component by its class
         */
        Class id();
    }

    /**
     * A Component that provides a single View
     * @param <ViewType>
     */
    abstract class SingleViewPlayerViewComponent<ViewType extends View> implements PlayerViewComponent  {

        protected ViewType view;

        @Override
        public Collection<? extends View> attachToPlayerView(final PlayerView playerView) {
            // The view is created once and reused on later attaches. The id and attachView still
            // run every time.
            if (view == null) {
                view = createView(playerView);
            }

            // A null from createView is not an error. The component contributes no views and logs
            // a warning.
            if (view == null) {
                Log.w(getClass().getSimpleName(), "Could not create " + getGenericTypeName());
                return Collections.emptyList();
            }

            view.setId(getViewId());
            attachView(playerView, view);
            return Collections.singletonList(view);
        }

        private String getGenericTypeName() {
            // Reports the name of the first type variable declared on the runtime class, or "view"
            // when it declares none, for the warning only.
            final TypeVariable<? extends Class<? extends SingleViewPlayerViewComponent>>[] typeParameters = getClass().getTypeParameters();
            return typeParameters.length > 0 ? typeParameters[0].getName() : "view";
        }

        protected abstract ViewType createView(PlayerView playerView);

        public ViewType getView() {
            return view;
        }

        /**
         * Attaches the created view to the player view.
         * @param playerView
         * @param view
         */
        protected abstract void attachView(PlayerView playerView, ViewType view);

        @Override
        public Class id() {
            return getClass();
        }

        protected abstract int getViewId();
    }


}
