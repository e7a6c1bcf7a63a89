/*
 * Hosts the MessageLabel composable inside a FrameLayout so a view hierarchy can show it. The
 * ComposeView is built and added once in init, and its content reads two snapshot-state fields.
 * render replaces the stored rendering and copies its text and color into those fields, which
 * makes Compose redraw the label. A state color of zero falls back to the colorOnBackground
 * resource color.
 */
package zendesk.ui.android.conversation.messagelabel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import zendesk.ui.android.R
import zendesk.ui.android.Renderer
import zendesk.ui.android.internal.getColorCompat

public class MessageLabelView @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttrs, defStyleRes), Renderer<MessageLabelRendering> {

    @VisibleForTesting
    internal val composeView: ComposeView

    @VisibleForTesting
    internal var rendering: MessageLabelRendering = MessageLabelRendering()

    /**
     * Resolved at construction, before the state fields below that use it, because property
     * initializers run in declaration order.
     */
    @VisibleForTesting
    internal val labelDefaultColor: Int = context.getColorCompat(R.color.colorOnBackground)

    /**
     * Snapshot state, so writes from render recompose the content set in init.
     */
    private var labelText by mutableStateOf<String?>("")

    private var labelColor by mutableStateOf(Color(labelDefaultColor))

    init {
        composeView = ComposeView(context).apply {
            setId(R.id.zuia_conversation_message_label_view)
            val horizontalSpacingSmallInPixels = getContext().resources
                .getDimensionPixelSize(R.dimen.zuia_horizontal_spacing_small)
            val verticalSpacingMediumInPixels = getContext().resources
                .getDimensionPixelSize(R.dimen.zuia_vertical_spacing_medium)
            // These margins apply to the ComposeView's layout params within this FrameLayout, not
            // to the label inside it.
            val wrapContentLayoutParam = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = horizontalSpacingSmallInPixels
                marginEnd = horizontalSpacingSmallInPixels
                bottomMargin = verticalSpacingMediumInPixels
            }

            layoutParams = wrapContentLayoutParam
            setContent {
                MessageLabel(
                    labelText = labelText.orEmpty(),
                    labelColor = labelColor
                )
            }
        }
        addView(composeView)
        // Copies the initial rendering into the state fields. After this, labelColor holds
        // Color(rendering.state.labelColor), or labelDefaultColor when that color is left unset.
        render { it }
    }

    /**
     * Hands the current rendering to the update function and keeps the result, so callers change
     * only what they copy. A zero labelColor maps to labelDefaultColor: state color 0 draws
     * colorOnBackground, while a nonzero packed ARGB value is drawn as given.
     */
    override fun render(renderingUpdate: (MessageLabelRendering) -> MessageLabelRendering) {
        rendering = renderingUpdate(rendering)
        labelText = rendering.state.labelText
        labelColor = Color(rendering.state.labelColor.takeIf { it != 0 } ?: labelDefaultColor)
    }
}
