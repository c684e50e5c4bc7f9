/*
 * Collects app-wide Kotlin extension helpers: image loading into views through Glide, image URL
 * rewriting, date formatting and day checks, LiveData merging, periodic coroutine work and string
 * constants. Image loading runs in a chain. loadImage turns a PlaceHolderSize into a placeholder
 * and scale type and calls loadImageWithErrorPlaceholder. That function checks the context and
 * wraps the caller's listener so that failures also show the placeholder. It then loads a file or
 * content URI directly, or waits until the view has a size and calls loadImageWithDimensions. That
 * function builds a resized main URL and a fallback URL and chains them as Glide requests, with
 * caching chosen by a Koin-injected ILoadImageStrategyResolver.
 */
package com.lormefen.agiletv.commons.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.model.ImageResizeStrategyType
import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.commons.preferences.Preferences
import com.lormefen.agiletv.commons.preferences.PreferencesKeys
import com.lormefen.agiletv.commons.presentation.common.ILoadImageListener
import com.lormefen.agiletv.commons.presentation.common.ILoadImageStrategyResolver
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import timber.log.Timber

/**
 * Any emission from any source recomputes the whole value through onChanged and ignores the
 * emitted value, so several sources merge into one derived value. Each call registers a new
 * observer lambda, so MediatorLiveData throws if a source is passed twice.
 */
fun <T> MediatorLiveData<T>.addSource(onChanged: () -> T, vararg sources: LiveData<*>) {
    sources.forEach {
        addSource(it) {
            value = onChanged.invoke()
        }
    }
}

fun RequestBuilder<Drawable>.attachListener(
    imageUrl: String,
    imageListener: ILoadImageListener?
): RequestBuilder<Drawable> {
    // A null listener leaves the builder unchanged.
    val listener = imageListener ?: return this
    // On failure the listener gets onError and then onFinished(false); on success it gets onReady
    // and then onFinished(true). Both callbacks return false so Glide goes on with its own
    // handling, such as setting the resource or running an error request.
    return this.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            e?.printStackTrace()
            listener.onError(imageUrl, e?.cause)
            listener.onFinished(imageUrl, false)
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any?,
            target: Target<Drawable>,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            listener.onReady(imageUrl, resource)
            listener.onFinished(imageUrl, true)
            return false
        }
    })
}

/**
 * An ImageView loses its drawable; any other view loses its background instead.
 */
private fun View.clearImage() {
    (this as? ImageView)?.setImageDrawable(null) ?: run { background = null }
}

fun String?.fallbackImageUrl(): String? {
    return if (this == null || isBlank()) {
        this
    } else {
        return "${AppConfiguration.backendOr("https://fallback.example/v1/proxy", "resizer/v1/proxy")}?v=3&image=${Uri.encode(this)}"
    }
}

fun String?.finalImageUrl(): String? {
    // The base URL is read from preferences on every call; when the stored value is missing or
    // blank, the AppConfiguration value is used.
    val agileImageServiceUrl =
        Preferences.read(PreferencesKeys.AGILE_IMAGE_SERVICE_URL, String.EMPTY).ifBlank {
            AppConfiguration.backendOr("https://resizer.example/v1", "resizer/v1")
        }
    // Urls already pointing to the image service are left as they are
    return if (this == null || isBlank() || startsWith(agileImageServiceUrl)) {
        this
    } else {
        // The result already carries a query string, so dimension parameters appended later by
        // loadImageWithDimensions extend this query.
        return "$agileImageServiceUrl?image=${Uri.encode(this)}&allowNotModified=true"
    }
}

fun RequestBuilder<Drawable>.into(target: View) {
    // A plain CustomTarget is not bound to the view's size or lifecycle. Clearing puts the
    // placeholder back, using the same ImageView-or-background split as clearImage.
    into(object : CustomTarget<Drawable>() {
        override fun onLoadCleared(placeholder: Drawable?) {
            (target as? ImageView)?.setImageDrawable(placeholder) ?: run {
                target.background = placeholder
            }
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            (target as? ImageView)?.setImageDrawable(resource) ?: run {
                target.background = resource
            }
        }

    })
}

fun Context.isResource(resId: Int): Boolean {
    return try {
        // getResourceName throws NotFoundException for an id that is not a resource; that case
        // becomes false, so callers can test an id before setting it.
        resources.getResourceName(resId) != null
    } catch (e: Resources.NotFoundException) {
        false
    }
}

/**
 * Shifts today by daysOfDifference days in the default time zone and compares era, year and
 * day-of-year with this date. For example, an offset of 1 on the last day of a year rolls to day 1
 * of the next year, so the year check still holds.
 */
private fun Date.isSameDay(daysOfDifference: Int): Boolean {
    fun getCalendarForDate(): Calendar? {
        val calendar = Calendar.getInstance()
        calendar.time = this
        return calendar
    }

    val calOther = getCalendarForDate()
    val calNow = Calendar.getInstance()
    calNow.time = Calendar.getInstance().time
    calNow.add(Calendar.DAY_OF_MONTH, daysOfDifference)

    return (calNow[Calendar.ERA] == calOther!![Calendar.ERA]
            && calNow[Calendar.YEAR] == calOther[Calendar.YEAR]
            && calNow[Calendar.DAY_OF_YEAR] == calOther[Calendar.DAY_OF_YEAR])
}

fun Context.isTablet(): Boolean {
    val resources = resources
    // Looks up a bool resource named isTablet at runtime; if none exists the id is 0 and the
    // result is false.
    val resourceId = resources.getIdentifier("isTablet", "bool", packageName)
    return resourceId > 0 && resources.getBoolean(resourceId)
}

fun Context.isValidGlideContext(): Boolean {
    // Glide rejects loads for a destroyed Activity, so only a destroyed or finishing Activity
    // fails this check; every other context passes.
    if (this is Activity) {
        if (isDestroyed || isFinishing) {
            return false
        }
    }
    return true
}

/**
 * Runs on the IO dispatcher and returns the Job so the caller can cancel it. With a positive
 * period the action first runs after one full delay and then repeats until the coroutine is
 * cancelled. A zero or negative period runs the action once, right away.
 */
fun CoroutineScope.launchPeriodicAsync(repeatMillis: Long, action: () -> Unit) = launch(Dispatchers.IO) {
    if (repeatMillis > 0) {
        while (isActive) {
            delay(repeatMillis)
            action()
        }
    } else {
        action()
    }
}

private fun View.loadErrorPlaceholder(
    errorPlaceholderResId: Int?,
    errorPlaceHolderScaleType: ImageView.ScaleType?,
) {
    // Nothing happens for a null id or one that isResource rejects. An ImageView gets the image
    // and, if given, the scale type; other views get it as their background.
    errorPlaceholderResId?.let {
        if (context.isResource(errorPlaceholderResId)) {
            (this as? ImageView)?.apply {
                setImageResource(errorPlaceholderResId)
                errorPlaceHolderScaleType?.let {
                    this.scaleType = errorPlaceHolderScaleType
                }
            } ?: setBackgroundResource(errorPlaceholderResId)
        }
    }
}

/**
 * Unlike the URL loaders, this skips the isValidGlideContext check.
 */
fun ImageView.loadGif(@DrawableRes imageGifRes: Int) {
    Glide.with(context)
        .asGif()
        .load(imageGifRes)
        .into(this)
}

fun View.loadImage(
    imageUrl: String?,
    imagePlaceHolderSize: PlaceHolderSize? = null,
    imageResizeStrategyType: ImageResizeStrategyType = ImageResizeStrategyType.BOTH,
    listener: ILoadImageListener? = null
) {
    // Both the placeholder and its scale type come from the requested PlaceHolderSize; by default
    // the image is resized by both dimensions.
    val errorPlaceholderResId = getDefaultPlaceHolder(imagePlaceHolderSize)
    val errorPlaceHolderScaleType = getScaleTypeByPlaceholderSize(imagePlaceHolderSize)
    loadImageWithErrorPlaceholder(
        imageUrl,
        errorPlaceholderResId,
        errorPlaceHolderScaleType,
        imageResizeStrategyType,
        listener
    )
}

private fun View.loadImageUri(
    imageUri: Uri,
    errorPlaceholderResId: Int?,
    callback: ILoadImageListener?
) {
    // URIs go straight to Glide with DiskCacheStrategy.ALL, with no resizing and no fallback
    // request, through the View target defined above.
    createGlideRequest(
        context,
        imageUri,
        errorPlaceholderResId,
        null,
        callback,
        DiskCacheStrategy.ALL
    )?.into(target = this)
}

private fun View.loadImageWithDimensions(
    width: Int,
    height: Int,
    originalImageUrl: String?,
    errorPlaceholderResId: Int?,
    imageResizeStrategyType: ImageResizeStrategyType,
    callback: ILoadImageListener?
) {
    val widthParam: Int?
    val heightParam: Int?
    when (imageResizeStrategyType) {
        ImageResizeStrategyType.ONLY_WIDTH -> {
            widthParam = width
            heightParam = null
        }
        ImageResizeStrategyType.ONLY_HEIGHT -> {
            widthParam = null
            heightParam = height
        }
        ImageResizeStrategyType.BOTH -> {
            widthParam = width
            heightParam = height
        }
        ImageResizeStrategyType.NONE -> {
            widthParam = null
            heightParam = null
        }
    }
    var params = getDimensionParameters(widthParam, heightParam)
    val url = "${originalImageUrl.finalImageUrl()}$params"
    // With both dimensions the fallback image is resized by only one of them, preferring the height
    val widthFallbackParam: Int? =
        if (imageResizeStrategyType == ImageResizeStrategyType.BOTH && height > 0) null else widthParam
    // For BOTH on a 300x200 view the fallback gets only height 200; with a zero height it gets
    // only width 300.
    val heightFallbackParam: Int? =
        if (imageResizeStrategyType == ImageResizeStrategyType.BOTH && height <= 0) null else heightParam
    params = getDimensionParameters(widthFallbackParam, heightFallbackParam)
    val urlFallback = "${originalImageUrl.fallbackImageUrl()}$params"

    // The old image is removed before the asynchronous load, so a reused view does not keep
    // showing the previous picture.
    clearImage()

    fun View.setDrawable(drawable: Drawable?) {
        (this as? ImageView)?.setImageDrawable(drawable)
            ?: run {
                this.background = drawable
            }
    }

    // Results are posted to the view's message queue before being applied. A cleared resource
    // leaves the current drawable in place.
    val target = object : CustomViewTarget<View, Drawable>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            post {
                errorDrawable?.let { setDrawable(it) }
            }
        }

        override fun onResourceCleared(placeholder: Drawable?) { /* do nothing */
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            post { setDrawable(resource) }
        }
    }

    // A throwaway KoinComponent fetches the resolver on each call.
    val loadStrategyResolver = object : KoinComponent {
        val value: ILoadImageStrategyResolver by inject()
    }.value
    // Request used when the main image request fails
    val fallbackRequest = if (loadStrategyResolver.shouldErrorFallbackRequestBeConfigured(url)) {
        createGlideRequest(
            context,
            urlFallback,
            errorPlaceholderResId,
            null,
            callback,
            loadStrategyResolver.onResolveDiskCacheStrategyFor(urlFallback)
        )
    } else {
        null
    }
    // The fallback is attached to the main request. If createGlideRequest returns null, nothing is
    // loaded.
    createGlideRequest(
        context,
        url,
        errorPlaceholderResId,
        fallbackRequest,
        callback,
        loadStrategyResolver.onResolveDiskCacheStrategyFor(url)
    )?.into(target)
}

fun View.loadImageWithErrorPlaceholder(
    originalImageUrl: String?,
    errorPlaceholderResId: Int? = null,
    errorPlaceHolderScaleType: ImageView.ScaleType? = null,
    imageResizeStrategyType: ImageResizeStrategyType = ImageResizeStrategyType.BOTH,
    callback: ILoadImageListener? = null
) {
    // Returns without changing the view when the context is a destroyed or finishing Activity.
    if (!context.isValidGlideContext()) return
    // Forwards each event to the caller first. A failed load reaches both onError and
    // onFinished(false), so the placeholder is applied in both.
    val loadImageListener = object : ILoadImageListener {
        override fun onError(imageUrl: String, cause: Throwable?) {
            callback?.onError(imageUrl, cause)
            loadErrorPlaceholder(errorPlaceholderResId, errorPlaceHolderScaleType)
        }

        override fun onFinished(imageUrl: String, isSuccess: Boolean) {
            callback?.onFinished(imageUrl, isSuccess)
            if (!isSuccess) {
                loadErrorPlaceholder(errorPlaceholderResId, errorPlaceHolderScaleType)
            }
        }

        override fun onReady(imageUrl: String, drawable: Drawable?) {
            callback?.onReady(imageUrl, drawable)
        }
    }
    // A null or blank URL shows the placeholder if one was given, or else clears the view.
    if (originalImageUrl.isNullOrBlank()) {
        errorPlaceholderResId?.let {
            loadErrorPlaceholder(errorPlaceholderResId, errorPlaceHolderScaleType)
        } ?: clearImage()
    } else {
        if (isFileContentUri(originalImageUrl)) {
            val imageUri = Uri.parse(originalImageUrl)
            loadImageUri(imageUri, errorPlaceholderResId, loadImageListener)
        } else if (width == 0 || height == 0) {
            // A view with no size gets a layout request unless one is pending. A view already laid
            // out, with no pending layout, loads right away with its current size, which may be
            // zero.
            if (!isLayoutRequested) {
                requestLayout()
            }
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                loadImageWithDimensions(
                    width, height, originalImageUrl, errorPlaceholderResId, imageResizeStrategyType,
                    loadImageListener
                )
            } else {
                // Otherwise it waits for the next layout change. The listener removes itself first
                // so it fires once, and then reads the view's width and height as they are at that
                // time.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        loadImageWithDimensions(
                            width, height, originalImageUrl, errorPlaceholderResId,
                            imageResizeStrategyType, loadImageListener
                        )
                    }
                })
            }
        } else {
            // A view that already has a size loads at once.
            loadImageWithDimensions(
                width, height, originalImageUrl, errorPlaceholderResId, imageResizeStrategyType,
                loadImageListener
            )
        }
    }
}

fun Long.millisToDate(pattern: String): String? {
    // The listed patterns are formatted in UTC and any other pattern in the device zone; for
    // example, 0 with "yyyyMMddHHmmss" gives "19700101000000". Any exception, such as one from an
    // invalid pattern, is logged and gives null.
    return try {
        val instant = Instant.ofEpochMilli(this)

        return LocalDateTime.ofInstant(
            instant,
            when (pattern) {
                "yyyy-MM-dd'T'HH:mm:ss'Z'" -> ZoneOffset.UTC
                "yyyyMMddHHmmss" -> ZoneOffset.UTC
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" -> ZoneOffset.UTC
                "yyyy-MM-dd'T'HH:mm:ss" -> ZoneOffset.UTC
                "yyyyMMdd'T'HHmmss'Z'" -> ZoneOffset.UTC
                else -> ZoneId.systemDefault()
            }
        )
            .format(DateTimeFormatter.ofPattern(pattern))

    } catch (e: Exception) {
        Timber.e(e)
        null
    }
}

fun <T> String.parseObject(classOfT: Class<T>): T {
    // Decodes with the shared GsonHolder.gson instance.
    return GsonHolder.gson.fromJson(this, classOfT)
}

fun LocalDate.startOfDayEpochSeconds(
    timezone: ZoneId = ZoneId.systemDefault(),
    nextDays: Long = 0
): Long {
    // Takes the start of this date in the given zone, moves it forward by nextDays, and resets it
    // to hour zero; the result is in seconds, not milliseconds. For example, nextDays 1 gives the
    // start of the following day.
    return atStartOfDay(timezone).plusDays(nextDays).withHour(0).truncatedTo(ChronoUnit.HOURS)
        .toEpochSecond()
}

fun String.toLower(noCaps: Boolean): String {
    // Locale.ROOT keeps the result the same on every device locale, for example with the Turkish
    // dotted and dotless i.
    return if (noCaps) this.lowercase(Locale.ROOT) else this
}

/**
 * Constants live on String.Companion so they read as String.SPACE and so on; DOT and POINT give
 * the same value.
 */
val String.Companion.SPACE: String
    get() = " "

val String.Companion.EMPTY: String
    get() = ""

val String.Companion.EMPTY_GSON: String
    get() = "{}"

val String.Companion.UNDERSCORE: String
    get() = "_"

val String.Companion.COMMA: String
    get() = ","

val String.Companion.HYPHEN: String
    get() = "-"

val String.Companion.DOT: String
    get() = "."

val String.Companion.OCTOTHORP: String
    get() = "#"

val String.Companion.BULLET: String
    get() = "•"

val String.Companion.DOLLAR: String
    get() = "$"

val String.Companion.EURO: String
    get() = "€"

val String.Companion.PIPE: String
    get() = "|"

val String.Companion.LEFT_SQUARE_BRACKET: String
    get() = "["

val String.Companion.RIGHT_SQUARE_BRACKET: String
    get() = "]"

val String.Companion.ELLIPSIS: String
    get() = "..."

val String.Companion.SLASH: String
    get() = "/"

val String.Companion.SEMICOLON: String
    get() = ";"

val String.Companion.POINT: String
    get() = "."

fun Long.isToday(): Boolean {
    // The Long is taken as epoch milliseconds and compared by calendar day in the device's default
    // time zone; isTomorrow and isYesterday use offsets of 1 and -1.
    return Date(this).isSameDay(0)
}

fun Long.isTomorrow(): Boolean {
    return Date(this).isSameDay(1)
}

fun Long.isYesterday(): Boolean {
    return Date(this).isSameDay(-1)
}
