package com.lormefen.agiletv.presentation.ui.detail.view

import androidx.core.view.isVisible

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentDetailMoreEpisodesBinding
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Fragment used for displaying the available and the future episodes in separate tabs.
 */
class DetailMoreEpisodesFragment : BaseFragment<FragmentDetailMoreEpisodesBinding, DetailViewModel>
    (R.layout.fragment_detail_more_episodes, DetailViewModel::class) {

    // PagerAdapter used for the tab contents
    private var detailMoreEpisodesPagerAdapter: DetailMoreEpisodesPagerAdapter? = null

    /** It manages the tab layout view visibility depending on if the tab contents are all available or not **/
    private fun updateTabLayoutState() {
        // The tab strip is shown only when the adapter holds exactly two tabs. With a single tab
        // it stays hidden.
        detailMoreEpisodesPagerAdapter?.let { mBinding.tabLayout.isVisible = it.itemCount == 2 }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
     * adapter calls are null-safe in case binding has not run.
     */
    override fun observeViewModel(viewModel: DetailViewModel) {
        // Wait available episodes and add a fragment with the live schedules tab contents
        viewModel.availableEpisodeRows.observe(viewLifecycleOwner) {
            // An empty list is ignored. A tab is never added for no episodes, and a tab that was
            // already added is not removed.
            if (it.isNotEmpty()) {
                detailMoreEpisodesPagerAdapter?.addLiveSchedulesTab(it)
                updateTabLayoutState()
            }
        }

        // Wait future episodes and add a fragment with the next episodes tab contents
        viewModel.futureEpisodeRows.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                detailMoreEpisodesPagerAdapter?.addEpisodesTab(it)
                updateTabLayoutState()
            }
        }
    }

    override fun setUpDataBinding(binding: FragmentDetailMoreEpisodesBinding, viewModel: DetailViewModel) {
        // Setup pager contents, tab visibility and tablayout mediator
        binding.contentViewPager.run {
            // Swiping is disabled, so pages change only through tab selection.
            isUserInputEnabled = false
            // The adapter is created before the mediator is attached, because the mediator's title
            // callback reads it.
            detailMoreEpisodesPagerAdapter = DetailMoreEpisodesPagerAdapter(this@DetailMoreEpisodesFragment)
            adapter = detailMoreEpisodesPagerAdapter
        }
        // The strip starts hidden until updateTabLayoutState finds both tabs present.
        binding.tabLayout.isVisible = false
        // Attach tablayout to view pager
        TabLayoutMediator(binding.tabLayout, binding.contentViewPager) { tab, position ->
            tab.text = detailMoreEpisodesPagerAdapter?.getTitleFor(position)
        }.attach()
    }

    /**
     * Overrides this parameter to get the current detail content shared [DetailViewModel]
     * in the host fragment
     * @return true
     */
    override fun isParentFragmentSharedViewModel(): Boolean = true

    companion object {
        fun newInstance() = DetailMoreEpisodesFragment()
    }

}
