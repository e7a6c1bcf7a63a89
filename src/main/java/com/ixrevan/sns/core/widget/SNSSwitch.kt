/*
 * SwitchCompat built on a Material theme overlay of the given attributes and style, with its
 * minimum width taken from the track drawable and its colors applied by ColorHelper.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.theme.overlay.MaterialThemeOverlay
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ColorHelper

internal class SNSSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.sns_SwitchStyle,
    defStyleRes: Int = R.style.Widget_SNSSwitch
) : SwitchCompat(
    MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr
) {

    init {
        setEnforceSwitchWidth(false)

        // Skipped when there is no track drawable, leaving the default minimum width in place.
        trackDrawable?.let {
            setSwitchMinWidth(it.intrinsicWidth)
        }

        ColorHelper.applySwitchColors(this)
    }
}
