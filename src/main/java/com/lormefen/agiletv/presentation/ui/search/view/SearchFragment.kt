/*
 * Shows a search screen whose results arrive as rows in a RowsAdapter. Each change to the query
 * text restarts a 500 ms delayed runnable on a main-looper handler. When it runs, that runnable
 * clears the list and turns loading on. It then asks the view model for most-visited contents when
 * the query is blank, or for a search otherwise. LiveData observers feed each returned row to
 * addOrUpdateRow, and a finished search with zero results shows the empty layout and loads a
 * popular row instead.
 */
package com.lormefen.agiletv.presentation.ui.search.view

import android.app.SearchManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.HandlerCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.databinding.FragmentSearchBinding
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.OnRowClickListener
import com.lormefen.agiletv.presentation.ui.main.view.MainActivity
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowAdapterParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowViewHolderParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsAdapter
import com.lormefen.agiletv.presentation.ui.search.viewModel.SearchViewModel
import com.lormefen.agiletv.utils.hideKeyboard

class SearchFragment : BaseFragment<FragmentSearchBinding, SearchViewModel>(R.layout.fragment_search, SearchViewModel::class), OnRowClickListener {

    /**
     * Routes item clicks from every row view holder back to onRowItemClicked on this fragment.
     */
    private val adapterParams = RowAdapterParams(
        RowViewHolderParams(
            onRowItemClick = this
        )
    )

    private var currentQuery: String = String.EMPTY
    /**
     * Shared by launchFirstSearch and the query listener; removeCallbacksAndMessages(null) drops
     * every pending post, so at most the latest searchRunnable is waiting.
     */
    private val mHandler: Handler = HandlerCompat.createAsync(Looper.getMainLooper())

    /**
     * Reads currentQuery when it runs, not when posted, so a delayed run uses the newest text; a
     * whitespace-only query such as "  " counts as blank and loads most-visited contents.
     */
    private val searchRunnable = Runnable {
        startLoading()
        if (currentQuery.isBlank()) {
            // Most-visited contents are not search results, so the empty-results layout is hidden
            // for them.
            mBinding.emptyLayout.clEmptyContents.isVisible = false
            mViewModel.loadMostVisitedContents(getString(R.string.most_viewed_contents))
        } else {
            mViewModel.startSearching(currentQuery)
        }
    }

    override fun getNavController(): NavController = findNavController()

    override fun observeViewModel(viewModel: SearchViewModel) {
        launchFirstSearch()
        viewModel.run {
            // With zero results the empty layout is shown, loading is switched back on, the list
            // is cleared and the popular row is requested; the popularRow observer later turns
            // loading off.
            searchFinished.observe(viewLifecycleOwner) { finished ->
                if (finished) {
                    viewModel.setLoading(false)
                    mBinding.emptyLayout.clEmptyContents.isVisible = this.numberOfResults == 0

                    if (this.numberOfResults == 0) {
                        viewModel.setLoading(true)
                        getSearchAdapter()?.clearDataset()
                        viewModel.loadPopularInSearches(getString(R.string.search_popular_title))
                    }
                }
            }

            mostVisitedRow.observe(viewLifecycleOwner) {
                // Clearing first leaves itemCount at 0, so addOrUpdateRow adds this row rather
                // than updating one.
                getSearchAdapter()?.clearDataset()
                viewModel.setLoading(false)
                addOrUpdateRow(it)
            }

            searchRow.observe(viewLifecycleOwner, ::addOrUpdateRow)

            popularRow.observe(viewLifecycleOwner) {
                viewModel.setLoading(false)
                addOrUpdateRow(it)
            }
        }
    }

    override fun setUpDataBinding(binding: FragmentSearchBinding, viewModel: SearchViewModel) {
        with(binding) {
            this.viewModel = viewModel
            lifecycleOwner = viewLifecycleOwner
            viewLifecycleOwner.lifecycle.addObserver(viewModel)

            setupSearchBar(searchBar)
            with(searchRecycler) {
                adapter = RowsAdapter(viewModel.rowList, adapterParams, viewModel.rowsScrollStateHolder)
                    .apply {
                        // Holds back restoring the saved scroll position until the adapter has
                        // items.
                        this.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                    }
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // search bar loses focus.
                setOnTouchListener { view, event ->
                    searchBar.clearFocus()
                    false
                }
            }

            mainContainer.setOnClickListener {
                searchBar.clearFocus()
            }
            executePendingBindings()
        }
    }

    private fun launchFirstSearch() {
        startLoading()
        // Drops any pending delayed search so a stale query cannot run after this immediate one.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.post(searchRunnable)
    }

    private fun setupSearchBar(searchBar: SearchView) {
        val searchManager = requireContext().getSystemService(Context.SEARCH_SERVICE) as? SearchManager
        searchBar.findViewById<View>(androidx.appcompat.R.id.search_plate).tag = R.id.search_search_bar_input
        searchBar.setSearchableInfo(searchManager?.getSearchableInfo(requireActivity().componentName))
        searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the default SearchView handling; searches are
            // driven only by text changes.
            override fun onQueryTextSubmit(query: String?): Boolean = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes empty, which sends the runnable down the most-visited
                // branch.
                currentQuery = newText ?: ""
                // Restart the delay so the search only runs once typing pauses
                mHandler.removeCallbacksAndMessages(null)
                // Typing "a" then "ab" within 500 ms removes the first post, so only "ab" is
                // searched, 500 ms after the last change.
                mHandler.postDelayed(searchRunnable, 500)
                return true
            }
        })

        searchBar.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                activity?.let {
                    it.hideKeyboard()
                }
            }
        }

        val searchText: SearchView.SearchAutoComplete? = searchBar.findViewById(androidx.appcompat.R.id.search_src_text)
        searchText?.apply {
            highlightColor = ContextCompat.getColor(requireContext(), com.lormefen.agiletv.commons.R.color.color_primary_20)
            setHintTextColor(ContextCompat.getColor(requireContext(), com.lormefen.agiletv.commons.R.color.text_color_secondary))
            setTextColor(ContextCompat.getColor(requireContext(), com.lormefen.agiletv.commons.R.color.text_color_primary))
            textSize = 14f

            typeface = ResourcesCompat.getFont(requireContext(), R.font.gotham_rounded_book)
        }
    }

    private fun startLoading() {
        // The clear is queued on the recycler's message queue and so runs later, while setLoading
        // takes effect at once.
        mBinding.searchRecycler.post { getSearchAdapter()?.clearDataset() }
        mViewModel.setLoading(true)
    }

    override fun onRowItemClicked(row: NavigationRow, item: NavigationRowItem) {
        // Artist items open artist content; other items pass the row's whole item list with the
        // clicked item's position.
        when (item) {
            is ArtistBO -> navigationActions.startArtistContent(item)
            else -> navigationActions.onRowClicked(row.items, row.items.indexOf(item))
        }
    }

    internal fun addOrUpdateRow(row: NavigationRow) {
        // If no RowsAdapter is attached, itemCount is null rather than 0, and the safe call to
        // updateRow does nothing.
        if (getSearchAdapter()?.itemCount == 0) {
            getSearchAdapter()?.addDataSet(listOf(row))
        } else {
            getSearchAdapter()?.updateRow(row)
        }
    }

    override fun onStop() {
        super.onStop()
        // Only the pending search is removed, so a stopped fragment runs no delayed search.
        mHandler.removeCallbacks(searchRunnable)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if(!isVisible) {
            activity?.let {
                it.hideKeyboard()
            }
        }
    }

    override fun onChangeMenuVisibility() {
        (activity as? MainActivity)?.changeNavMenuVisibility(true, 3)
    }

    fun setSearchQuery(query: String) {
        with(mBinding.searchBar) {
            // The view's handler is null while the view is not attached, in which case nothing is
            // posted; setQuery fires onQueryTextChange, which schedules the delayed search.
            handler?.post {
                setQuery(query, false)
                clearFocus()
            }
        }
    }

    /**
     * Returns null when no adapter is set or the adapter is not a RowsAdapter.
     */
    internal fun getSearchAdapter() = mBinding.searchRecycler.adapter as? RowsAdapter

    companion object
}
