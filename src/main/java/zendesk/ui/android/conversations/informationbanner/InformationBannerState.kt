package zendesk.ui.android.conversations.informationbanner

import android.graphics.Color

/**
 * textColor is an ARGB Int; by default nothing shows: empty transparent text.
 */
internal data class InformationBannerState(
    val text: String = "",
    internal val textColor: Int = Color.TRANSPARENT,
)
