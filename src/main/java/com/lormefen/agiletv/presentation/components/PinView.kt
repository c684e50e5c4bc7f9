/*
 * A row of single-character boxes for entering a PIN, one per digit, with the count read from the
 * digitsNumber attribute and 6 by default. Typing into a box appends the character to digitList
 * and moves focus to the next box. Once the list holds pinLength characters, the listener gets the
 * joined PIN. Delete steps backwards through removeDigit. setPinError paints every box red and
 * sets a flag that keeps boxes cleared afterwards red until clearPin resets it.
 */
package com.lormefen.agiletv.presentation.components

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.R as CommonsR
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.HYPHEN
import com.lormefen.agiletv.presentation.common.BulletTransformationMethod
import com.lormefen.agiletv.presentation.common.PinWidgetListener

class PinView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    LinearLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Characters in typing order; removeDigit removes by box index, so entry k is expected to
     * belong to box k.
     */
    private val digitList = mutableListOf<Char>()
    private val pinInputs = mutableListOf<EditText>()
    private var listener: PinWidgetListener? = null

    private var pinLength: Int = 6

    /**
     * Set by setPinError and cleared only by clearPin; while true, removeDigit restyles each box
     * it clears as an error.
     */
    private var errorAttempt: Boolean = false

    init {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.PinView, defStyleAttr, 0
        )
        try {
            pinLength = attributes.getInt(
                R.styleable.PinView_digitsNumber,
                6
            )
        } finally {
            attributes.recycle()
        }
        // A box whose inflated root isn't an EditText is skipped, so pinInputs can end up shorter
        // than pinLength.
        repeat(pinLength) { i ->
            val child = LayoutInflater.from(context).inflate(R.layout.pin_input, this, false)

            val editText = child as? EditText

            editText?.let {
                editText.hint = String.HYPHEN
                // Only the first box starts enabled; focusInput enables later boxes one at a time
                // as characters arrive.
                editText.isEnabled = i == 0
                editText.transformationMethod = BulletTransformationMethod()
                editText.setOnFocusChangeListener { _, hasFocus ->
                    editText.hint = if (hasFocus) String.EMPTY else String.HYPHEN
                }
                // Delete released in box i clears box i - 1 and moves focus back to it. In box 0
                // this returns false, so the default key handling runs. A filled last box clears
                // itself instead.
                editText.setOnKeyListener { _, keyCode, keyEvent ->
                    when {
                        (keyCode == KeyEvent.KEYCODE_DEL && i == pinLength - 1 && editText.text.isNotEmpty()) ->
                            keyEvent.action != KeyEvent.ACTION_UP || removeDigit(i)

                        (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_UP && i > 0) -> removeDigit(
                            i - 1
                        )

                        else -> false
                    }

                }
                editText.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                        // Reacts only when one character is inserted and nothing is replaced, so
                        // setText(EMPTY) in removeDigit or clearPin adds nothing, and blank input
                        // is ignored.
                        if (count == 1 && before == 0) {
                            if (!sequence.isNullOrBlank()) {
                                digitList.add(sequence.first())
                                // Typing into a box resets the error styling that setPinError gave
                                // it.
                                editText.setBackgroundResource(R.drawable.pin_input_background)
                                editText.setHintTextColor(
                                    editText.resources.getColor(
                                        CommonsR.color.text_color_secondary,
                                        null
                                    )
                                )
                                // Focus moves before checkPin runs; after the last box, index i +
                                // 1 has no input and focusInput just returns false.
                                focusInput(i + 1)
                                checkPin()
                            }
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })
                pinInputs.add(editText)
                addView(editText)
            }
        }
    }

    /**
     * Fires onPinSet only when the count equals pinLength exactly, e.g. on the 6th character of a
     * 6-digit PIN.
     */
    private fun checkPin() {
        if (digitList.size == pinLength) {
            listener?.onPinSet(getPin())
        }
    }

    /**
     * Returns the result of requestFocus, or false when index is outside pinInputs.
     */
    private fun focusInput(index: Int): Boolean =
        pinInputs.getOrNull(index)?.let { nextInput ->
            nextInput.isEnabled = true
            nextInput.requestFocus()
        } ?: false

    /**
     * Returns false and changes nothing when index has no box. runCatching keeps a missing
     * digitList entry at index from throwing, so the box is still cleared.
     */
    private fun removeDigit(index: Int): Boolean =
        pinInputs.getOrNull(index)?.let { input ->
            runCatching {
                digitList.removeAt(index)
            }
            input.setText(String.EMPTY)
            // The box is disabled here and then re-enabled by focusInput(index) below, which
            // leaves it empty, enabled and focused.
            input.isEnabled = false
            if (errorAttempt) {
                input.setBackgroundResource(R.drawable.pin_input_background_error)
                input.setHintTextColor(
                    input.resources.getColor(
                        R.color.red_error,
                        null
                    )
                )
            }
            focusInput(index)
            true
        } ?: false

    /**
     * Empties every entry and leaves only box 0 enabled and focused; box backgrounds are not reset
     * here.
     */
    fun clearPin() {
        errorAttempt = false
        digitList.clear()
        pinInputs.forEachIndexed { i, input ->
            input.isEnabled = i == 0
            input.setText(String.EMPTY)
        }
        focusInput(0)
    }

    fun setListener(listener: PinWidgetListener) {
        this.listener = listener
    }

    /**
     * Returns the characters typed so far, which can be fewer than pinLength.
     */
    fun getPin(): String = digitList.joinToString(String.EMPTY)

    fun setPinError() {
        errorAttempt = true
        pinInputs.forEach { input ->
            input.setBackgroundResource(R.drawable.pin_input_background_error)
            input.setHintTextColor(
                input.resources.getColor(
                    R.color.red_error,
                    null
                )
            )

        }
    }

    private companion object
}
