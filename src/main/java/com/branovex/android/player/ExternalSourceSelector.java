package com.branovex.android.player;

/**
 * A source selector supplied from outside the SDK. The controller offers none, see
 * {@link PlayerController#getExternalSourceSelector()}.
 */
interface ExternalSourceSelector {
}
