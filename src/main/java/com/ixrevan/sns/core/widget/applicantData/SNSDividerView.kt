/*
 * Builds the divider in code: one full-width line whose colour and height come from resources,
 * plus vertical padding, and calls onInitializationFinished only after the line has been added.
 */
package com.ixrevan.sns.core.widget.applicantData

import android.content.Context
import android.view.View
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrevan.sns.R
import com.ixrevan.sns.core.presentation.helper.ThemeInitializer

/**
 * A horizontal separator line shown between applicant data fields.
 */
@Keep
internal class SNSDividerView(context: Context) : SNSApplicantDataBaseFieldView(context) {

    override var label: CharSequence? = null

    init {
        ThemeInitializer.initialize()
        val lineColor = context.getColor(R.color.sns_listSeparator)
        ThemeInitializer.initialize()
        val lineHeight = context.resources.getDimensionPixelSize(R.dimen.sns_list_separator_height_default)

        // The width matches the parent and the height is the separator dimension, so the line
        // spans the whole row.
        val line = View(context)
        line.setBackgroundColor(lineColor)
        line.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, lineHeight)
        addView(line)

        // Top and bottom padding come from dimension resources and set the space around the line,
        // while the existing horizontal padding is kept.
        val paddingVerticalSmall = context.resources.getDimensionPixelSize(R.dimen.sns_margin_tiny_plus)
        val paddingVerticalLarge = context.resources.getDimensionPixelSize(R.dimen.sns_margin_tiny_plus)
        setPadding(paddingLeft, paddingVerticalSmall, paddingRight, paddingVerticalLarge)

        onInitializationFinished()
    }
}
