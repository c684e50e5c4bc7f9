/*
 * A rating widget built on a data-binding layout, with three properties (icon kind, size variant,
 * rating text) whose setters write into the binding. The init block reads the same three values
 * from XML attributes, so all three setters run once at construction even when no attribute is
 * given. Missing or unknown integer attributes fall back to AVERAGE and REGULAR.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.R as CommonsR
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.DOT
import com.lormefen.agiletv.databinding.CustomContentRatingLayoutBinding

class RatingComponent(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    enum class RatingIconValues(val enumValue: Int) {
        AVERAGE(0),
        IMDB(1);

        companion object {
            /**
             * Maps a stored int back to an entry; null or an unmatched value such as the -1
             * default gives AVERAGE.
             */
            fun valueFromInt(value: Int?) = values().firstOrNull {
                value != null && it.enumValue == value
            } ?: AVERAGE
        }
    }

    enum class RatingElementsSizes(val enumValue: Int) {
        REGULAR(0),
        DETAIL(1),
        NOW_NEXT(2),
        EPG(3),
        MINI_INFO(4);

        companion object {
            /**
             * Same lookup falling back to REGULAR; for example, 3 gives EPG and 7 gives REGULAR.
             */
            fun valueFromInt(value: Int?) = values().firstOrNull {
                value != null && it.enumValue == value
            } ?: REGULAR
        }
    }

    /**
     * Declared above the init block, so it is inflated and attached before the attribute setters
     * write into it.
     */
    internal val binding: CustomContentRatingLayoutBinding =
        CustomContentRatingLayoutBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    var ratingIconIMDb: RatingIconValues? = null
        set(value) {
            binding.apply {
                ratingIconValue = value
                iconRating.apply {
                    setImageDrawable(getRatingIconFromEnum(value))
                    // Only non-IMDb icons get tinted with the secondary text color; the IMDb
                    // drawable keeps its own colors.
                    if (value != RatingIconValues.IMDB) {
                        colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            ContextCompat.getColor(this.context, CommonsR.color.text_color_secondary),
                            BlendModeCompat.SRC_IN
                        )
                    }
                }
                // Flushes the pending bindings now, so the bound views show the new value
                // immediately.
                executePendingBindings()
            }
            field = value
        }

    var ratingElementSizes: RatingElementsSizes? = null
        set(value) {
            binding.ratingElementsSizes = value
            field = value
        }

    /**
     * A null value falls back to the star drawable, the same as AVERAGE.
     */
    private fun getRatingIconFromEnum(value: RatingIconValues?): Drawable? {
        val drawable = value?.let {
            when (it) {
                RatingIconValues.AVERAGE -> R.drawable.ic_rating_star
                RatingIconValues.IMDB -> R.drawable.ic_rating_imdb
            }
        } ?: R.drawable.ic_rating_star

        return ContextCompat.getDrawable(context, drawable)
    }

    var ratingTextValue: String? = null
        set(value) {
            binding.apply {
                // DOT occurrences are replaced with COMMA for display only; the backing field
                // keeps the unconverted text.
                contentDetailImdbRatingText.text =
                    value?.replace(String.DOT, String.COMMA)
                executePendingBindings()
            }
            field = value
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RatingComponent,
            0, 0
        ).apply {
            try {
                setAttributes(this)
            } finally {
                // recycle runs in finally, so the TypedArray is returned even if a setter throws.
                recycle()
            }
        }
    }

    private fun setAttributes(attrs: TypedArray) {
        ratingIconIMDb = with(R.styleable.RatingComponent_ratingIcon) {
            // A default of -1 matches no entry, so a missing attribute becomes AVERAGE.
            RatingIconValues.valueFromInt(attrs.getInt(this, -1))
        }
        ratingTextValue = attrs.getString(R.styleable.RatingComponent_ratingValue)

        ratingElementSizes = with(R.styleable.RatingComponent_ratingTextSize) {
            RatingElementsSizes.valueFromInt(attrs.getInt(this, -1))
        }

    }

}
