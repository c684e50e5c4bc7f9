/*
 * A shimmer placeholder that maps each screen type to its own raw loading animation and applies
 * it.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.util.AttributeSet
import com.lormefen.agiletv.R
import com.lormefen.agiletv.presentation.common.BaseShimmerPlaceholderView

class ShimmerPlaceholderView(context: Context, attrs: AttributeSet?): BaseShimmerPlaceholderView(context, attrs) {

    override fun onSetAnimationType(animTypeEnum: AnimTypeEnum) {
        // The when is used as an expression, so adding an AnimTypeEnum entry stops compilation
        // here until a resource is mapped.
        val animationRes = when(animTypeEnum){
            AnimTypeEnum.HOME -> R.raw.home_loading
            AnimTypeEnum.MOSAIC -> R.raw.mosaic_loading
            AnimTypeEnum.EPG -> R.raw.epg_loading
            AnimTypeEnum.FULL_GUIDE -> R.raw.full_guide_loading
            AnimTypeEnum.DETAIL -> R.raw.detail_content_loading
        }

        this.setAnimation(animationRes)

    }
}
