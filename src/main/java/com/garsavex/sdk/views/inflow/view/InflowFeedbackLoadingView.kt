/*
 * Builds the loading screen of the inflow feedback flow: it inflates its layout into this
 * ConstraintLayout, sets up the loading indicator with the resources provider and fills the title
 * and description from strings.
 */
package com.garsavex.sdk.views.inflow.view

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.garsavex.sdk.internal.FeedbackLoadingViewBinding
import com.garsavex.sdk.internal.ResourcesProvider
import com.garsavex.sdk.internal.Strings
import com.garsavex.sdk.internal.inflater

internal class InflowFeedbackLoadingView(context: Context,
                                         private val resourcesProvider: ResourcesProvider,
                                         private val strings: Strings) : ConstraintLayout(context) {
    private val binding = FeedbackLoadingViewBinding.inflate(inflater(), this)

    init {
        binding.loadingIndicator.setup(resourcesProvider)

        // Marking the title as a heading lets accessibility services jump to it when navigating by
        // headings.
        ViewCompat.setAccessibilityHeading(binding.title, true)

        binding.title.text = strings.feedbackLoadingTitle()
        binding.description.text = strings.feedbackLoadingDescription()
    }
}
