package com.lormefen.agiletv.presentation.ui.detail.view

import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel

/**
 * [Observer] to propagate a favorite change
 * to the receivers and the analytics.
 * @param fragment The [DetailContentFragment] that creates
 * this return function.
 * @param navRowItem The [NavigationRowItem] that is favorite.
 * @param viewModel The reference to [DetailViewModel].
 */
internal class FavoriteChangedObserver(
    private val fragment: DetailContentFragment,
    private val navRowItem: NavigationRowItem,
    private val viewModel: DetailViewModel
) : (Boolean) -> Unit {

    override fun invoke(changed: Boolean) {
        // Only a true emission acts; on false nothing is notified and favChange is left as it was.
        if (changed) {
            val ids: ArrayList<RowSubtype> = arrayListOf(RowSubtype.FAVORITES)
            // FAVORITES is the only subtype passed, so ASSETS receivers refresh just that row.
            fragment.notifyChanges(BaseReceiverType.ASSETS, ids)
            // If analytics is null the event is skipped, but favChange is still reset below.
            // ACTIVE is hasFavorite's current value as text.
            fragment.analytics?.onEventPress(
                AnalyticsEventType.DETAIL_FAVOURITES,
                mapOf(
                    EventAnalyticsType.IDENTIFIER.name to navRowItem.pid,
                    EventAnalyticsType.TITLE.name to navRowItem.title,
                    EventAnalyticsType.ACTIVE.name to fragment.mViewModel.hasFavorite.value.toString()
                )
            )
            viewModel.setFavChange(false)
        }
    }
}
