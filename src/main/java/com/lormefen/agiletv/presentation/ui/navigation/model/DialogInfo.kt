/*
 * Describes a dialog's content: an action type, an optional image, title and description string
 * resources, and a list of buttons. Instances can only be created through the nested Builder,
 * whose setters return the builder so calls can be chained. build() passes the gathered fields to
 * the private constructor and wraps the buttons and focused id in ButtonActions.
 */
package com.lormefen.agiletv.presentation.ui.navigation.model

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType

/**
 * The private constructor makes Builder.build() the only way to create an instance.
 */
class DialogInfo private constructor(
    val type: ActionDialogType,
    @DrawableRes val image: Int?,
    val title: Text?,
    val description: Any?,
    val buttonActions: ButtonActions,
    @LayoutRes private val secondaryInfoLayout: Int?,
    @LayoutRes private val decoratorLayerLayout: Int?
) {

    data class Builder(
        private var type: ActionDialogType,
        private var image: Int? = null,
        private var title: Text? = null,
        private var description: Any? = null,
        private var buttons: MutableList<Button> = mutableListOf(),
        private var focusedButtonId: String? = null,
        private var secondaryInfoLayout: Int? = null,
        private var decoratorLayerLayout: Int? = null
    ) {

        fun image(@DrawableRes imageRes: Int) = apply { this.image = imageRes }

        fun title(@StringRes textRes: Int, args: List<Any> = emptyList()) =
            apply { this.title = Text(textRes, args) }

        fun description(@StringRes textRes: Int, args: List<Any> = emptyList()) =
            apply { this.description = Text(textRes, args) }

        /**
         * Buttons are appended in call order, and a repeated actionId becomes a separate entry.
         */
        fun button(actionId: String, @StringRes textRes: Int, visible: Boolean = true) =
            apply { this.buttons.add(Button(actionId, textRes, visible)) }

        /**
         * The builder's mutable button list goes into ButtonActions by reference, so later
         * button() calls on the same builder also change this result.
         */
        fun build() = DialogInfo(
            type,
            image,
            title,
            description,
            ButtonActions(buttons, focusedButtonId),
            secondaryInfoLayout,
            decoratorLayerLayout
        )
    }

    /**
     * args defaults to an empty list through the builder, and it can be null only when a Text is
     * constructed directly.
     */
    data class Text(val textRes: Int, val args: List<Any>?)

    data class Button(val actionId: String, val textRes: Int, val visible: Boolean)

    data class ButtonActions(val buttons: List<Button>, private val focusedButtonId: String?)
}
