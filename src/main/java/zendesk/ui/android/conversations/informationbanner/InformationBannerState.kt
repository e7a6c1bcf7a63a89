package zendesk.ui.android.conversations.informationbanner

import android.graphics.Color

/**
 * textColor is an ARGB Int; 0, the default, leaves the view's default color. The default text is empty.
 */
internal data class InformationBannerState(
    val text: String = "",
    internal val textColor: Int = Color.TRANSPARENT,
)
