package com.ixrevan.sns.internal.features.presentation.geo

import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.model.common.AppConfig
import com.ixrevan.sns.internal.features.data.model.common.Outcome

/**
 * Base for every screen of the geolocation step. Only title, subtitle and the two button labels
 * are shared, and each of them may be null.
 */
internal sealed class SNSGeoViewState(
    val title: CharSequence? = null,
    val subtitle: CharSequence? = null,
    val primaryButton: CharSequence? = null,
    val secondaryButton: ButtonSpec?,
) : BaseViewModel.ViewState {

    /**
     * A secondary button carries an action as well as its text, so a tap can be routed without
     * matching on the label.
     */
    data class ButtonSpec(
        val text: CharSequence,
        val action: Action,
    ) {
        enum class Action {
            UPLOAD_DOCUMENT,
            CANNOT_SHARE_GEOLOCATION,
        }
    }
    /**
     * Shows no texts or buttons. Only secondaryButton is passed because it is the one base
     * parameter without a default.
     */
    data object Loading : SNSGeoViewState(secondaryButton = null)

    /**
     * Passes nothing to show, because this state asks for location access rather than drawing
     * content.
     */
    data object RequestLocation : SNSGeoViewState(null, null, null, null)

    /**
     * A form screen whose secondary button is always null. The app config is kept with the form
     * items.
     */
    class ContentState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val formItems: List<FormItem>,
        val appConfig: AppConfig,
        primaryButton: CharSequence?,
    ) : SNSGeoViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = primaryButton,
            secondaryButton = null,
        )

    /**
     * A screen with an icon and both buttons. The icon is held as a string, not a resource id.
     */
    class IconState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        primaryButton: CharSequence?,
        secondaryButton: ButtonSpec?,
    ) : SNSGeoViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = primaryButton,
            secondaryButton = secondaryButton,
        )

    /**
     * Same fields as IconState, plus an optional hint text.
     */
    class HintIconState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        val hint: CharSequence?,
        primaryButton: CharSequence?,
        secondaryButton: ButtonSpec?,
    ) : SNSGeoViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = primaryButton,
            secondaryButton = secondaryButton,
        )

    /**
     * Holds the same fields as HintIconState but is a separate type, so the two screens can be
     * told apart by type.
     */
    class HintIconSecondState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val icon: String,
        val hint: CharSequence?,
        primaryButton: CharSequence?,
        secondaryButton: ButtonSpec?,
    ) : SNSGeoViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = primaryButton,
            secondaryButton = secondaryButton,
        )

    /**
     * The final screen for an outcome. It never has a secondary button.
     */
    class ResultState(
        title: CharSequence?,
        subtitle: CharSequence?,
        val result: Outcome.Result,
        primaryButton: CharSequence?,
    ) : SNSGeoViewState(
            title = title,
            subtitle = subtitle,
            primaryButton = primaryButton,
            secondaryButton = null,
        )
}
