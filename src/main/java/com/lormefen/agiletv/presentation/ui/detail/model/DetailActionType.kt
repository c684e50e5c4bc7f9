package com.lormefen.agiletv.presentation.ui.detail.model

/**
 * An enum class that represents the actions to be performed on each content detail screen.
 *
 * @property RECORD a type activating the record action.
 * @property RECORD_MANAGEMENT a type activating the record management actions.
 * @property REMINDER a type activating the Add/Remove reminder actions.
 * @property FAVORITE a type activating the add/remove favorite actions.
 * @property LIKE a type activating the Like/Dislike action.
 * @property MORE_EPISODES a type activating the screen that navigates the episodes of the specific series.
 * @property WATCH_START a type activating the watching action from the start.
 * @property WATCH_NOW a type activating the next episode playing action.
 * @property WATCH_LIVE a type activating the live episode watching action.
 * @property WATCH_BY_PROVIDER a type activating the episode playing action with a provider-check, if applicable.
 */
enum class DetailActionType {
    /**
     * RECORD and RECORD_MANAGEMENT are the types DetailActionItem pairs with
     * recordingActionParams; LIKE pairs with rateActionParams.
     */
    RECORD,
    RECORD_MANAGEMENT,
    REMINDER,
    FAVORITE,
    LIKE,
    MORE_EPISODES,
    /**
     * WATCH_START, WATCH_NOW, WATCH_LIVE and WATCH_BY_PROVIDER are the types whose
     * DetailActionItem carries bookmarkActionParams.
     */
    WATCH_START,
    WATCH_NOW,
    WATCH_LIVE,
    WATCH_BY_PROVIDER
}
