/*
 * Masks text by presenting every character as the BULLET character while keeping the source
 * length, so the view shows one bullet per typed character.
 */
package com.lormefen.agiletv.presentation.common

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.lormefen.agiletv.commons.utils.BULLET

class BulletTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View?): CharSequence {
        return PasswordCharSequence(source)
    }

    private inner class PasswordCharSequence(private val source: CharSequence) : CharSequence {

        /**
         * single() requires BULLET to be exactly one character; otherwise it throws.
         */
        override fun get(index: Int): Char = String.BULLET.single()

        override val length: Int
            get() = source.length

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return PasswordCharSequence(source.subSequence(startIndex, endIndex))
        }
    }
}
