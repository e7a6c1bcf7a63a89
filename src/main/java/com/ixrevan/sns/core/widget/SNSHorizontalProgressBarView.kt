/*
 * Material linear progress indicator that calls ThemeInitializer.initialize() when constructed,
 * defaulting its style to the Material linearProgressIndicatorStyle attribute when no other is
 * given.
 */
package com.ixrevan.sns.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.R
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.ixrevan.sns.core.presentation.helper.ThemeInitializer

internal class SNSHorizontalProgressBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.linearProgressIndicatorStyle
) : LinearProgressIndicator(context, attrs, defStyleAttr) {

    init {
        ThemeInitializer.initialize()
    }
}
