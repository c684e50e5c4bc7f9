/*
 * Binding adapters let layout XML attributes size, style and fill views: row item widths and
 * heights, category chips and their selection, player constraints and background, and icons,
 * tints, ripples and toolbar state. Each adapter runs when its bound values change, so each one
 * sets every property it owns on each call instead of relying on an earlier call. The category
 * chip pair works together: chips are built with their pid stored in the tag, and the selection
 * listener reads that tag back.
 */
package com.lormefen.agiletv.presentation.common

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.text.Spanned
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BindingAdapter
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.model.ImageResizeStrategyType
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.utils.loadImage
import com.lormefen.agiletv.commons.utils.loadImageWithErrorPlaceholder
import com.lormefen.agiletv.presentation.components.CustomFlingRecyclerView
import com.lormefen.agiletv.presentation.components.PlayerView
import com.lormefen.agiletv.presentation.ui.categories.model.CategoryItem
import com.lormefen.agiletv.utils.addRipple
import com.lormefen.agiletv.utils.setUpToolbarInSafeMode
import com.lormefen.agiletv.utils.slideDown
import com.lormefen.agiletv.utils.slideUp
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlin.math.roundToInt

@Suppress("unused")
object MobileBindingAdapter {

    @JvmStatic
    @BindingAdapter("adjustItemWidth")
    fun View.adjustItemWidth(scaleFactor: Float?) {
        // The scale factor selects both the horizontal offset and the item count, so each row size
        // keeps its own pair of dimension resources.
        val spaceXBetween = resources.getDimensionPixelSize(
            when (ScaleFactorOptions.getByScaleFactor(scaleFactor)) {
                ScaleFactorOptions.BIG -> R.dimen.big_row_offset
                ScaleFactorOptions.NORMAL -> R.dimen.normal_row_offset
                ScaleFactorOptions.SMALL -> R.dimen.small_row_offset
            }
        )
        val finalSize = ResourcesCompat.getFloat(
            context.resources,
            when (ScaleFactorOptions.getByScaleFactor(scaleFactor)) {
                ScaleFactorOptions.BIG -> R.dimen.big_row_item_count
                ScaleFactorOptions.NORMAL -> R.dimen.normal_row_item_count
                ScaleFactorOptions.SMALL -> R.dimen.small_row_item_count
            }
        )

        // Example: a 1080 px wide screen, a 40 px offset and a count of 2.5 give (1080 - 40) / 2.5
        // = 416 px per item, so a fraction of the next item shows.
        val itemWidth = resources.displayMetrics.widthPixels - spaceXBetween

        layoutParams.width = ((itemWidth) / finalSize).roundToInt()
    }

    @BindingAdapter("categoryItems")
    @JvmStatic
    fun ChipGroup.categoryItems(items: List<CategoryItem>?) {
        // Clearing first means rebinding a new list replaces the old chips instead of adding to
        // them.
        removeAllViews()

        items?.forEach { item ->
            val chipGroupId = View.generateViewId()

            val chip = Chip(context).apply {
                id = chipGroupId
                tag = item.pid
                text = item.title
                // Checked chips switch to the medium font and unchecked ones to the book font, so
                // the selected category stands out.
                setOnCheckedChangeListener { buttonView, isChecked ->
                    buttonView.typeface = ResourcesCompat.getFont(
                        context,
                        if (isChecked) R.font.gotham_rounded_medium
                        else R.font.gotham_rounded_book
                    )
                }
            }

            addView(chip)

            // The chip is checked only after addView, because the group can check only an id it
            // already contains.
            if (item.isSelected) {
                check(chipGroupId)
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["onCategoryItemSelected"])
    fun ChipGroup.onCategoryItemSelected(
        listener: HorizontalCategoriesSelectorListener
    ) {
        // Only the first checked id is used, and an empty set (nothing checked) calls nothing. The
        // listener gets the tag set in categoryItems, but only when that tag is a String.
        setOnCheckedStateChangeListener { _, checkedIds ->
            checkedIds.firstOrNull()?.let {
                val checkedChip = findViewById<Chip>(it)

                if (checkedChip != null && checkedChip.tag is String) {
                    listener.onNewCategorySelected(checkedChip.tag as String)
                }
            }
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["playerViewportMode", "playerOrientation"])
    fun PlayerView.playerViewportMode(playerViewPortMode: PlayerViewPortMode, orientation: Int) {
        // The cast needs a ConstraintLayout parent; any other parent throws ClassCastException.
        val params = layoutParams as ConstraintLayout.LayoutParams

        // Landscape centres the player vertically, and portrait pins it to the top.
        params.verticalBias = if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            0.5f
        else
            0.0f

        when (playerViewPortMode) {
            PlayerViewPortMode.FULL_HEIGHT -> {
                // Setting 0 returns that axis to the default spread behaviour, and the other axis
                // takes a percent-based size.
                params.matchConstraintDefaultWidth = 0
                params.matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
            }
            PlayerViewPortMode.FULL_WIDTH -> {
                params.matchConstraintDefaultHeight = 0
                params.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
            }
            PlayerViewPortMode.DEFAULT -> {
                params.matchConstraintDefaultHeight = 0
                params.matchConstraintDefaultWidth = 0
            }
        }

        // The params are assigned back so that the view is laid out again with the new
        // constraints.
        layoutParams = params
    }

    @JvmStatic
    @BindingAdapter("recIconVisibility")
    fun TextView.recIconVisibility(isVisible: Boolean) {
        // The relative end slot puts the icon after the text, on the left in right-to-left
        // layouts; 0 clears it.
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            if (isVisible) com.lormefen.agiletv.commons.R.drawable.ic_rec else 0,
            0
        )
    }

    @JvmStatic
    @BindingAdapter("hasRipple")
    fun View.ripple(hasRipple: Boolean) {
        if (hasRipple) {
            addRipple()
        } else {
            // Resource 0 removes the background, which also drops a ripple added earlier.
            setBackgroundResource(0)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["isChannelUnavailable", "channelIcon"], requireAll = true)
    fun ImageView.channelDetailContentIcon(isChannelUnavailable: Boolean, channelIcon: String?) {
        // Unavailability is checked first, so it shows the subscription logo even when an icon URL
        // is present.
        when {
            isChannelUnavailable -> {
                visibility = View.VISIBLE
                setImageResource(R.drawable.logo_suscription_mitele)
            }
            channelIcon.isNullOrBlank() -> visibility = View.GONE
            else -> {
                visibility = View.VISIBLE
                loadImage(
                    imageUrl = channelIcon,
                    imagePlaceHolderSize = PlaceHolderSize.SMALL,
                    imageResizeStrategyType = ImageResizeStrategyType.ONLY_HEIGHT
                )
            }
        }
    }

    @JvmStatic
    @BindingAdapter("pipSlide")
    fun View.pipSlide(show: Boolean) {
        // The view slides only when its state changes; if it is GONE, it is left as is in both
        // directions.
        if (show && this.visibility == View.INVISIBLE) {
            slideUp()
        } else if (!show && this.visibility == View.VISIBLE) {
            slideDown()
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["scaleRowItemFactor", "scaleRowItemHeight"])
    fun View.scaleRowItemViewHeight(scaleRowItemFactor: Float, itemHeight: Float) {
        // Factors of 1 or less keep the layout height. Example: height 200 and factor 1.5 give
        // 300; toInt truncates any fraction.
        if (scaleRowItemFactor > 1f) {
            layoutParams.height = (itemHeight * scaleRowItemFactor).toInt()
        }
    }

    @JvmStatic
    @BindingAdapter("customViewId")
    fun CustomFlingRecyclerView.setCustomViewId(customViewId: Int?) {
        // A null id keeps the view's current id.
        customViewId?.let { id = it }
    }

    @JvmStatic
    @BindingAdapter(value = ["hideCustomBackground", "playerBackgroundUrl", "playerFallbackDrawable"])
    fun View.setPlayerCustomBackground(
        hideCustomBackground: Boolean,
        playerBackgroundUrl: String?,
        playerFallbackDrawable: Int?,
    ) {
        // This branch does not clear the padding that the other branch sets.
        if (hideCustomBackground) {
            setBackgroundResource(com.lormefen.agiletv.commons.R.color.black)
        } else {
            val padding = resources.getDimensionPixelSize(R.dimen.dimen_8)
            setPadding(padding, padding, padding, padding)
            // A null fallback uses the shared full-size placeholder when the URL fails to load.
            loadImageWithErrorPlaceholder(
                originalImageUrl = playerBackgroundUrl,
                errorPlaceholderResId = playerFallbackDrawable ?: com.lormefen.agiletv.commons.R.drawable.default_placeholder_full,
                imageResizeStrategyType = ImageResizeStrategyType.ONLY_WIDTH
            )
        }
    }

    @JvmStatic
    @BindingAdapter("tintColorRes")
    fun ImageButton.setTintColor(@ColorRes colorRes: Int?) {
        // A null resource leaves the current tint in place.
        colorRes?.let {
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, it))
        }
    }

    /**
     * This overload takes Spanned values for android:text, so their styling spans are kept.
     */
    @BindingAdapter("android:text")
    @JvmStatic
    fun TextView.spanned(spannable: Spanned?) {
        text = spannable
    }

    @JvmStatic
    @BindingAdapter("isSafeModeEnabled")
    fun MaterialToolbar.tabsSelectorToolbar(isSafeModeEnabled: Boolean) {
        // Safe mode disables the toolbar before the helper applies its own safe mode setup.
        isEnabled = !isSafeModeEnabled
        setUpToolbarInSafeMode(isSafeModeEnabled)
    }
}
