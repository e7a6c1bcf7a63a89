/*
 * Carries the banner state that InformationBannerView reads on each render call.
 */
package zendesk.ui.android.conversations.informationbanner

internal class InformationBannerRendering(
    val state: InformationBannerState = InformationBannerState(),
)
