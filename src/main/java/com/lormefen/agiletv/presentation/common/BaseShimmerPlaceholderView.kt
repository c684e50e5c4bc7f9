/*
 * Shows a looping Lottie placeholder whose animation type comes from the animType XML attribute
 * and is handed to a subclass hook. Construction starts infinite playback and then reads the
 * attribute, so the hook first runs during base-class initialization. Layout pushes the view below
 * a sibling AppBarLayout, and measuring keeps the drawable's aspect ratio at the given width.
 */
package com.lormefen.agiletv.presentation.common

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children
import com.lormefen.agiletv.R
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.appbar.AppBarLayout

abstract class BaseShimmerPlaceholderView constructor(context: Context, attrs: AttributeSet?) :
    LottieAnimationView(context, attrs) {

    var animTypeEnum: AnimTypeEnum? = null
        set(value) {
            // The hook runs before the backing field is assigned, so inside it the property still
            // returns the previous type; null skips the hook but is still stored.
            value?.let { onSetAnimationType(it) }
            field = value
        }

    init {
        repeatCount = LottieDrawable.INFINITE
        playAnimation()

        context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ShimmerPlaceholderView,
                0, 0)
                .apply {
                    try {
                        setAttributes(this)
                    } finally {
                        recycle()
                    }
                }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Only the first AppBarLayout among the parent's direct children counts; with none, or no
        // ViewGroup parent, the offset is zero.
        val toolbar = (parent as? ViewGroup)?.children?.filterIsInstance<AppBarLayout>()?.firstOrNull()
        translationY = toolbar?.height?.toFloat() ?: 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            if (drawable != null) {
                val newWidth = MeasureSpec.getSize(widthMeasureSpec)
                // Integer math: width 1080 with a 360 by 640 drawable gives 1080 * 640 / 360 =
                // 1920; a zero intrinsic width throws and lands in the catch.
                val newHeight = newWidth * drawable.intrinsicHeight / drawable.intrinsicWidth
                setMeasuredDimension(newWidth, newHeight)
            } else {
                setMeasuredDimension(0, 0)
            }
        } catch (e: Exception) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        val animTypeInt = attrs.getInt(R.styleable.ShimmerPlaceholderView_animType, AnimTypeEnum.HOME.enumValue)
        animTypeEnum = AnimTypeEnum.valueFromInt(animTypeInt)
    }

    abstract fun onSetAnimationType(animType: AnimTypeEnum)

    enum class AnimTypeEnum(val enumValue: Int) {
        HOME(0),
        MOSAIC(1),
        EPG(2),
        FULL_GUIDE(3),
        DETAIL(4);

        companion object {
            /**
             * Unknown or null values fall back to HOME.
             */
            fun valueFromInt(value: Int?): AnimTypeEnum = values().find { it.enumValue == value } ?: HOME
        }
    }
}
