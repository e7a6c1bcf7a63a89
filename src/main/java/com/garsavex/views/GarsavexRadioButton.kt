/*
 * Radio button styled from ViewDependencies.theme(). RadioButtonStyler applies the base style,
 * then the button tint uses the primary color when checked and a text color when unchecked, and
 * the default background is removed.
 */
package com.garsavex.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRadioButton
import com.garsavex.sdk.internal.RadioButtonStyler
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.ViewDependencies

@SuppressLint("CustomViewStyleable")
class GarsavexRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.radioButtonStyle) :
    AppCompatRadioButton(context, attrs, defStyleAttr) {

    init {
        val theme = ViewDependencies.theme()
        RadioButtonStyler.applyStyle(this, ResourcesProvider(context, theme), attrs)

        // The unchecked tint is the primary text color only when readStyle returns 1; any other
        // value gives the secondary text color.
        val enabledTextColor = if (RadioButtonStyler.readStyle(this, attrs) == 1) {
            theme.primaryTextColor()
        } else {
            theme.secondaryTextColor()
        }

        // ColorStateList uses the first state set that matches, so checked is listed before
        // not-checked.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked))
        val colors = intArrayOf(theme.primaryColor(), enabledTextColor)

        val colorStateList = ColorStateList(states, colors)
        buttonTintList = colorStateList
        background = null
    }
}
