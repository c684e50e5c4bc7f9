/*
 * Holds one transition resource ID, inflated into a Transition, for example through
 * TransitionInflater.inflateTransition.
 */
package com.lormefen.agiletv;

public abstract class R$transition {
    public static int detail_content_return_transition = 2132148224;
}
