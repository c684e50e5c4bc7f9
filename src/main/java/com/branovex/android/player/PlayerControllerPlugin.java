package com.branovex.android.player;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collection;

/**
 * Controller-side plugin: each {@link PlayerController} asks every registered plugin for a
 * {@link Component} when it is created.
 */
public interface PlayerControllerPlugin {

    /**
     * @param playerController the new controller
     * @return the component for the controller, or null for none
     */
    Component create(PlayerController playerController);

    /**
     * A part that lives as long as its controller and hears of its opens.
     */
    interface Component {

        /**
         * @return the key under which {@link PlayerController#getComponent(Class)} finds this component
         */
        Class id();

        /**
         * The controller is opened with the given bundle, before it is turned into a config.
         */
        void onOpenBundle(PlayerController player, Bundle config);

        /**
         * The controller is opened with the given config.
         */
        void onOpenState(PlayerController player, PlayerConfig config);

        /**
         * The controller is destroyed.
         */
        void onDestroy(PlayerController player);
    }

    /**
     * A component that shows views inside the player view.
     */
    interface VisualComponent extends Component, ComponentViewListener {
    }

    /**
     * Finds a component's views in the player view and hears when they change.
     */
    interface ComponentViewListener {

        /**
         * @param container the player view's container
         * @return the component views found, as (view id, view) pairs, or null
         */
        Collection<Pair<Integer, View>> scanComponentViews(ViewGroup container);

        void onComponentViewsChanged(PlayerController player);
    }
}
