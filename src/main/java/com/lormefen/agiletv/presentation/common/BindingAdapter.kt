/*
 * Maps view-model values onto Android views through data binding adapters. Generated binding code
 * calls each @JvmStatic function on this singleton with the attribute values named in its
 * @BindingAdapter annotation. The function turns those values into visibility, text, images,
 * margins, progress or child views. The object holds no fields, so nothing carries over between
 * calls beyond the views themselves. Adapters that add children or text clear the earlier output
 * first, so a rebind replaces it rather than adding to it. Some adapters defer work with post
 * until after layout, and a few reuse others, such as the PVR title delegating to setItemTitle.
 */
package com.lormefen.agiletv.presentation.common

import android.animation.AnimatorInflater
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.model.ImageResizeStrategyType
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.presentation.common.ILoadImageListener
import com.lormefen.agiletv.commons.utils.AgileDateFormatter
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.HYPHEN
import com.lormefen.agiletv.commons.utils.SPACE
import com.lormefen.agiletv.commons.utils.isTablet
import com.lormefen.agiletv.commons.utils.isToday
import com.lormefen.agiletv.commons.utils.isYesterday
import com.lormefen.agiletv.commons.utils.loadImage
import com.lormefen.agiletv.commons.utils.loadImageWithErrorPlaceholder
import com.lormefen.agiletv.databinding.ItemDialogButtonBinding
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.CarouselImages
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.lormefen.agiletv.domain.model.enums.VodIconType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.TrackConfig
import com.lormefen.agiletv.domain.utils.getLanguageNameOrDefault
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.toDate
import com.lormefen.agiletv.presentation.components.RatingComponent
import com.lormefen.agiletv.presentation.ui.detail.model.EpisodeItem
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemTitleVisibilityParams
import com.lormefen.agiletv.presentation.ui.navigation.enums.ProviderIconType
import com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo
import com.lormefen.agiletv.presentation.ui.nextcontent.model.NextContentItem
import com.lormefen.agiletv.utils.changeTextSize
import com.lormefen.agiletv.utils.getLiveExpirationRecordingLabel
import com.lormefen.agiletv.utils.getLiveExpirationRecordingText
import com.lormefen.agiletv.utils.getLiveExpirationText
import com.lormefen.agiletv.utils.mostPreferenceProducts
import com.lormefen.agiletv.utils.px
import com.lormefen.agiletv.utils.joinCroppedGenres
import com.lormefen.agiletv.utils.removeMoviesGenres
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import org.koin.core.component.KoinComponent
import org.threeten.bp.Duration

object BindingAdapter : KoinComponent {
    /**
     * INVISIBLE keeps the view's space in the layout, unlike the isVisible adapter at the end,
     * which uses GONE. Hiding a view here therefore never shifts its neighbours.
     */
    @BindingAdapter("isInvisible")
    @JvmStatic
    fun View.changeInvisibility(hideView: Boolean) {
        visibility = if (hideView) View.INVISIBLE else View.VISIBLE
    }

    /**
     * With requireAll false, an absent changeMaxLinesOnFocus arrives as false and absent limits
     * arrive as null. A view that binds only the flag still gets DEFAULT_MAX_LINES_WITH_FOCUS or
     * DEFAULT_MAX_LINES_WITHOUT_FOCUS.
     */
    @BindingAdapter(
        value = ["changeMaxLinesOnFocus", "maxLinesWithFocus", "maxLinesWithoutFocus"],
        requireAll = false
    )
    @JvmStatic
    fun TextView.changeMaxLinesOnFocus(
        changeMaxLinesOnFocus: Boolean,
        maxLinesWithFocus: Int?,
        maxLinesWithoutFocus: Int?
    ) {
        // Example: flag true and maxLinesWithFocus 4 give 4 lines. Flag false with no
        // maxLinesWithoutFocus gives 1 line.
        maxLines = when (changeMaxLinesOnFocus) {
            true -> maxLinesWithFocus ?: DEFAULT_MAX_LINES_WITH_FOCUS

            false -> maxLinesWithoutFocus ?: DEFAULT_MAX_LINES_WITHOUT_FOCUS
        }
    }

    /**
     * Decides whether an item title shows. Without params, focus alone decides.
     */
    @BindingAdapter(value = ["visibilityParams", "onFocused"], requireAll = false)
    @JvmStatic
    fun View.changeVisibility(visibilityParams: ItemTitleVisibilityParams?, onFocused: Boolean?) {
        if (visibilityParams != null) {
            // The first true flag wins, so forceHide beats forceDisplay, and either force flag
            // beats the mustBe flags. Focus or the default flag decide only when all four are
            // false. Example: mustBeHide false, mustBeDisplayed false, default true and unfocused
            // gives VISIBLE.
            when {
                visibilityParams.forceHide -> visibility = View.GONE
                visibilityParams.forceDisplay -> visibility = View.VISIBLE
                visibilityParams.mustBeHide -> visibility = View.GONE
                visibilityParams.mustBeDisplayed -> visibility = View.VISIBLE
                else -> visibility = if (onFocused == true || visibilityParams.default) View.VISIBLE else View.GONE
            }
        } else {
            // A null onFocused counts as unfocused, so the view is GONE.
            visibility = if (onFocused == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Rebuilds a row of provider logo ImageViews from scratch on every bind.
     */
    @BindingAdapter(value = ["productList", "iconType", "isDetail", "isVODPremium"], requireAll = false)
    @JvmStatic
    fun LinearLayout.drawProviderIcons(
        productProviders: List<ProductProviderBO>?,
        iconType: ProviderIconType,
        isDetail: Boolean,
        isVODPremium: Boolean
    ) {
        // Old icons are removed first; without this, every rebind would append a second set of
        // logos.
        removeAllViews()
        // Premium VOD hides the logos everywhere except the detail screen. A null or empty list
        // also hides the row.
        if (productProviders.isNullOrEmpty() || (isVODPremium && !isDetail)) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // The detail screen keeps the given order. Elsewhere the list goes through
            // mostPreferenceProducts, and its result is what gets drawn.
            val sortedProviders = if (isDetail) productProviders else productProviders.mostPreferenceProducts

            // The icon size in pixels comes from a dimension chosen by placement. It is rounded to
            // an Int for both width and height, so every icon is square.
            val size =
                when (iconType) {
                    ProviderIconType.IS_COVER -> resources.getDimension(R.dimen.mosaic_provider_size)
                    ProviderIconType.IS_IMAGE -> resources.getDimension(R.dimen.image_provider_size)
                    ProviderIconType.NOT_COVER -> resources.getDimension(R.dimen.mini_info_provider_size)
                }

            sortedProviders.forEachIndexed { index, providerBO ->
                val imageView = ImageView(context)
                imageView.layoutParams = LinearLayout.LayoutParams(size.roundToInt(), size.roundToInt())
                this.addView(imageView)
                val layoutParams = imageView.layoutParams as LinearLayout.LayoutParams
                // Spacing: every icon after the first gets a 4.px start margin. The end margin is
                // skipped only at index productProviders.size - 1, counted on the list passed in.
                if (index != 0) layoutParams.marginStart = 4.px
                if (index != productProviders.size - 1) layoutParams.marginEnd = 4.px
                // The params object is edited after addView, so it is assigned back to make the
                // view pick up the margins.
                imageView.layoutParams = layoutParams
                imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
                // Loading is posted to the image view's queue, so it runs after the current bind.
                // The detail screen loads the transparent logo and other screens the icon image,
                // both resized by height only.
                imageView.post {
                    imageView.loadImage(
                        if (isDetail) providerBO.getTransparentLogo() else providerBO.iconImage,
                        PlaceHolderSize.SMALL,
                        ImageResizeStrategyType.ONLY_HEIGHT
                    )
                }
            }
        }
    }

    /**
     * Each bind starts at one line with no animator, then decides after layout whether the text
     * needs more room.
     */
    @BindingAdapter(value = ["forceExpand"])
    @JvmStatic
    fun TextView.expandOnFocus(forceExpand: Boolean) {
        setLines(1)
        stateListAnimator = null
        post {
            // A text that fits on one line with nothing ellipsized is left as is. lineCount - 1
            // indexes the last laid-out line.
            if (lineCount == 1 && layout.getEllipsisCount(lineCount - 1) == 0) return@post
            // forceExpand attaches the item_focused_text_lines state-list animator, so the line
            // count follows the view's drawable state. Otherwise a text that overflowed one line
            // is given two lines.
            if (forceExpand) {
                stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.item_focused_text_lines)
            } else {
                if (lineCount == 1) setLines(2)
            }
        }
    }

    /**
     * Renders a millisecond duration as h:mm:ss, or as m:ss under an hour, optionally prefixed
     * with String.HYPHEN.
     */
    @BindingAdapter(value = ["formatTime", "minusMark"])
    @JvmStatic
    fun TextView.formatTime(duration: Long, minusMark: Boolean) {
        val dt = Duration.ofMillis(duration)

        // Minutes and seconds come from what is left after the larger units are subtracted.
        // Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, shown as 1:02:05. 125,000 ms
        // gives hours 0 and is shown as 2:05.
        val hours = dt.toHours()
        val minutes = dt.minusHours(hours).toMinutes()
        val seconds = dt.minusHours(hours).minusMinutes(minutes).seconds

        val preHyphen = if (minusMark) String.HYPHEN else String.EMPTY

        text =
            if (hours > 0) {
                // The prefix is put into the format pattern itself, ahead of the first specifier.
                String.format(Locale.getDefault(), "$preHyphen%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.getDefault(), "$preHyphen%d:%02d", minutes, seconds)
            }
    }

    /**
     * A null ButtonActions leaves the existing children alone. Otherwise all children are replaced
     * by one inflated button per entry, and a null button list just empties the group.
     */
    @BindingAdapter(value = ["dialogButtons", "dialogButtonsListener"])
    @JvmStatic
    fun ViewGroup.loadDialogButtons(
        dialogButtons: DialogInfo.ButtonActions?,
        dialogButtonsListener: ActionDialogItemButtonListener?
    ) {
        dialogButtons?.let {
            removeAllViews()
            it.buttons?.forEach { item ->
                val layoutInflater = LayoutInflater.from(context)
                // Each button is inflated straight into this group with attachToParent true;
                // existing children are removed before the loop.
                val binding = ItemDialogButtonBinding.inflate(layoutInflater, this, true)
                binding.itemButton = item
                binding.listener = dialogButtonsListener
                // The action id is kept on the button as its tag, next to the item and listener
                // bound through the layout's variables.
                binding.dialogButton.tag = item.actionId
            }
        }
    }

    /**
     * A blank or null rating hides the icon. Any other string is parsed by ParentalRating.fromAny
     * and mapped to one drawable per rating. The when needs no else because every rating has an
     * icon.
     */
    @BindingAdapter("parentalLevel")
    @JvmStatic
    fun parentalLevel(
        imageView: ImageView,
        parentalControl: String?
    ) {
        val isVisible =
            if (!parentalControl.isNullOrBlank()) {
                val parentalRating = ParentalRating.fromAny(parentalControl)
                imageView.setImageResource(
                    when (parentalRating) {
                        ParentalRating.SC -> R.drawable.ic_parental_sc
                        ParentalRating.TP -> R.drawable.ic_parental_tp
                        ParentalRating.INF -> R.drawable.ic_parental_childish
                        ParentalRating.PLUS_SEVEN -> R.drawable.ic_parental_7
                        ParentalRating.PLUS_TWELVE -> R.drawable.ic_parental_12
                        ParentalRating.PLUS_SIXTEEN -> R.drawable.ic_parental_16
                        ParentalRating.PLUS_EIGHTEEN -> R.drawable.ic_parental_18
                        ParentalRating.X -> R.drawable.ic_parental_x
                    },
                )
                true
            } else {
                false
            }
        imageView.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * resId is nullable, so the final call resolves to this object's
     * ImageView.setImageResource(Int?) extension, not the platform method. A null or unmatched
     * profile icon therefore leaves the current image in place. UNKNOWN reuses the dog drawable.
     */
    @BindingAdapter("profileIcon")
    @JvmStatic
    fun seProfileIcon(
        imageView: ImageView,
        profileIcon: ProfileIcon?
    ) {
        val resId =
            when (profileIcon) {
                ProfileIcon.CAT -> R.drawable.cat
                ProfileIcon.DOG -> R.drawable.dog
                ProfileIcon.BIRD -> R.drawable.bird
                ProfileIcon.RABBIT -> R.drawable.rabbit
                ProfileIcon.FISH -> R.drawable.fish
                ProfileIcon.ADD -> R.drawable.ic_add_profile
                ProfileIcon.UNKNOWN -> R.drawable.dog
                else -> null
            }
        imageView.setImageResource(resId)
    }

    /**
     * A drawable takes precedence over a URL. With neither, the image view is left unchanged.
     */
    @BindingAdapter("appImageUrl", "appImageDrawable", "appImageScaleFactor")
    @JvmStatic
    fun setAppImage(
        imageView: ImageView,
        appImageUrl: String?,
        appImageDrawable: Drawable?,
        appImageScaleFactor: Float?
    ) {
        if (appImageDrawable != null) {
            imageView.setImageDrawable(appImageDrawable)
        } else if (!appImageUrl.isNullOrEmpty()) {
            imageView.loadImage(
                imageUrl = appImageUrl,
                imagePlaceHolderSize =
                    if ((appImageScaleFactor ?: -1f) > 1.0f) {
                        PlaceHolderSize.MINI_INFO
                    } else {
                        PlaceHolderSize.SMALL
                    },
            )
        }
    }

    /**
     * Only children of a ConstraintLayout take the ratio, as a dimensionRatio string such as
     * "16:9". Params of any other parent are left untouched.
     */
    @BindingAdapter("aspectRatio")
    @JvmStatic
    fun View.setAspectRatio(aspectRatio: String) {
        if (layoutParams is ConstraintLayout.LayoutParams) {
            (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = aspectRatio
        }
    }

    /**
     * The fallback drawable is passed on as the error placeholder. onLoaded fires only when the
     * listener reports success, never on failure.
     */
    @BindingAdapter(
        "backgroundUrl",
        "fallbackDrawable",
        "onBackgroundUrlLoaded",
        requireAll = false
    )
    @JvmStatic
    fun View.setBackgroundFromUrl(
        backgroundUrl: String?,
        @DrawableRes fallbackDrawableRes: Int?,
        onLoaded: (() -> Unit)?
    ) {
        this.loadImageWithErrorPlaceholder(
            originalImageUrl = backgroundUrl,
            errorPlaceholderResId = fallbackDrawableRes,
            callback =
                object : ILoadImageListener {
                    override fun onFinished(
                        imageUrl: String,
                        isSuccess: Boolean
                    ) {
                        // Calling super keeps whatever default behaviour the listener interface
                        // defines before the success check runs.
                        super.onFinished(imageUrl, isSuccess)
                        if (isSuccess) onLoaded?.invoke()
                    }
                },
        )
    }

    /**
     * Missing values count as 0. The bar's max is the duration, and progress is the offset from
     * the start time, floored at 0. A completed bookmark fills the bar.
     */
    @BindingAdapter(
        "bookmarkDuration",
        "bookmarkProgress",
        "bookmarkStartTime",
        "bookmarkStatus",
        requireAll = false
    )
    @JvmStatic
    fun ProgressBar.setBookmarkProgress(
        bDuration: Long?,
        bProgress: Long?,
        bStartTime: Long?,
        bookmarkStatus: BookmarkStatus?
    ) {
        val duration = bDuration ?: 0L
        val progress = bProgress ?: 0L
        val startTime = bStartTime ?: 0L

        // Example: duration 3,600,000, progress 1,000,000 and start 400,000 give max 3,600,000 and
        // progress 600,000.
        max = duration.toInt()
        this.progress =
            if (bookmarkStatus == BookmarkStatus.COMPLETED) max else max(0L, progress - startTime).toInt()
    }

    /**
     * Accepts a plain String, or a DialogInfo.Text resource with optional format args. Any other
     * non-null type clears the text but still shows the view; only null hides it.
     */
    @BindingAdapter("dialogText")
    @JvmStatic
    fun TextView.setDialogText(dialogText: Any?) {
        dialogText?.let {
            when (it) {
                is String -> {
                    text = it
                }
                is DialogInfo.Text -> {
                    // Without args, the resource is set directly and no formatting is applied.
                    if (it.args.isNullOrEmpty()) {
                        setText(it.textRes)
                    } else {
                        // Integer args are string resources; unresolvable ones fall back to the number itself
                        val formatArgs =
                            it.args.orEmpty().mapNotNull { arg ->
                                (arg as? Int)?.let { res ->
                                    runCatching { resources.getString(res) }.getOrElse { res.toString() }
                                } ?: (arg as? String)
                            }
                        // Example: args of a string resource id and "3" format the resource with
                        // the resolved string first and "3" second.
                        val stringRes = resources.getString(it.textRes, *formatArgs.toTypedArray())
                        setText(stringRes)
                    }
                }
                else -> {
                    text = String.EMPTY
                }
            }
        }
        visibility = if (dialogText != null) View.VISIBLE else View.GONE
    }

    /**
     * Only positive timestamps produce text; null, zero or negative ones hide the view. The date
     * uses AgileDateFormatter's default date formatting.
     */
    @BindingAdapter("emittedDate")
    @JvmStatic
    fun TextView.setEmittedText(emittedDate: Long?) {
        if (emittedDate != null && emittedDate > 0) {
            text =
                resources.getString(
                    R.string.catchup_emitted,
                    AgileDateFormatter.date(emittedDate).format(),
                )
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Text appears only with a non-empty expiry and displayExpiration exactly true. A null flag
     * counts as false, and the view is then GONE.
     */
    @BindingAdapter(value = ["expireText", "displayExpiration"], requireAll = false)
    @JvmStatic
    fun TextView.setExpireText(
        expireText: String?,
        displayExpiration: Boolean?
    ) {
        text =
            if (expireText.isNullOrEmpty().not() && displayExpiration == true) {
                resources.getString(R.string.pvr_expiration, expireText)
            } else {
                String.EMPTY
            }
        visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Picks one of four shapes: genre with year, year only, raw genre only, or empty. A year of 0
     * is treated like a missing year.
     */
    @BindingAdapter(value = ["genre", "year", "maxGenreCharacters"], requireAll = false)
    @JvmStatic
    fun TextView.setGenreYear(
        genre: String?,
        year: Int?,
        maxGenreCharacters: Int?
    ) {
        text =
            if (year != 0 && year != null && !genre.isNullOrBlank()) {
                val cleanGenre = genre.removeMoviesGenres()
                maxGenreCharacters?.let {
                    if (cleanGenre.isNotEmpty()) {
                        context.getString(R.string.mini_info_vod_subtitle, cleanGenre.joinCroppedGenres(it), year)
                    } else {
                        context.getString(R.string.mini_info_vod_subtitle_year, year)
                    }
                } ?: cleanGenre
            } else if ((year != 0 && year != null)) {
                "$year"
            } else {
                // Genre alone is shown as given, without removeMoviesGenres.
                if (!genre.isNullOrBlank()) {
                    genre
                } else {
                    String.EMPTY
                }
            }
        // Visibility follows the final text, so the empty case hides the view.
        visibility = if (text.isNullOrBlank().not()) View.VISIBLE else View.GONE
    }

    /**
     * Both epoch values are formatted as HH:mm and put into the detail_time_range string, one for
     * the start and one for the end.
     */
    @BindingAdapter("startHour", "endHour")
    @JvmStatic
    fun TextView.setHourRange(
        startHour: Long,
        endHour: Long
    ) {
        val start = startHour.toDate("HH:mm")
        val end = endHour.toDate("HH:mm")
        val hour = resources.getString(R.string.detail_time_range, start, end)
        text = hour
    }

    /**
     * A null resource leaves the current image in place.
     */
    @BindingAdapter("imageResource")
    @JvmStatic
    fun ImageView.setImageResource(imageResource: Int?) {
        imageResource?.let { setImageResource(imageResource) }
    }

    /**
     * Builds a list item title. Only TV show items get date or time details; any other item shows
     * itemTitle as is.
     */
    @BindingAdapter(
        value = ["itemIsTVShow", "itemStartTime", "itemTitle", "itemDetailedDate", "itemShowTitle"],
        requireAll = false
    )
    /**
     * The defaults for itemDetailedDate and showTitle only matter to direct Kotlin callers such as
     * setPvrItemTitle; the binding code passes every argument.
     */
    @JvmStatic
    fun TextView.setItemTitle(
        itemIsTVShow: Boolean?,
        itemStartTime: Long?,
        itemTitle: String?,
        itemDetailedDate: Boolean? = false,
        showTitle: Boolean? = true
    ) {
        text =
            if (itemIsTVShow == true) {
                // A null or non-positive start time falls back to the bare title.
                itemStartTime?.let { startTime ->
                    if (startTime > 0) {
                        // showTitle false gives only the HH:mm time. Otherwise, today's items show
                        // the lowercased today label plus the time. Other days use
                        // AgileDateFormatter with time: FULL when itemDetailedDate is true, SHORT
                        // otherwise.
                        val date =
                            if (showTitle == false) {
                                startTime.toDate("HH:mm")
                            } else {
                                if (startTime.isToday()) {
                                    val todayDate = resources.getString(R.string.today).lowercase(Locale.getDefault())
                                    "$todayDate ${startTime.toDate("HH:mm")}"
                                } else {
                                    AgileDateFormatter.date(startTime)
                                        .type(if (itemDetailedDate == true) AgileDateFormatter.Type.FULL else AgileDateFormatter.Type.SHORT)
                                        .withTime(true)
                                        .format()
                                }
                            }
                        // The title is prefixed only when it is non-empty and showTitle is exactly
                        // true. A null showTitle still takes the date branch above but yields the
                        // date alone.
                        if (!itemTitle.isNullOrEmpty() && showTitle == true) {
                            resources.getString(R.string.item_title_with_date, itemTitle, date)
                        } else {
                            date
                        }
                    } else {
                        itemTitle
                    }
                } ?: itemTitle
            } else {
                itemTitle
            }
    }

    /**
     * The fraction is scaled by 100 and truncated, e.g. 0.425 gives 42. Null leaves the bar
     * unchanged.
     */
    @BindingAdapter("keepWatchingProgress")
    @JvmStatic
    fun ProgressBar.setKeepWatchingProgress(bProgress: Float?) {
        bProgress?.let { rProgress ->
            val progress = (rProgress * 100).toInt()
            this.progress = progress
        }
    }

    /**
     * Installs a single key listener that replaces any earlier one and routes D-pad presses to the
     * matching callback.
     */
    @BindingAdapter(
        value = ["onKeyUpListener", "onKeyLeftListener", "onKeyRightListener", "onKeyDownListener"],
        requireAll = false
    )
    @JvmStatic
    fun View.setKeyPressListener(
        onKeyUpListener: OnKeyUpListener?,
        onKeyLeftListener: OnKeyLeftListener?,
        onKeyRightListener: OnKeyRightListener?,
        onKeyDownListener: OnKeyDownListener?
    ) {
        // The action is read with a safe call; a null event gives a null action, which matches no
        // ACTION_DOWN check.
        setOnKeyListener { _, keyCode, keyEvent ->
            val action = keyEvent?.action

            when (keyCode) {
                // Only ACTION_DOWN reaches the callbacks. Key-up events and absent callbacks
                // return false, leaving the event unhandled so the framework's default handling,
                // such as focus movement, can still run.
                KeyEvent.KEYCODE_DPAD_UP -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        onKeyUpListener?.onKeyUp(keyEvent) ?: false
                    } else {
                        false
                    }
                }

                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        onKeyRightListener?.onKeyRight(keyEvent) ?: false
                    } else {
                        false
                    }
                }

                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        onKeyLeftListener?.onKeyLeft(keyEvent) ?: false
                    } else {
                        false
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (action == KeyEvent.ACTION_DOWN) {
                        onKeyDownListener?.onKeyDown(keyEvent) ?: false
                    } else {
                        false
                    }
                }

                else -> {
                    // Keys other than the four D-pad directions are never consumed here.
                    false
                }
            }
        }
    }

    /**
     * Takes over the standard margin attributes so they can be bound to expressions. Each non-null
     * value replaces only its own margin, truncated to whole pixels by toInt, e.g. 12.7f becomes
     * 12.
     */
    @BindingAdapter(
        value = ["android:layout_marginBottom", "android:layout_marginEnd", "android:layout_marginStart", "android:layout_marginTop"],
        requireAll = false
    )
    @JvmStatic
    fun View.setLayoutMargin(
        bottom: Float?,
        end: Float?,
        start: Float?,
        top: Float?
    ) {
        val layout = layoutParams
        // Only ConstraintLayout and LinearLayout params are handled; any other parent's params
        // keep their margins. The params object is changed in place, not assigned back.
        when (layout) {
            is ConstraintLayout.LayoutParams -> {
                bottom?.let {
                    layout.bottomMargin = it.toInt()
                }
                end?.let {
                    layout.marginEnd = it.toInt()
                }
                start?.let {
                    layout.marginStart = it.toInt()
                }
                top?.let {
                    layout.topMargin = it.toInt()
                }
            }
            is LinearLayout.LayoutParams -> {
                bottom?.let {
                    layout.bottomMargin = it.toInt()
                }
                end?.let {
                    layout.marginEnd = it.toInt()
                }
                start?.let {
                    layout.marginStart = it.toInt()
                }
                top?.let {
                    layout.topMargin = it.toInt()
                }
            }
        }
    }

    /**
     * All six attributes are required. Text is built only when both the emitted and end dates are
     * positive; otherwise the text is cleared.
     */
    @BindingAdapter(
        "liveEmittedDate",
        "liveEndDate",
        "liveExpiredDate",
        "liveHasCatchup",
        "liveHasRecording",
        "completedRecording"
    )
    @JvmStatic
    fun TextView.setLiveExpireText(
        emittedDate: Long?,
        endDate: Long?,
        expireDate: String?,
        hasCatchup: Boolean?,
        hasRecording: Boolean?,
        completedRecording: Boolean?
    ) {
        // True when the emission happened today or yesterday. Only the recording-text helper
        // receives it.
        val isTodayOrYesterday =
            ((emittedDate != null && emittedDate.isToday()) || (emittedDate != null && emittedDate.isYesterday()))
        // The catch-up expiry applies only with a non-empty expireDate and hasCatchup exactly
        // true.
        val useCatchupExpired = !expireDate.isNullOrEmpty() && hasCatchup == true

        val text =
            if (emittedDate != null && endDate != null && emittedDate > 0 && endDate > 0) {
                // Completed recordings use the recording variant of the text. Anything else, null
                // flags included, uses the plain live expiration text.
                val liveExpirationRecordingText =
                    if (hasRecording == true && completedRecording == true) {
                        getLiveExpirationRecordingText(
                            context,
                            emittedDate,
                            endDate,
                            expireDate,
                            useCatchupExpired,
                            isTodayOrYesterday,
                        )
                    } else {
                        getLiveExpirationText(
                            context,
                            emittedDate,
                            endDate,
                            expireDate,
                            useCatchupExpired,
                        )
                    }
                // When either recording flag is explicitly false, a recording label is put in
                // front, separated by a space. An empty label leaves the text as is, and null
                // flags skip the label.
                if (hasRecording == false || completedRecording == false) {
                    getLiveExpirationRecordingLabel(context, hasRecording == true, endDate)
                        .ifEmpty { null }?.let {
                            "$it $liveExpirationRecordingText"
                        } ?: liveExpirationRecordingText
                } else {
                    liveExpirationRecordingText
                }
            } else {
                String.EMPTY
            }
        this.text = text
    }

    /**
     * Shows percentage progress only while the current time lies within the programme window,
     * inclusive at both ends. Outside the window the bar is GONE.
     */
    @BindingAdapter("startTime", "endTime")
    @JvmStatic
    fun ProgressBar.setLiveProgress(
        startTime: Long,
        endTime: Long
    ) {
        val currentTime = System.currentTimeMillis()
        if (currentTime in startTime..endTime) {
            val duration = endTime - startTime
            val elapsedTime = currentTime - startTime
            // Example: start 1,000, end 5,000 and now 2,000 give (1,000 × 100) / 4,000 = 25.
            // Multiplying before dividing keeps the integer result from truncating to 0.
            val progress = ((elapsedTime * 100) / duration).toInt()
            this.progress = progress
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    /**
     * mosaicScreen true always selects MOSAIC. Otherwise PVR, SEASONS and MY_TV select MOSAIC, and
     * every other type, null included, gets HOME.
     */
    @BindingAdapter("navigationType", "mosaicScreen", requireAll = false)
    @JvmStatic
    fun BaseShimmerPlaceholderView.setNavigationType(
        navigationType: NavigationType?,
        mosaicScreen: Boolean?
    ) {
        animTypeEnum =
            when {
                mosaicScreen == true -> BaseShimmerPlaceholderView.AnimTypeEnum.MOSAIC
                else -> {
                    when (navigationType) {
                        NavigationType.PVR, NavigationType.SEASONS, NavigationType.MY_TV -> BaseShimmerPlaceholderView.AnimTypeEnum.MOSAIC

                        else -> BaseShimmerPlaceholderView.AnimTypeEnum.HOME
                    }
                }
            }
    }

    /**
     * The error icon wins over the lock icon when both flags are set. With neither flag, the
     * current image stays.
     */
    @BindingAdapter("hasPlayerError", "isPlaybackLocked")
    @JvmStatic
    fun ImageView.setPlayerErrorBackground(
        hasPlayerError: Boolean,
        isPlaybackLocked: Boolean
    ) {
        when {
            hasPlayerError -> {
                this.setImageResource(R.drawable.ic_player_error)
            }
            isPlaybackLocked -> {
                this.setImageResource(R.drawable.ic_player_lock)
            }
        }
    }

    /**
     * Builds one sentence of blocked player actions after the blocked-actions prefix, in the order
     * fast forward, rewind, pause, start over.
     */
    @BindingAdapter("canFastForward", "canRewind", "canPlayPause", "canStartOver")
    @JvmStatic
    fun TextView.setPlayerInfoLabel(
        isFastForwardEnabled: Boolean,
        isRewindEnabled: Boolean,
        isPlayPauseEnabled: Boolean,
        isStartOverEnabled: Boolean
    ) {
        val comma = String.COMMA
        val cantText = context.getString(R.string.player_channel_blocked_actions)
        val blockedActions: MutableList<String> = mutableListOf()
        val orOperator = mutableListOf<String>()
        if (!isFastForwardEnabled) {
            val fastForwardText = context.getString(R.string.player_channel_cant_fast_forward)
            blockedActions.add(fastForwardText)
        }
        if (!isRewindEnabled) {
            val rewindText = context.getString(R.string.player_channel_cant_rewind)
            blockedActions.add(rewindText)
        }
        if (!isPlayPauseEnabled) {
            val pauseText = context.getString(R.string.player_channel_cant_pause)
            blockedActions.add(pauseText)
        }
        if (!isStartOverEnabled) {
            val startOverText = context.getString(R.string.player_setting_startover)
            // The start-over label is lowercased with Locale.ROOT before it joins the list, unlike
            // the other three labels.
            blockedActions.add(startOverText.lowercase(Locale.ROOT))
        }
        // The last action is moved behind an "or" when more than one is blocked
        if (blockedActions.size > 1) {
            // orText is String.SPACE plus the or string. Joining orOperator with String.SPACE then
            // puts a second space before the last action.
            val orText = "${String.SPACE}${context.getString(R.string.or)}"
            orOperator.addAll(listOf(orText, blockedActions.last()))
            blockedActions.removeAt(blockedActions.lastIndex)
        }

        // The comma separator is chosen after the last action has been moved out, so two blocked
        // actions join with no comma. Example: with fast forward, rewind and pause blocked, the
        // text is the prefix, then fast forward and rewind joined by COMMA and SPACE, then the or
        // text and pause. One blocked action gives the prefix and that action; none gives only the
        // prefix and a space.
        val comaFinalText =
            "$cantText${String.SPACE}${blockedActions.map { it }.joinToString(
                if (blockedActions.size > 1) "$comma${String.SPACE}" else String.EMPTY
            )}${orOperator.joinToString(String.SPACE)}"

        text = comaFinalText
    }

    /**
     * Every bind first clears both label texts and this layout's background, so values from an
     * earlier item do not linger.
     */
    @BindingAdapter(
        value = [
            "expiration",
            "includedLabel",
            "productList",
            "textPrice",
            "textMoviePrice",
            "hasVODBookmark",
            "isKeepWatching",
            "isRowMiniInfo"
        ],
        requireAll = false
    )
    @JvmStatic
    fun ConstraintLayout.setProviderList(
        expiration: String?,
        tvIncluded: TextView,
        products: List<ProductProviderBO>?,
        tvPrice: TextView?,
        tvMoviePrice: TextView?,
        hasVODBookmark: Boolean?,
        isKeepWatching: Boolean,
        isRowMiniInfo: Boolean
    ) {
        tvIncluded.text = String.EMPTY
        tvPrice?.text = String.EMPTY
        background = null
        // Keep-watching rows keep the list as given, while other rows use mostPreferenceProducts.
        // Only the first entry drives the labels.
        val providers = if (isKeepWatching) products else products?.mostPreferenceProducts
        if (providers.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the labels' space when there are no providers.
            tvIncluded.visibility = View.INVISIBLE
            tvPrice?.visibility = View.INVISIBLE
        } else {
            val mostPreferenceProduct = providers.first()
            // For premium providers the included label is hidden. The price label shows an expiry
            // message, a watch-now message on mini-info rows, or nothing.
            if (mostPreferenceProduct.providerType == ProviderType.PREMIUM) {
                tvIncluded.visibility = View.GONE
                tvPrice?.let {
                    val text =
                        with(tvPrice) {
                            when {
                                expiration.isNullOrEmpty().not() -> {
                                    background =
                                        ContextCompat.getDrawable(
                                            context,
                                            R.drawable.grid_element_shadow
                                        )
                                    resources.getString(
                                        R.string.mini_info_providers_watch_now_expiration,
                                        expiration
                                    )
                                }
                                isRowMiniInfo.not() -> {
                                    String.EMPTY
                                }
                                else -> {
                                    resources.getString(R.string.mini_info_providers_watch_now)
                                }
                            }
                        }
                    tvPrice.text = text
                    // An empty price text hides the price label.
                    tvPrice.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                }
            } else {
                tvIncluded.visibility = View.GONE
                // For non-premium providers the price label is visible by default, and the
                // included label stays hidden until a branch shows it.
                tvPrice?.visibility = View.VISIBLE
                when {
                    // A VOD bookmark replaces pricing with the keep-watching text. It also shows
                    // the included label, whose text was cleared at the start.
                    hasVODBookmark == true -> {
                        tvIncluded.visibility = View.VISIBLE
                        tvPrice?.text = resources.getString(R.string.detail_keep_watching)
                    }
                    else -> {
                        with(mostPreferenceProduct.subscriptionType) {
                            when (this) {
                                SubscriptionType.TVOD -> {
                                    // An exact 0.0f price counts as included. Any other price
                                    // shows the from label, plus getStringPrice in both price
                                    // views.
                                    if (mostPreferenceProduct.price == 0.0f) {
                                        tvPrice?.apply {
                                            setTextResource(R.string.mini_info_providers_included)
                                        }
                                    } else {
                                        tvIncluded.apply {
                                            setTextResource(R.string.mini_info_providers_from)
                                            visibility = View.VISIBLE
                                        }
                                        val text = mostPreferenceProduct.getStringPrice()
                                        tvPrice?.text = text
                                        tvMoviePrice?.text = text
                                    }
                                }
                                SubscriptionType.SVOD -> {
                                    tvPrice?.setTextResource(R.string.mini_info_providers_subscribed)
                                }
                                // These types show watch-now only on mini-info rows. Elsewhere the
                                // price label stays visible with its cleared text.
                                SubscriptionType.SubsSVOD,
                                SubscriptionType.AVOD -> {
                                    if (isRowMiniInfo) {
                                        tvPrice?.setTextResource(R.string.mini_info_providers_watch_now)
                                    }
                                }
                                else -> {
                                    // Other subscription types hide the price label.
                                    tvPrice?.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inside a child list, a TV show recording with a positive start time and showTitle() true
     * reads as HH:mm followed by its subtitle. Otherwise setItemTitle builds the title from
     * displayTitle and the showTitle property.
     */
    @BindingAdapter("pvr", "isInsideChildList")
    @JvmStatic
    fun TextView.setPvrItemTitle(
        pvrBO: PvrBO,
        isInsideChildList: Boolean
    ) {
        if (pvrBO.isTVShowContent() && pvrBO.startTime() > 0 && pvrBO.showTitle() && isInsideChildList) {
            text = "${pvrBO.startTime().toDate("HH:mm")} ${pvrBO.subtitle}"
        } else {
            this.setItemTitle(pvrBO.isTVShowContent(), pvrBO.startTime(), pvrBO.displayTitle, showTitle = pvrBO.showTitle)
        }
    }

    /**
     * Sizes the rating icon as a square, from a dimension chosen by icon type and placement. A
     * null icon value hides the icon.
     */
    @BindingAdapter(value = ["ratingIconValue", "ratingElementSizes"])
    @JvmStatic
    fun ImageView.setRatingComponentSize(
        ratingIconValue: RatingComponent.RatingIconValues?,
        ratingElementSizes: RatingComponent.RatingElementsSizes?
    ) {
        ratingIconValue?.let { ratingValues ->
            val textSize =
                resources.getDimensionPixelSize(
                    when (ratingValues) {
                        RatingComponent.RatingIconValues.AVERAGE -> {
                            when (ratingElementSizes) {
                                RatingComponent.RatingElementsSizes.EPG -> R.dimen.dimen_11
                                RatingComponent.RatingElementsSizes.NOW_NEXT -> R.dimen.dimen_10
                                RatingComponent.RatingElementsSizes.MINI_INFO -> R.dimen.dimen_15
                                else -> R.dimen.dimen_12
                            }
                        }
                        RatingComponent.RatingIconValues.IMDB -> {
                            R.dimen.dimen_24
                        }
                    }
                )
            // The params are assigned back, not just edited, because setLayoutParams makes the
            // view request a new layout at the new size.
            val layoutParams = layoutParams
            layoutParams.width = textSize
            layoutParams.height = textSize
            this.layoutParams = layoutParams
            visibility = View.VISIBLE
        } ?: run {
            visibility = View.GONE
        }
    }

    /**
     * Picks a text dimension for each rating placement, with null or unlisted sizes falling back
     * to text_12, and applies it through changeTextSize.
     */
    @BindingAdapter("ratingElementSizes")
    @JvmStatic
    fun TextView.setRatingComponentTextSize(ratingElementSizes: RatingComponent.RatingElementsSizes?) {
        val textSize =
            when (ratingElementSizes) {
                RatingComponent.RatingElementsSizes.EPG -> R.dimen.text_11
                RatingComponent.RatingElementsSizes.NOW_NEXT -> R.dimen.text_9
                RatingComponent.RatingElementsSizes.MINI_INFO -> R.dimen.text_14
                RatingComponent.RatingElementsSizes.DETAIL -> R.dimen.text_13
                else -> R.dimen.text_12
            }
        changeTextSize(textSize, resources)
    }

    /**
     * Turns language tags into AudioTrack rows. The position becomes both index and id, and a row
     * is selected when its tag equals the current audio config's tag.
     */
    @BindingAdapter(value = ["audioList", "config"])
    @JvmStatic
    fun RecyclerView.setRecyclerViewAudioDataSet(
        audioList: Array<String>?,
        currentConfig: TrackConfig?
    ) {
        // The adapter is cast unchecked; if it is not an OnAddDataSetListener, nothing is pushed.
        // A null tag array pushes an empty list.
        val adapter = this.adapter as? OnAddDataSetListener<Any>
        val items =
            audioList?.mapIndexed { index, trackId ->
                val isSelected = currentConfig?.audio?.languageTag == trackId
                AudioTrack(
                    id = index.toString(), index = index,
                    languageTag = trackId,
                    title = getLanguageNameOrDefault(trackId, context.getString(R.string.player_audio_original)),
                    selected = isSelected
                )
            } ?: emptyList()
        adapter?.addDataSet(items)
    }

    /**
     * Unlike the track adapters, a null list pushes nothing and leaves the adapter's current
     * items.
     */
    @BindingAdapter("listItems")
    @JvmStatic
    fun RecyclerView.setRecyclerViewDataSet(listItems: List<Any>?) {
        with(adapter) {
            if (listItems != null && adapter != null && adapter is OnAddDataSetListener<*>) {
                (adapter as? OnAddDataSetListener<Any>)?.addDataSet(listItems)
            }
        }
    }

    /**
     * The list always starts with a none entry, id "-1" and index -1, selected when the current
     * subtitle tag is none. One SubtitleTrack per tag follows, with indices starting at 0.
     */
    @BindingAdapter(value = ["subtitleList", "config"])
    @JvmStatic
    fun RecyclerView.setRecyclerViewSubtitleDataSet(
        subtitleList: Array<String>?,
        currentConfig: TrackConfig?
    ) {
        with(this.adapter as? OnAddDataSetListener<Any>) {
            val list: MutableList<SubtitleTrack> = mutableListOf()
            val noneItem =
                SubtitleTrack(
                    id = "-1", index = -1,
                    languageTag = "none",
                    title = context.getString(R.string.player_sub_none),
                    selected = currentConfig?.subtitles?.languageTag == "none"
                )
            list.add(noneItem)
            // Real subtitle tracks use the same fallback title resource as audio tracks when a tag
            // has no language name.
            val items =
                subtitleList?.mapIndexed { index, languageTag ->
                    val isSelected = currentConfig?.subtitles?.languageTag == languageTag
                    SubtitleTrack(
                        id = index.toString(), index = index,
                        languageTag = languageTag,
                        title = getLanguageNameOrDefault(languageTag, context.getString(R.string.player_audio_original)),
                        selected = isSelected
                    )
                } ?: emptyList()
            list.addAll(items)

            // Nothing is pushed when the adapter is not an OnAddDataSetListener. With a null tag
            // array, only the none entry is pushed.
            this?.addDataSet(list)
        }
    }

    /**
     * -1 serves as a no-text marker here, so both null and -1 leave the current text untouched.
     */
    @BindingAdapter("textResource")
    @JvmStatic
    fun TextView.setTextResource(@StringRes textResource: Int?) {
        textResource?.let { if (it != -1) setText(it) }
    }

    /**
     * Both URLs must be non-null, or nothing loads. SVOD and SubsSVOD pick the SVOD image; every
     * other type, null included, picks the other one.
     */
    @BindingAdapter(
        "imageUrlProviderSVOD",
        "imageUrlProviderNoSVOD",
        "providerSubscription",
        "imagePlaceHolderSize"
    )
    @JvmStatic
    fun ImageView.setTmageUrlBasedOnProvider(
        imageUrlProviderSVOD: String?,
        imageUrlProviderNoSVOD: String?,
        subscriptionType: SubscriptionType?,
        imagePlaceHolderSize: PlaceHolderSize?
    ) {
        if (imageUrlProviderSVOD != null && imageUrlProviderNoSVOD != null) {
            if (subscriptionType == SubscriptionType.SubsSVOD || subscriptionType == SubscriptionType.SVOD) {
                loadImage(imageUrlProviderSVOD, imagePlaceHolderSize)
            } else {
                loadImage(imageUrlProviderNoSVOD, imagePlaceHolderSize)
            }
        }
    }

    /**
     * Only SUBSCRIPTION and TRANSACTIONAL types have an icon. It shows when the item has mini info
     * or is unfocused, so a focused item without mini info hides it.
     */
    @BindingAdapter("vodHaveMiniInfo", "vodHasFocus", "vodIconType")
    @JvmStatic
    fun ImageView.setVodIconVisibility(
        haveMiniInfo: Boolean,
        hasFocus: Boolean,
        iconType: VodIconType
    ) {
        val shouldShow = haveMiniInfo || !hasFocus
        val isValidType =
            when (iconType) {
                VodIconType.SUBSCRIPTION -> {
                    this.setImageResource(R.drawable.icon_svod)
                    true
                }
                VodIconType.TRANSACTIONAL -> {
                    this.setImageResource(R.drawable.icon_tvod)
                    true
                }
                else -> false
            }
        this.visibility =
            if (isValidType && shouldShow) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Reads the two labels' visibility as it stands when this adapter runs, so the result reflects
     * whatever was set on them before. The shadow appears only for premium VOD with at least one
     * label visible.
     */
    @BindingAdapter("textviewProvider", "textviewPrice", "isVODPremium")
    @JvmStatic
    fun ViewGroup.showBackgroundShadow(
        provider: TextView,
        price: TextView,
        isVodPremium: Boolean
    ) {
        background =
            if ((provider.visibility == View.VISIBLE || price.visibility == View.VISIBLE) && isVodPremium) {
                ContextCompat.getDrawable(context, R.drawable.grid_element_shadow)
            } else {
                null
            }
    }

    /**
     * Phones, meaning devices that are neither Android TV nor a tablet, get the mobile background;
     * TV and tablets get the regular one. Android TV uses the FULL placeholder, other devices
     * DEFAULT.
     */
    @BindingAdapter("carouselBackgroundImages")
    @JvmStatic
    fun ImageView.showCarouselBackgroundImage(carouselBackgroundImages: CarouselImages?) {
        val carouselTitle =
            carouselBackgroundImages?.let {
                if (!isAndroidTVDevice() && context.isTablet().not()) {
                    carouselBackgroundImages.getBackgroundMobile()
                } else {
                    carouselBackgroundImages.getBackground()
                }
            }
        loadImage(
            carouselTitle,
            if (isAndroidTVDevice()) PlaceHolderSize.FULL else PlaceHolderSize.DEFAULT,
        )
    }

    /**
     * Shows the title image when a URL exists and the fallback text otherwise, keeping exactly one
     * of them visible when both views are given.
     */
    @BindingAdapter("carouselTitleImages", "fallbackTextView", "carouselTitleImageView")
    @JvmStatic
    fun ViewGroup.showCarouselTitleImage(
        carouselTitleImages: CarouselImages?,
        fallbackTextView: TextView?,
        carouselTitleImageView: ImageView?
    ) {
        val carouselTitle =
            carouselTitleImages?.let {
                if (!isAndroidTVDevice() && context.isTablet().not()) {
                    carouselTitleImages.getTitleMobile()
                } else {
                    carouselTitleImages.getTitle()
                }
            }

        when {
            // No URL, from null images or an empty string: the text is shown and the image hidden.
            carouselTitle.isNullOrEmpty() -> {
                fallbackTextView?.visibility = View.VISIBLE
                carouselTitleImageView?.visibility = View.GONE
            }
            carouselTitleImageView != null -> {
                fallbackTextView?.visibility = View.GONE
                carouselTitleImageView.visibility = View.VISIBLE
                carouselTitleImageView.loadImage(
                    imageUrl = carouselTitle,
                    imagePlaceHolderSize = if (isAndroidTVDevice()) PlaceHolderSize.MINI_INFO else PlaceHolderSize.MEDIUM,
                    imageResizeStrategyType = if (isAndroidTVDevice()) ImageResizeStrategyType.ONLY_HEIGHT else ImageResizeStrategyType.ONLY_WIDTH,
                    listener =
                        object : ILoadImageListener {
                            // A failed load switches back to the fallback text after the image was
                            // already made visible.
                            override fun onError(
                                imageUrl: String,
                                cause: Throwable?
                            ) {
                                super.onError(imageUrl, cause)
                                fallbackTextView?.visibility = View.VISIBLE
                                carouselTitleImageView.visibility = View.GONE
                            }
                        },
                )
            }
            else -> {
                // A URL but no image view: only the text is shown.
                fallbackTextView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The label is decided in priority order: an existing bookmark first, then a premium provider,
     * then the provider's subscription type.
     */
    @BindingAdapter(
        value = [
            "hasBookmark",
            "bookmarkStatus",
            "itemContentType",
            "lastBookmarkEpisode",
            "showLabelForProvider",
            "seriesFirstEpisode",
            "nextContentItem"
        ],
        requireAll = false
    )
    @JvmStatic
    fun TextView.showProviderTransaction(
        hasBookmark: Boolean?,
        bookmarkStatus: BookmarkStatus?,
        itemContentType: ContentType?,
        lastBookmarkEpisode: EpisodeItem?,
        productProvider: ProductProviderBO?,
        seriesFirstEpisode: EpisodeItem?,
        nextContentItem: NextContentItem?
    ) {
        when {
            hasBookmark == true -> {
                text =
                    if (bookmarkStatus == BookmarkStatus.COMPLETED) {
                        context.getString(R.string.detail_watch_again)
                    } else {
                        context.getString(R.string.detail_keep_watching)
                    }
            }
            productProvider?.providerType == ProviderType.PREMIUM -> {
                text = context.getString(R.string.mini_info_providers_watch_now)
            }
            else -> {
                when (productProvider?.subscriptionType) {
                    SubscriptionType.TVOD -> {
                        // TVOD shows the multiple-price string with its first character
                        // title-cased. The price goes through Float.toString, so 4.0f appears as
                        // "4.0".
                        text =
                            context.resources
                                .getString(
                                    R.string.carousel_providers_multiple_price,
                                    productProvider.price.toString(),
                                    productProvider.currency,
                                ).replaceFirstChar {
                                    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                                }
                    }
                    SubscriptionType.SVOD -> {
                        // For SVOD, subscribed users see watch now and others see the subscribed
                        // label.
                        setTextResource(
                            if (productProvider.isUserSubscribed) {
                                R.string.mini_info_providers_watch_now
                            } else {
                                R.string.mini_info_providers_subscribed
                            },
                        )
                    }
                    SubscriptionType.SubsSVOD, SubscriptionType.AVOD ->
                        setTextResource(R.string.mini_info_providers_watch_now)
                    else -> {
                        // Other types, null provider included, hide the view.
                        visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Both attributes are required. The logo list is computed at once, but the views are rebuilt
     * in a post, so old logos stay until it runs. A null item leaves the group untouched.
     */
    @BindingAdapter(value = ["showProvidersForItem", "showProvidersCount"], requireAll = true)
    @JvmStatic
    fun ViewGroup.showProvidersForItem(
        navigationItem: NavigationRowItem?,
        showProvidersCount: Int
    ) {
        navigationItem?.let {
            // Movies, series and episodes show up to showProvidersCount preferred providers that
            // have a transparent logo. Catch-up items show their channel logo if it is non-empty,
            // and other items show none.
            val list =
                when (it) {
                    is MovieBO, is SeriesBO, is EpisodeBO ->
                        it.productsList.mostPreferenceProducts.mapNotNull { item -> item.getTransparentLogo() }.take(showProvidersCount)
                    is CatchUpBO -> listOf(it.channelLogoUrl).filter { it.isNotEmpty() }
                    else -> emptyList()
                }

            post {
                // Clearing inside the post makes each bind replace its logos, and an empty list
                // leaves the group empty.
                removeAllViews()
                if (list.isNotEmpty()) {
                    val linearLayout =
                        LinearLayout(this.context).apply {
                            layoutParams =
                                LinearLayout
                                    .LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                    ).apply {
                                        gravity = Gravity.CENTER
                                    }
                            orientation = LinearLayout.HORIZONTAL
                        }
                    this.addView(linearLayout)
                    list.forEach { item ->
                        val imageView =
                            ImageView(context).apply {
                                scaleType = ImageView.ScaleType.FIT_CENTER
                                this.layoutParams =
                                    LinearLayout
                                        .LayoutParams(
                                            resources.getDimensionPixelSize(R.dimen.dimen_24),
                                            resources.getDimensionPixelSize(R.dimen.dimen_24),
                                        )
                            }
                        linearLayout.addView(imageView)
                        // Each logo is a square sized by dimen_24 on both sides and centred by the
                        // wrapper's gravity, loaded without resizing.
                        imageView.loadImage(item, PlaceHolderSize.SMALL, ImageResizeStrategyType.NONE)
                    }
                }
            }
        }
    }

    /**
     * Every ArtistRole maps to a label, so the when needs no else. The view hides only if the
     * resolved string is empty.
     */
    @BindingAdapter("textByRole")
    @JvmStatic
    fun TextView.textByRole(role: ArtistBO.ArtistRole) {
        text =
            when (role) {
                ArtistBO.ArtistRole.Director -> resources.getString(R.string.artist_role_director)
                ArtistBO.ArtistRole.Actor -> resources.getString(R.string.artist_role_actor)
                ArtistBO.ArtistRole.Unknown -> resources.getString(R.string.artist_role_unknown)

            }

        visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * SubsSVOD and AVOD give watch now, and SVOD gives the subscribed label. Any other type, null
     * included, shows the from label plus the single-price string when the price is non-zero, else
     * watch now. Example: 4.99f becomes "4.99" in that string, next to the currency.
     */
    @BindingAdapter("currency", "price", "subscriptionType")
    @JvmStatic
    fun TextView.transactionType(
        currency: String,
        price: Float?,
        subscriptionType: SubscriptionType?
    ) {
        text =
            when (subscriptionType) {
                SubscriptionType.SubsSVOD, SubscriptionType.AVOD -> {
                    resources.getString(R.string.detail_watch_now)
                }
                SubscriptionType.SVOD ->
                    resources.getString(R.string.mini_info_providers_subscribed)
                else -> {
                    if (price != null && price != 0.0f) {
                        "${resources.getString(R.string.mini_info_providers_from)} ${
                            resources.getString(
                                R.string.carousel_providers_single_price,
                                "$price",
                                currency,
                            )
                        }"
                    } else {
                        resources.getString(R.string.mini_info_providers_watch_now)
                    }
                }
            }
    }

    /**
     * Unlike the TextView overload, there is no -1 check here, so any non-null id is set.
     */
    @BindingAdapter("textResource")
    @JvmStatic
    fun Button.setTextResource(@StringRes textResource: Int?) {
        textResource?.let { setText(it) }
    }

    /**
     * GONE removes the view from layout, unlike the INVISIBLE used by isInvisible.
     */
    @BindingAdapter("isVisible")
    @JvmStatic
    fun android.view.View.changeVisibility(showView: Boolean) {
        visibility = if (showView) View.VISIBLE else View.GONE
    }
}

/**
 * Fallback line counts for changeMaxLinesOnFocus when the matching limit attribute is absent.
 */
const val DEFAULT_MAX_LINES_WITH_FOCUS = 2
const val DEFAULT_MAX_LINES_WITHOUT_FOCUS = 1
