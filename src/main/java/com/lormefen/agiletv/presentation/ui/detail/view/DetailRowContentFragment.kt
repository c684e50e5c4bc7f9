/*
 * Shows a swipeable sequence of detail pages, one DetailContentFragment for each item passed in
 * the navigation arguments. The arguments supply the item list and the starting page, and
 * setUpDataBinding then builds a private FragmentStateAdapter over that list. The current page is
 * saved on pause and restored on resume. Becoming visible asks the current page to refresh its
 * recordings. As a DetailContentListener, the fragment shows the onboarding dialog after content
 * loads and turns off swiping while content is being dragged.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.transition.TransitionInflater
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentDetailRowContentBinding
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.DetailContentListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel
import com.lormefen.agiletv.presentation.ui.dialog.view.DetailOnBoardingDialog
import com.lormefen.agiletv.utils.showDialog

import java.lang.ref.WeakReference

class DetailRowContentFragment :
    BaseFragment<FragmentDetailRowContentBinding, EmptyViewModel>(
        R.layout.fragment_detail_row_content,
        EmptyViewModel::class
    ), DetailContentListener {

    /**
     * getFragmentArgs replaces this list rather than changing it, and the adapter keeps whichever
     * list is current when the adapter is built.
     */
    private var itemList: List<DetailRowContentItemParams> = mutableListOf()

    /**
     * Starts at the argument position and is overwritten with the pager's current page on each
     * pause.
     */
    private var currentPosition: Int = 0

    private var detailContentPagerAdapter: DetailContentPagerAdapter? = null

    override fun observeViewModel(viewModel: EmptyViewModel) {}

    override fun getFragmentArgs(args: Bundle) {
        itemList = safeArgs.detailContentRowParams.itemList
        currentPosition = safeArgs.position
    }

    override fun setUpDataBinding(binding: FragmentDetailRowContentBinding, viewModel: EmptyViewModel) {
        with(binding) {
            detailViewPager.apply {
                // Keeps one page created on each side of the visible page.
                offscreenPageLimit = 1
                detailContentPagerAdapter = DetailContentPagerAdapter(
                    itemList,
                    childFragmentManager,
                    lifecycle
                )
                adapter = detailContentPagerAdapter
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            onChangeMenuVisibility()
            // This is null if the page has not been created or its weak reference was cleared, and
            // then no refresh happens.
            detailContentPagerAdapter?.apply {
                (getFragmentAtPosition(currentPosition) as? DetailContentFragment)?.updateRecordings()
            }
        }
    }

    override fun onContentLoaded() {
        // The onboarding dialog is shown only while this preference flag is set.
        if (PreferencesMobile.openOnboardingDetailDialog)
            showDialog(
                DetailOnBoardingDialog.newInstance()
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        returnTransition =
            TransitionInflater.from(requireContext())
                .inflateTransition(R.transition.detail_content_return_transition)
    }

    override fun onDestroyView() {
        // Detaching the adapter before the view is destroyed lets the pager release the adapter
        // and its child fragments.
        mBinding.detailViewPager.adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        currentPosition = mBinding.detailViewPager.currentItem
    }

    override fun onResume() {
        super.onResume()
        // Passing false jumps to the saved page without a scroll animation.
        mBinding.detailViewPager.setCurrentItem(currentPosition, false)
    }

    override fun onContentDragging(inputEnabled: Boolean) {
        // Swiping between pages is turned off while a page reports dragging, so the two gestures
        // do not compete.
        mBinding.detailViewPager.isUserInputEnabled = inputEnabled
    }

    private class DetailContentPagerAdapter(
        private val itemList: List<DetailRowContentItemParams>,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        // Weak references so created pages can be reached without keeping them alive
        private val mapFragments = hashMapOf<Int, WeakReference<Fragment>>()
        override fun getItemCount(): Int = itemList.size

        /**
         * Ids come from the data class hash of the item, so two equal items share an id and
         * containsItem matches either of them.
         */
        override fun getItemId(position: Int): Long = itemList[position].hashCode().toLong()

        override fun containsItem(itemId: Long): Boolean = itemList.any {
            it.hashCode().toLong() == itemId
        }

        override fun createFragment(position: Int): Fragment {
            val detailParams = itemList[position]
            return DetailContentFragment.newInstance(
                detailParams.pid,
                detailParams.contentType.tag,
                recordingStatus = detailParams.recordingStatus,
                isFutureContent = detailParams.isFuture,
            ).also {
                // Entries are keyed by position, so a recreated page overwrites the earlier entry.
                mapFragments[position] = WeakReference(it)
            }
        }

        fun getFragmentAtPosition(position: Int) = mapFragments[position]?.get()
    }

    private val safeArgs: DetailRowContentFragmentArgs by navArgs()

    override fun getNavController(): NavController = findNavController()

    companion object
}
