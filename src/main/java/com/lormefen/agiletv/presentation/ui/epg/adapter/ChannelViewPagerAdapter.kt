/*
 * Pages through the given channels, creating one SchedulesPageFragment per channel and forwarding
 * the optional schedule-loaded callback to each.
 */
package com.lormefen.agiletv.presentation.ui.epg.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.presentation.ui.epg.view.SchedulesPageFragment

import java.util.HashMap

class ChannelViewPagerAdapter(
    fragment: Fragment,
    private val channelList: List<ChannelBO>,
    private val onScheduleLoaded: (() -> Unit)?
) : FragmentStateAdapter(fragment) {

    // Fragments created so far, keyed by page position
    private val mapFragments: HashMap<Int, Fragment> = hashMapOf()

    override fun createFragment(position: Int): SchedulesPageFragment =
        SchedulesPageFragment.newInstance(channelList[position], onScheduleLoaded).also {
            // Records the fragment by position, and a page recreated later replaces the earlier
            // entry.
            mapFragments[position] = it
        }

    /**
     * Returns null for any position whose fragment has not yet been created.
     */
    fun getFragmentAtPosition(position: Int): Fragment? = mapFragments[position]

    override fun getItemCount(): Int = channelList.size

}
