/*
 * Renders one chat message's text, plain or rich, as a focusable Compose Text with an optional
 * border, gesture handling for links and long presses, and accessibility support. MessageText
 * builds a formatted annotated string plus link counts, turns those counts into a content
 * description through provideContentDescription, and turns each URL, email and phone annotation
 * into a custom accessibility action through createCustomAccessibilityActions. The latest text
 * layout is written into remembered state by onTextLayout, and the gesture modifier reads it
 * through a getter that returns null until the first layout.
 */
package zendesk.ui.android.conversation.textcell

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import zendesk.core.ui.android.internal.composable.common.debounceOnClick
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.LinkAnnotation
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.Links
import zendesk.core.ui.android.internal.composable.richtext.annotatedString.generateFormattedTextResult
import zendesk.ui.android.R
import zendesk.ui.android.compose.theme.UiComposeAndroidTheme
import zendesk.ui.android.compose.utils.applyFontPadding
import zendesk.ui.android.internal.messageTextGesture

@Composable
internal fun MessageText(
    text: String,
    richText: String,
    borderColor: Color,
    linkColor: Color,
    hasBorder: Boolean,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    colorOverride: Int? = null,
    linkColorOverride: Int? = null,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onLinkClick: (LinkAnnotation) -> Unit = {},
    onLongClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // When hasBorder is false a zero-width transparent stroke is still passed, so the border
    // modifier is always applied and only its stroke differs.
    val border = if (hasBorder) {
        BorderStroke(
            width = dimensionResource(R.dimen.zuia_inner_stroke_width),
            color = borderColor
        )
    } else {
        BorderStroke(
            width = 0.dp,
            color = Color.Transparent
        )
    }

    val formattedTextResult = generateFormattedTextResult(
        text = text,
        richText = richText,
        borderColor = borderColor,
        linkColor = linkColor,
        colorOverride = colorOverride,
        linkColorOverride = linkColorOverride
    )
    val formattedText = formattedTextResult.annotatedString
    val links = formattedTextResult.links

    val customAccessibilityActions = createCustomAccessibilityActions(
        formattedText,
        onLinkClick
    )

    // Holds the most recent TextLayoutResult written by onTextLayout; remember keeps it across
    // recompositions, and it is null before the first layout.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
    // Only gesture taps go through this wrapper; the accessibility actions built above call
    // onLinkClick directly.
    val debounceOnClick = debounceOnClick(onLinkClick)
    // Passing a getter instead of the value lets the gesture code read the layout current at
    // gesture time, not the one seen when this composition ran.
    val getLayoutResult = { layoutResult.value }
    val gestureModifier = Modifier.messageTextGesture(
        context,
        formattedText,
        onLongClick,
        debounceOnClick,
        getLayoutResult
    )

    // Keyed on text, links, context and the action list, so the semantics block is rebuilt only
    // when one of these changes.
    val semanticProperties: SemanticsPropertyReceiver.() -> Unit =
        remember(text, links, context, customAccessibilityActions) {
            {
                contentDescription = provideContentDescription(text, links, context)
                customActions = customAccessibilityActions
            }
        }

    // Remembered per onFocusChange so the same listener instance is reused across recompositions;
    // it forwards only the isFocused flag.
    val onFocusChanged = remember(onFocusChange) {
        { focusState: FocusState -> onFocusChange(focusState.isFocused) }
    }

    // Modifier order matters here: border and the gesture modifier come before padding, so both
    // cover the padded area, while the text itself is inset by the horizontal and vertical message
    // padding.
    Text(
        text = formattedText,
        modifier = modifier
            .semantics(properties = semanticProperties)
            .onFocusChanged(onFocusChanged)
            .focusable()
            .border(
                border = border
            )
            .then(gestureModifier)
            .padding(
                horizontal = dimensionResource(R.dimen.zuia_horizontal_message_padding),
                vertical = dimensionResource(R.dimen.zuia_vertical_message_padding)
            ).testTag("MessageTextTestTag"),
        style = style.applyFontPadding(),
        softWrap = softWrap,
        overflow = overflow,
        maxLines = maxLines,
        onTextLayout = { result ->
            layoutResult.value = result
        }
    )
}

/**
 * The multiple-links case is checked first, so the single-type branches only match when the total
 * is exactly one. Example: 1 URL and 1 email sum to 2, giving the multiple-links string; 1 URL
 * alone gives the URL string; no links returns text unchanged. A total of 1 must come from exactly
 * one of the three counts, so one of the single-type branches always matches it.
 */
internal fun provideContentDescription(
    text: String,
    links: Links,
    context: Context
): String {
    return when {
        links.urls + links.phoneNumbers + links.emails > 1 ->
            context.getString(R.string.zuia_accessibility_message_text_content_description_multiple_links, text)
        links.urls == 1 ->
            context.getString(R.string.zuia_accessibility_message_text_content_description_url_links, text)
        links.emails == 1 ->
            context.getString(R.string.zuia_accessibility_message_text_content_description_email_address_links, text)
        links.phoneNumbers == 1 ->
            context.getString(R.string.zuia_accessibility_message_text_content_description_phone_number_links, text)
        else -> text
    }
}

/**
 * Scans the whole annotated text for string annotations tagged URL, EMAIL and PHONE, in that tag
 * order, and makes one action per annotation; an empty list results when none are present.
 */
internal fun createCustomAccessibilityActions(
    text: AnnotatedString,
    onLinkClick: (LinkAnnotation) -> Unit
): List<CustomAccessibilityAction> {
    val tagProcessors: List<Pair<String, (String) -> LinkAnnotation>> = listOf(
        "URL" to { LinkAnnotation.Url(it) },
        "EMAIL" to { LinkAnnotation.Email(it) },
        "PHONE" to { LinkAnnotation.Phone(it) }
    )

    return tagProcessors.flatMap { (tag, linkAnnotation) ->
        text.getStringAnnotations(tag, 0, text.length).map {
            // The action label is the visible text covered by the annotation, while the
            // annotation's item is what gets wrapped in the matching LinkAnnotation type.
            CustomAccessibilityAction(text.text.substring(it.start, it.end)) {
                onLinkClick(linkAnnotation(it.item))
                // Returning true reports the action as handled.
                true
            }
        }
    }
}

/**
 * Bordered preview with plain text only.
 */
@Preview
@Composable
private fun PreviewOutboundMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            "Hello World",
            richText = "",
            borderColor = Color.Black,
            linkColor = Color.Blue,
            hasBorder = true,
            onFocusChange = {}
        )
    }
}

/**
 * Borderless preview with plain text only.
 */
@Preview
@Composable
private fun PreviewInboundMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            text = "BigHello WorldBig",
            richText = "",
            borderColor = Color.Black,
            linkColor = Color.Blue,
            hasBorder = false,
            onFocusChange = {}
        )
    }
}

/**
 * Bordered preview that feeds HTML rich text together with text and link colour overrides.
 */
@Preview
@Composable
private fun PreviewOutboundRichTextMessageText() {
    UiComposeAndroidTheme {
        MessageText(
            "Hello World",
            richText = """<strong><h1>Header&nbsp;</h1><span>Hello</span><em><span>&nbsp;</span></em><h3><s>World</s></h3><br>Text rich text</strong> with <bdo>basic</bdo> support""",
            borderColor = Color.Black,
            linkColor = Color.Blue,
            hasBorder = true,
            colorOverride = Color.Red.toArgb(),
            linkColorOverride = Color.Cyan.toArgb(),
            onFocusChange = {}
        )
    }
}
