/*
 * Groups Android extension functions shared by the app's screens: fragment lookups in the
 * navigation host, guarded navigation and back-stack popping, view animations and screen
 * positions, system-bar and immersive window setup, picture-in-picture entry with remote actions,
 * Cast button setup, snackbars, and a few list and LiveData helpers. Most fragment helpers resolve
 * their FragmentManager through getNavigationFragmentManager, which returns the child manager of
 * the activity's primary navigation fragment. When that fragment is missing or not added, those
 * helpers do nothing or return null, false or an empty list. enterPIPMode and setPIPParams both
 * build their params through buildPipParams, so both get the same 16:9 ratio and action layout.
 * Window helpers come in pairs (hide/show system bars, enable/disable immersive mode) that flip
 * the same window settings.
 */
package com.lormefen.agiletv.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Rational
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouteSelector
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView

import com.lormefen.agiletv.NavGraphMainDirections
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.finalImageUrl
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.EmptySchedule
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.utils.updateEpisodesRecordingState as updateRowsRecordingState
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.common.SnackBarOptions
import com.lormefen.agiletv.presentation.receivers.PipActionReceiver
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType
import com.lormefen.agiletv.presentation.ui.detail.model.RateActionParams
import com.lormefen.agiletv.presentation.ui.detail.model.RecordingActionParams
import com.lormefen.agiletv.presentation.ui.player.view.PlayerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.images.WebImage
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

import kotlin.math.abs

fun AppCompatActivity.getPreviousNavigationFragment(): Fragment? {
    return try {
        // Glide's request manager fragments are dropped first. The second-to-last remaining
        // fragment is returned: for [A, B, C] that is B, and a list with fewer than two entries
        // gives null.
        getNavigationFragmentManager(this)?.fragments?.filterNot { it is SupportRequestManagerFragment }?.let {
            if (it.count() >= 2) it[it.count() - 2] else null
        }
    } catch (e: Exception) {
        null
    }
}

fun AppCompatActivity.getVisibleNavigationFragment(): Fragment? {
    return try {
        // first() throws on an empty list, and that exception becomes null; a missing manager also
        // gives null through the safe call.
        getNavigationFragmentManager(this)?.fragments?.first()
    } catch (e: NoSuchElementException) {
        null
    }
}

private fun getNavigationFragmentManager(activity: FragmentActivity): FragmentManager? {
    return try {
        // Only the activity-level primary navigation fragment is used, so fragments nested deeper
        // than its direct children are not reached by the helpers built on this.
        val navBarHostFragment = activity.supportFragmentManager.primaryNavigationFragment
        if (navBarHostFragment?.isAdded == true) {
            // A host that is not added has no usable child manager, so null is returned instead.
            navBarHostFragment.childFragmentManager
        } else {
            null
        }
    } catch (throwable: Throwable) {
        null
    }
}

fun NavController.navigateSafely(direction: NavDirections, navOptions: NavOptions? = null) {
    // An action defined on the current destination is preferred; otherwise the graph-level action
    // with the same id is used, and a direction unknown to both is ignored.
    val navAction = currentDestination?.getAction(direction.actionId) ?: graph.getAction(direction.actionId)
    // Skips navigation when already at the action's destination, so a second call with the same
    // direction, such as from a repeated tap, does nothing rather than pushing a duplicate.
    if (navAction != null && currentDestination?.id != navAction.destinationId) {
        navigate(direction, navOptions)
    }
}

/**
 * Pops the back stack until [entry] is on top; with [inclusive], [entry] is popped as well.
 */
fun NavController.popUntilNavStackEntry(entry: NavBackStackEntry, inclusive: Boolean): Boolean {
    return if (currentBackStack.value.isNotEmpty()) {
        // Nested graph entries are excluded so that the neighbour found below is a real
        // destination and not the graph that contains it.
        val destinations = currentBackStack.value.filterNot { it.destination is NavGraph }
        var target = entry
        if (inclusive) {
            // With inclusive, the target becomes the entry just below [entry]. For a stack [graph,
            // A, B, C] with entry B, destinations is [A, B, C], index is 1 and the target is A, so
            // C and B are popped.
            val index = destinations.indexOf(entry)
            if (index != -1) {
                // If [entry] is the lowest destination, getOrNull(-1) yields null and the target
                // stays [entry], so in that case [entry] itself is not popped.
                destinations.getOrNull(index - 1)?.let { target = it }
            }
        }
        runCatching {
            // Nothing is popped when the target is on top already. A target no longer in the back
            // stack throws before anything is popped, and any exception thrown while popping makes
            // the function return false.
            while (currentBackStackEntry?.id != target.id) {
                check(target in currentBackStack.value)
                popBackStack()
            }
            true
        }.getOrElse { false }
    } else {
        false
    }
}

fun View.slideUp(targetDuration: Long = 500L) {
    // Starts one full view height below the resting position and ends at translation 0. Height is
    // read at call time, so a view not yet laid out has height 0 and does not move.
    val transition = ObjectAnimator
        .ofFloat(this, View.TRANSLATION_Y, height.toFloat(), 0f)
        .apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    // Visibility is set when the animation starts, so a view that was hidden or
                    // invisible is shown as it slides in.
                    this@slideUp.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(animator: Animator) {}
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    transition.apply {
        duration = targetDuration
        start()
    }
}

fun View.slideDown(targetDuration: Long = 500L, hideOnFinish: Boolean = true) {
    // Always starts from translation 0 whatever the current translation is, and ends one view
    // height down.
    val transition = ObjectAnimator
        .ofFloat(this, View.TRANSLATION_Y, 0f, height.toFloat())
        .apply {
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Applied only on end; a cancelled slide leaves visibility unchanged, since
                    // onAnimationCancel does nothing and the end callback is what sets it.
                    this@slideDown.visibility = if (hideOnFinish) View.INVISIBLE else View.VISIBLE
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    transition.apply {
        duration = targetDuration
        start()
    }
}

fun Fragment.showSharedFragment(fragment: Fragment, sharedElementView: View, transitionName: String, fragmentContainerId: Int) {
    activity?.let { fragmentActivity ->
        getNavigationFragmentManager(fragmentActivity)?.apply {
            // The fragment is added on top of the container's current content rather than
            // replacing it, with a fade and a shared-element transition on the given view.
            beginTransaction().run {
                addSharedElement(sharedElementView, transitionName)
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                val fragmentTag = Fragment::class.java.canonicalName
                    ?: Fragment::class.simpleName
                    ?: Fragment::class.java.simpleName
                add(fragmentContainerId, fragment, fragmentTag)
                // commit() is asynchronous, so the fragment is not yet in the manager when this
                // function returns.
                commit()
            }
        }
    }
}

fun MediaMetadata.addImageFromUrl(imageUrl: String) {
    // A null result from finalImageUrl still adds an image, parsed from an empty string.
    val url = imageUrl.finalImageUrl() ?: ""
    addImage(WebImage(Uri.parse(url)))
}

fun Window.hideSystemBars(view: View) {
    WindowInsetsControllerCompat(this, view).let {
        // With this behaviour the hidden bars reappear briefly when the user swipes from a screen
        // edge and hide again on their own.
        it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        it.hide(WindowInsetsCompat.Type.systemBars())
    }
    // Lets the window extend past the screen bounds while the bars are hidden; showSystemBars
    // clears the same flag.
    addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

fun Window.showSystemBars(view: View) {
    WindowInsetsControllerCompat(this, view).show(WindowInsetsCompat.Type.systemBars())
    clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}

fun Fragment.isTopFragment(): Boolean {
    return activity?.let { fragmentActivity ->
        val fragment = getNavigationFragmentManager(fragmentActivity)?.fragments?.firstOrNull()
        fragment == this
    } ?: false
}

fun Fragment.getFragmentStack(): List<Fragment> {
    val fragmentManager = activity?.let { getNavigationFragmentManager(it) }
    // Returns an empty list, never null, when there is no activity or no navigation manager.
    return fragmentManager?.fragments?.filterNot { it is SupportRequestManagerFragment }.orEmpty()
}

fun FragmentManager.getAllFragments(): List<Fragment> = buildList {
    // Depth-first, parent before children: a fragment A with child A1, followed by B, yields [A,
    // A1, B].
    this@getAllFragments.fragments
        .filterNot { it is SupportRequestManagerFragment || !it.isAdded || (it.activity == null) }
        .forEach { fragment ->
            add(fragment)
            addAll(fragment.childFragmentManager.getAllFragments())
        }
}

/**
 * Walks the ContextWrapper chain through baseContext until an Activity is found. A wrapper whose
 * base is neither an Activity nor a wrapper ends the walk with null.
 */
fun Context.getActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> BaseBundle.getArg(key: String, default: T): T {
    // The default is returned when the key is missing, when the stored value is null, or when
    // reading or casting the value throws.
    var result = default
    if (containsKey(key)) {
        runCatching { get(key) as? T ?: default }.onSuccess { result = it }
    }
    return result
}

fun Context.notifyAssetChange(typeOfAsset: BaseReceiverType, rowTypes: ArrayList<RowSubtype>, itemId: String = "-1") {
    // The asset type's tag is used as the broadcast action, so receivers registered for that tag
    // get it. The item id and affected row subtypes travel as the ITEM_PID and ROWS_AFFECTED
    // extras.
    Intent(typeOfAsset.tag).apply {
        // "-1" is sent when the caller names no particular item.
        putExtra("ITEM_PID", itemId)
        putParcelableArrayListExtra("ROWS_AFFECTED", rowTypes)
        broadcastService().sendBroadcast(this)
    }
}

fun <T> LiveData<T>.singleObserve(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // Registration is skipped if the LiveData has any observer at all, including observers
    // registered elsewhere, not only an earlier call of this function.
    if (!hasObservers()) {
        observe(lifecycleOwner, observer)
    }
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    // A wrapper observer forwards only the first delivered value and then removes itself. If the
    // LiveData already holds a value, that value is delivered as soon as the owner becomes active.
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            removeObserver(this)
        }
    })
}

fun View.addRipple() = with(TypedValue()) {
    // Resolves the theme's selectableItemBackground attribute into the TypedValue, whose
    // resourceId is then used as the view's background.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, this, true)
    setBackgroundResource(resourceId)
}

fun Activity.isPIPModeEnabled(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // isInPictureInPictureMode only exists from API 24 (N); older devices always report false.
        isInPictureInPictureMode
    } else {
        false
    }
}

fun Activity.isPIPModeSupported(): Boolean {
    // A null packageManager counts as not supported.
    return packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true
}

fun Activity.enterPIPMode(
    isLive: Boolean,
    isPlaying: Boolean,
    canPlayPause: Boolean,
    canRewind: Boolean,
    canFastForward: Boolean
): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // On API 26 and above the result is the platform's answer to the request with the built
        // params.
        isPIPModeSupported() && enterPictureInPictureMode(
            buildPipParams(isLive, isPlaying, canPlayPause, canRewind, canFastForward)
        )
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        if (isPIPModeSupported()) {
            // On API 24 and 25 the call takes no params and returns nothing, so true is returned
            // once the request has been made.
            enterPictureInPictureMode()
            true
        } else {
            false
        }
    } else {
        false
    }
}

fun Activity.setPIPParams(
    isLive: Boolean,
    isPlaying: Boolean,
    canPlayPause: Boolean,
    canRewind: Boolean,
    canFastForward: Boolean
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Updates params for the current or next picture-in-picture session. Below API 26 this
        // does nothing because params do not exist there.
        setPictureInPictureParams(buildPipParams(isLive, isPlaying, canPlayPause, canRewind, canFastForward))
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun Activity.buildPipParams(
    isLive: Boolean,
    isPlaying: Boolean,
    canPlayPause: Boolean,
    canRewind: Boolean,
    canFastForward: Boolean
): PictureInPictureParams {
    return PictureInPictureParams.Builder()
        .setAspectRatio(Rational(16, 9))
        .setActions(
            buildPipActions(
                isLive = isLive,
                isPlaying = isPlaying,
                canPlayPause = canPlayPause,
                canRewind = canRewind,
                canFastForward = canFastForward
            )
        )
        .build()
}

@RequiresApi(Build.VERSION_CODES.O)
private fun Activity.buildPipActions(
    isLive: Boolean,
    isPlaying: Boolean,
    canPlayPause: Boolean,
    canRewind: Boolean,
    canFastForward: Boolean
): List<RemoteAction> {
    // Play or pause sits in the middle and the side actions are inserted around it. Live gives
    // [channel down, play/pause, channel up]; otherwise the list is [skip back, play/pause, skip
    // forward]. Without canPlayPause the middle entry is simply missing.
    return buildList {
        if (canPlayPause) {
            if (isPlaying) add(buildPipAction(R.drawable.ic_pip_pause, PipActionReceiver.Action.PAUSE))
            else add(buildPipAction(R.drawable.ic_pip_play, PipActionReceiver.Action.PLAY))
        }
        if (isLive) {
            // Channel zapping is offered only when compareAgileProfiles returns true for the
            // stored profile's parental level against PLUS_EIGHTEEN. Otherwise a live window shows
            // at most the play or pause action.
            if (ParentalRating.compareAgileProfiles(ParentalRating.fromAny(PreferencesHelper.profile?.parentalLevel), ParentalRating.PLUS_EIGHTEEN)) {
                add(0, buildPipAction(R.drawable.ic_pip_channel_down, PipActionReceiver.Action.CHANNEL_DOWN))
                add(buildPipAction(R.drawable.ic_pip_channel_up, PipActionReceiver.Action.CHANNEL_UP))
            }
        } else {
            // Skip actions are always present for non-live content but disabled when rewinding or
            // fast-forwarding is not allowed, so the layout stays stable.
            add(0, buildPipAction(R.drawable.ic_icon_trickplay_minus_10, PipActionReceiver.Action.SKIP_BACKWARD).apply { isEnabled = canRewind })
            add(buildPipAction(R.drawable.ic_icon_trickplay_plus_10, PipActionReceiver.Action.SKIP_FORWARD).apply { isEnabled = canFastForward })
        }
    }
}

@RequiresApi(Build.VERSION_CODES.O)
private fun Activity.buildPipAction(@DrawableRes drawableRes: Int, action: PipActionReceiver.Action): RemoteAction {
    val icon = Icon.createWithResource(this, drawableRes)
    // Title and content description are both set to String.EMPTY. A tap fires the receiver's
    // PendingIntent for the given action.
    return RemoteAction(
        icon,
        String.EMPTY,
        String.EMPTY,
        PipActionReceiver.newPendingIntent(this, action)
    )
}

/**
 * Keeps a horizontally dragged list from having its gesture taken over by a scrolling parent. The
 * listener itself never intercepts.
 */
fun RecyclerView.configureHorizontalMovementInterceptor() = addOnItemTouchListener(object :
    RecyclerView.OnItemTouchListener {
    private var downXValue = 0f
    private var downYValue = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position is stored so that later move events can compare their distance
                // against it.
                downXValue = e.x
                downYValue = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                val shouldTerminate =
                    abs(downXValue - e.x) > abs(downYValue - e.y) && !(downXValue in e.x..e.x)
                // A false result hands interception back to the parent, so a gesture that turns
                // vertical can again scroll the parent.
                rv.parent.requestDisallowInterceptTouchEvent(shouldTerminate)
            }
            else -> return false
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Do nothing
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // Do nothing
    }
})

fun BottomSheetBehavior<*>.configureCallbacks(
    onHidden: () -> Unit,
    onDragging: () -> Unit,
    onSettling: () -> Unit,
    onSlide: (Float) -> Unit = {}
) = addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                onHidden.invoke()
            }
            BottomSheetBehavior.STATE_DRAGGING -> {
                onDragging.invoke()
            }
            // Expanded is reported through the same onSettling callback as settling. Collapsed,
            // half-expanded and other states call nothing.
            BottomSheetBehavior.STATE_SETTLING,
            BottomSheetBehavior.STATE_EXPANDED -> {
                onSettling.invoke()
            }
            else -> {}
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Forwards every slide offset; with the default lambda these updates are dropped.
        onSlide.invoke(slideOffset)
    }
})

fun List<*>.deepEquals(other: List<*>) =
    size == other.size && mapIndexed { index, item -> item == other[index] }.all { it }

/**
 * Remove this Fragment from FragmentManager
 */
fun Fragment.removeThisFragment() {
    // Removal goes through the navigation host's child manager, so it only applies to a fragment
    // added there. commit() runs asynchronously.
    activity?.let { fragmentActivity ->
        getNavigationFragmentManager(fragmentActivity)?.apply {
            beginTransaction().run {
                remove(this@removeThisFragment)
                commit()
            }
        }
    }
}

fun Dialog.setUpDialogLocation(xCoordinates: Int, yCoordinates: Int) {
    window?.let { dialogWindow ->
        dialogWindow.attributes = WindowManager.LayoutParams().apply {
            // With TOP and END gravity, x is measured inward from the end edge and y down from the
            // top of the screen.
            gravity = Gravity.TOP or Gravity.END
            x = xCoordinates
            y = yCoordinates
        }
    }
}

fun Activity.setUpStatusBarColor(@ColorRes colorRes: Int) = with(window) {
    statusBarColor = ContextCompat.getColor(context, colorRes)
}

fun Toolbar.setUpToolbarAndStatusBarColor(@ColorRes colorRes: Int) {
    // Works only when the toolbar's context unwraps to an Activity; otherwise only the toolbar
    // background is changed.
    context.getActivity()?.setUpStatusBarColor(colorRes)
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

fun Toolbar.setUpToolbarInSafeMode(isSafeModeEnabled: Boolean) {
    // Safe mode swaps the back arrow for the kids menu icon and uses the kids background colour
    // for both the toolbar and the status bar.
    setNavigationIcon(if (isSafeModeEnabled) R.drawable.ic_icon_menu_kids_normal else R.drawable.ic_back_24)
    setUpToolbarAndStatusBarColor(
        if (isSafeModeEnabled) R.color.kids_safe_mode_background else R.color.launcher_background
    )
}

fun Activity.disableImmersiveMode(toolbar: Toolbar) {
    with(window) {
        // Restores normal fitting so that content is laid out below the system bars again;
        // enableImmersiveMode passes false here.
        WindowCompat.setDecorFitsSystemWindows(this, true)

        toolbar.setUpToolbarAndStatusBarColor(R.color.launcher_background)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Reset to the default cutout mode, undoing the ALWAYS mode set by enableImmersiveMode
            // on API 30 and above.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
        }

        this@disableImmersiveMode.findViewById<BottomNavigationView>(R.id.nav_menu_home)?.apply {
            // Clears any bottom padding on the bottom navigation view, if the activity has one.
            updatePadding(bottom = 0)
        }
    }
}

@SuppressLint("WrongConstant")
fun Activity.enableImmersiveMode(toolbar: Toolbar) = with(window) {
    // Content is drawn behind the system bars, so the toolbar gets a transparent colour and a top
    // margin to stay clear of the status bar.
    WindowCompat.setDecorFitsSystemWindows(this, false)

    toolbar.setUpToolbarAndStatusBarColor(android.R.color.transparent)
    // Insets are null before the toolbar is attached to a window; in that case the top margin is
    // left unchanged.
    ViewCompat.getRootWindowInsets(toolbar)?.getInsets(WindowInsetsCompat.Type.statusBars())?.let { insets ->
        toolbar.updateLayoutParams<CollapsingToolbarLayout.LayoutParams> {
            // The margin equals the status bar height, for example 24 px of inset gives a 24 px
            // margin.
            topMargin = insets.top
        }
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

/**
 * Returns null when the fragment has no activity.
 */
fun Fragment.setUpMediaRouteButton(menu: Menu, @IdRes menuItemRes: Int) =
    activity?.setUpMediaRouteButton(menu, menuItemRes)

fun Activity.setUpMediaRouteButton(menu: Menu, @IdRes menuItemRes: Int): MenuItem? {
    return try {
        // Any throwable raised while creating the Cast button, or while configuring it, makes this
        // return null instead of a menu item.
        CastButtonFactory.setUpMediaRouteButton(applicationContext, menu, menuItemRes).also {
            MenuItemCompat.getActionProvider(it).let { mediaRouteActionProvider ->
                if (mediaRouteActionProvider is MediaRouteActionProvider) {
                    // Restricts the route chooser to routes that support remote playback control.
                    mediaRouteActionProvider.routeSelector = MediaRouteSelector.Builder()
                        .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                        .build()
                }
            }
        }
    } catch (throwable: Throwable) {
        null
    }
}

fun BottomNavigationView.setupWithNavControllerAgile(navController: NavController): BottomNavigationView {
    return apply {
        // Runs first so the library still keeps the checked item in step with destination changes.
        // The item listener set next replaces the library's own selection handling.
        setupWithNavController(navController)
        setOnItemSelectedListener { item ->
            val builder = NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setRestoreState(true)
                .setEnterAnim(androidx.navigation.ui.R.anim.nav_default_enter_anim)
                .setExitAnim(androidx.navigation.ui.R.anim.nav_default_exit_anim)
                .setPopEnterAnim(androidx.navigation.ui.R.anim.nav_default_pop_enter_anim)
                .setPopExitAnim(androidx.navigation.ui.R.anim.nav_default_pop_exit_anim)
            // Items outside the secondary category pop back to the graph's start destination with
            // their state saved, so switching tabs restores each tab's back stack.
            if (item.order and Menu.CATEGORY_SECONDARY == 0) {
                builder.setPopUpTo(navController.graph.findStartDestination().id, inclusive = false, saveState = true)
            }
            val options = builder.build()
            try {
                // The live tab is recognised by its title and goes through the generated direction
                // with a null argument instead of the item id.
                if (item.title == resources.getString(R.string.menu_live)) {
                    navController.navigate(NavGraphMainDirections.bottomMenuLiveInput(null), options)
                } else {
                    // These destinations are popped before switching tabs
                    val isOverlayDestination = navController.currentDestination?.let {
                        // While one of these destinations is showing, it is popped before the tab
                        // switch. Selecting home then needs no navigation, because popping already
                        // returns there.
                        setOf(R.id.tabs_selector_dest, R.id.home_settings_dest, R.id.epg_dest).contains(it.id)
                    } ?: false
                    if (isOverlayDestination) {
                        navController.popBackStack()
                        if (item.title != resources.getString(R.string.menu_home)) {
                            navController.navigate(item.itemId, null, options)
                        }
                    } else {
                        navController.navigate(item.itemId, null, options)
                    }
                }
                // True makes the view mark the item as selected. An IllegalArgumentException from
                // navigation returns false, so the selection does not change.
                true
            } catch (e: IllegalArgumentException) {
                false
            }
        }
    }
}

/**
 * Runs [action] on the first draw and detaches the draw listener on the next layout pass after it
 * ran; draws before that pass do not run it again.
 */
fun View.doOnceOnDraw(action: () -> Unit) {
    var onDrawAdded = false
    val onDrawListener = ViewTreeObserver.OnDrawListener {
        // The flag is set after the first draw so that later draws before the next layout skip the
        // action.
        if (!onDrawAdded) action()
        onDrawAdded = true
    }
    viewTreeObserver.run {
        addOnDrawListener(onDrawListener)
        addOnGlobalLayoutListener {
            // Clearing the flag and removing the draw listener together means the action cannot
            // run again from this call. A layout that comes before any draw does nothing.
            if (onDrawAdded) {
                onDrawAdded = false
                removeOnDrawListener(onDrawListener)
            }
        }
    }
}

/**
 * Screen position of the top-left corner, shifted left by the end margin and up by the bottom
 * margin: a view at (200, 400) with 16 px margins gives (184, 384).
 */
fun View.getLocationOnScreen() = IntArray(2).let {
    getLocationOnScreen(it)
    PointF(
        (it[0] - this.marginEnd).toFloat(),
        (it[1] - this.marginBottom).toFloat()
    )
}

fun View.getCurrentLocationOnScreen() = IntArray(2).let {
    getLocationOnScreen(it)

    // Moves the point to the view's centre using measured size, so the view must have been
    // measured for this to be accurate.
    it[0] += measuredWidth / 2 // Get the center coordinate x and y
    it[1] += measuredHeight / 2

    // Remove StatusBar height
    val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
    // For a view at (100, 300) sized 40x60 with a 24 px status bar, the result is (120, 306).
    it[1] = it[1] - statusBarHeight

    PointF(
        it[0].toFloat(),
        it[1].toFloat()
    )
}

fun MutableLiveData<List<NavigationRow>>.updateEpisodesRecordingState(liveSeriesPid: String, recordings: List<PvrBO>) {
    // Nothing happens while the LiveData holds no list.
    value?.let {
        val newList = it.updateRowsRecordingState(liveSeriesPid, recordings)

        // The value is set only when some row actually changed, so observers are not notified for
        // identical data. Setting value must happen on the main thread.
        if (!it.deepEquals(newList)) {
            this.value = newList
        }
    }
}

fun Fragment.removeOnBackStackChangedListener(listener: FragmentManager.OnBackStackChangedListener) {
    activity?.let { fragmentActivity ->
        getNavigationFragmentManager(fragmentActivity)?.apply {
            // Must resolve to the same manager the listener was added to. With no added primary
            // navigation fragment this call and its add counterpart do nothing.
            removeOnBackStackChangedListener(listener)
        }
    }
}

fun Fragment.addOnBackStackChangedListener(listener: FragmentManager.OnBackStackChangedListener) {
    activity?.let { fragmentActivity ->
        getNavigationFragmentManager(fragmentActivity)?.apply {
            addOnBackStackChangedListener(listener)
        }
    }
}

fun Fragment.isPlayerInForeground() = activity?.let { fragmentActivity ->
    getNavigationFragmentManager(fragmentActivity)?.fragments?.filterNot { it is SupportRequestManagerFragment }?.let { fragmentList ->
        fragmentList.isNotEmpty() && fragmentList[fragmentList.count() - 1]::class.java == PlayerFragment::class.java
    }
} ?: false

fun View.setDisplayHeight() {
    layoutParams = layoutParams.apply {
        // Sets the height to the full display height in pixels. Reassigning layoutParams makes the
        // view request a new layout.
        height = resources.displayMetrics.heightPixels
    }
}

fun Activity.showMessageSnackBar(@StringRes textId: Int, hideSoftInputMethod: Boolean = false) {
    // The snackbar is anchored to the activity's content view; if that view is not found, nothing
    // is shown.
    findViewById<View>(android.R.id.content)?.showMessageSnackBar(
        this,
        SnackBarOptions(textId, hideSoftInputMethod)
    )
}

fun View.showMessageSnackBar(activity: Activity?, options: SnackBarOptions): Snackbar {
    // The keyboard is hidden before showing only when asked to and when an activity is available.
    if (options.hideSoftInputMethod && (activity != null)) {
        activity.hideKeyboard()
    }

    // Persistent snackbars stay until dismissed; others use the long duration.
    val snack = Snackbar.make(this, options.textId, if (options.isPersistent) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG)
    options.backgroundColor?.let { bgColor ->
        snack.view.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.dimen_8)
            setColor(ContextCompat.getColor(snack.context, bgColor))
        }
    }

    options.textColor?.let { textColor ->
        ContextCompat.getColor(snack.context, textColor).also {
            snack.setTextColor(it)
        }
    }

    options.verticalOffset?.let { verticalOffset ->
        snack.view.y = -verticalOffset.toFloat()
    }

    options.height?.let { height ->
        snack.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let {
            it.gravity = Gravity.CENTER_VERTICAL
            it.updateLayoutParams<LinearLayout.LayoutParams> { this.height = height }
        }
    }

    options.actionList?.let { actionList ->
        actionList.forEach { action ->
            snack.setAction(action.key, action.value)
        }
    }

    snack.show()
    return snack
}

fun DetailActionType.getAction(
    rateActionParams: RateActionParams,
    recordingActionParams: RecordingActionParams,
    hasFavorite: Boolean,
    hasReminder: Boolean,
    isSeries: Boolean
): DetailActionItem {
    // Each type gets only the params relevant to it: recording params for record types, rate
    // params for like, and flags for favourite and reminder. Every other type is built from its
    // type alone.
    return when (this) {
        DetailActionType.RECORD -> DetailActionItem(
            type = DetailActionType.RECORD,
            recordingActionParams = recordingActionParams
        )

        DetailActionType.RECORD_MANAGEMENT -> DetailActionItem(
            type = DetailActionType.RECORD_MANAGEMENT,
            recordingActionParams = recordingActionParams,
            isSeries = isSeries
        )

        DetailActionType.LIKE -> DetailActionItem(
            type = DetailActionType.LIKE,
            rateActionParams = rateActionParams
        )

        DetailActionType.FAVORITE -> DetailActionItem(
            type = DetailActionType.FAVORITE,
            hasFavorite = hasFavorite
        )

        DetailActionType.REMINDER -> DetailActionItem(
            type = DetailActionType.REMINDER,
            hasReminder = hasReminder
        )

        else -> DetailActionItem(
            type = this
        )
    }
}

fun BaseFragment<*, *>.onSafeBackPressed() {
    // Posting to the main looper defers the back action to a later message, so it runs after the
    // current call finishes, even when already on the main thread.
    val mainHandler = Handler(Looper.getMainLooper())
    val myRunnable = Runnable { activityOnBackPressed() }
    mainHandler.post(myRunnable)
}

fun List<SchedulesWrapper>.filterOnlyNewItems(currentDataSet: List<SchedulesWrapper>?): List<SchedulesWrapper> {
    var newData = this
    // A null or empty current set returns the receiver list itself, not a copy.
    if (!currentDataSet.isNullOrEmpty()) {
        newData = mutableListOf()
        this.forEach { schedule ->
            if (currentDataSet.firstOrNull { currentSchedule ->
                    currentSchedule.pid() == schedule.pid() && currentSchedule !is EmptySchedule
                } == null
            ) {
                newData.add(schedule)
            }
        }
    }

    return newData
}
