/*
 * Hosts a Compose banner inside a FrameLayout. Each render call applies an update function to the
 * stored rendering, then copies its text and color into Compose state that the setContent block
 * reads, which triggers recomposition.
 */
package zendesk.ui.android.conversations.informationbanner

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import zendesk.ui.android.R
import zendesk.ui.android.Renderer

internal class InformationBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), Renderer<InformationBannerRendering> {

    private var rendering = InformationBannerRendering()
    /**
     * Compose-observable, so assigning it in render recomposes the banner.
     */
    private var text by mutableStateOf(rendering.state.text)
    private val textDefaultColor = ContextCompat.getColor(context, R.color.default_color_on_background)
    private var textColor by mutableStateOf(Color(textDefaultColor))

    init {
        val view = ComposeView(context).apply {
            id = R.id.zuia_information_banner_compose_view
            layoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            isFocusable = true
            setContent {
                InformationBanner(text, textColor)
            }
        }

        addView(view)

        // The identity update sends the initial rendering through the same path as later updates.
        render { it }
    }

    override fun render(renderingUpdate: (InformationBannerRendering) -> InformationBannerRendering) {
        rendering = renderingUpdate(rendering)

        text = rendering.state.text
        // A state color of 0 (Color.TRANSPARENT) means unset. For example, textColor 0 draws in
        // default_color_on_background, while 0xFFFF0000 draws red. Fully transparent text
        // therefore cannot be requested.
        textColor = Color(rendering.state.textColor.takeIf { it != 0 } ?: textDefaultColor)
    }
}
