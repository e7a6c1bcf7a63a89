/*
 * Hosts the Compose ActivityMessage inside a FrameLayout and updates it through render. Each
 * render copies the rendering's text and color into two Compose mutable states, and the
 * ComposeView content reads those states, so every render recomposes the message. The init block
 * adds the ComposeView first and then calls render with an identity update, which applies the
 * default rendering, including the color fallback.
 */
package zendesk.ui.android.conversation.activitymessage

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import zendesk.ui.android.R
import zendesk.ui.android.Renderer

class ActivityMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes),
    Renderer<ActivityMessageRendering> {

    private var rendering: ActivityMessageRendering = ActivityMessageRendering()
    private val text = mutableStateOf(rendering.state.text)
    private val textDefaultColor =
        ContextCompat.getColor(context, R.color.default_color_on_background)
    /**
     * Starts at the theme's on-background color, matching what render produces for the default
     * state.
     */
    private val textColor = mutableStateOf(Color(textDefaultColor))

    init {
        ComposeView(context).apply {
            id = R.id.zuia_activity_message_compose_view
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            // Makes the composed message reachable by focus navigation.
            isFocusable = true
            setContent {
                ActivityMessage(
                    text = text.value,
                    textColor = textColor.value,
                )
            }
        }.also { addView(it) }

        render { it }
    }

    override fun render(renderingUpdate: (ActivityMessageRendering) -> ActivityMessageRendering) {
        rendering = renderingUpdate(rendering)
        text.value = rendering.state.text
        // Zero is treated as unset. For example, the default state with textColor 0 shows
        // textDefaultColor, while any nonzero ARGB int is used as given.
        textColor.value = Color(rendering.state.textColor.takeIf { it != 0 } ?: textDefaultColor)
    }
}
