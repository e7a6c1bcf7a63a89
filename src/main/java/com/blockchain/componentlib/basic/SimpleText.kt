package com.blockchain.componentlib.basic

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppTheme

/** The text styles by name, so that view state can pick one without a composition. */
enum class ComposeTypographies {
    Display1, Display2, Title1, Title2, Title3, Header1, Header2, Subheading1, Subheading3, Subheading4,
    Lead4, Body1, Body2, Body3, Body4, Paragraph1, Paragraph2, Paragraph3, Paragraph4,
    Caption1, Caption2, Caption3, Caption4, Mini, Micro1;

    @Composable
    fun toComposeTypography(): TextStyle = with(AppTheme.typography) {
        when (this@ComposeTypographies) {
            Display1 -> display1
            Display2 -> display2
            Title1 -> title1
            Title2 -> title2
            Title3 -> title3
            Header1 -> header1
            Header2 -> header2
            Subheading1 -> subheading1
            Subheading3 -> subheading3
            Subheading4 -> subheading4
            Lead4 -> lead4
            Body1 -> body1
            Body2 -> body2
            Body3 -> body3
            Body4 -> body4
            Paragraph1 -> paragraph1
            Paragraph2 -> paragraph2
            Paragraph3 -> paragraph3
            Paragraph4 -> paragraph4
            Caption1 -> caption1
            Caption2 -> caption2
            Caption3 -> caption3
            Caption4 -> caption4
            Mini -> mini
            Micro1 -> micro1
        }
    }
}

/** The text colours by role; [Overlay] is the light text drawn on a dark overlay. */
enum class ComposeColors {
    Title, Body, Muted, Primary, Success, Warning, Error, Light, Dark, Overlay;

    @Composable
    fun toComposeColor(): Color = with(AppTheme.colors) {
        when (this@ComposeColors) {
            Title -> title
            Body -> body
            Muted -> muted
            Primary -> primary
            Success -> success
            Warning -> warning
            Error -> error
            Light -> light
            Dark -> dark
            Overlay -> Color.White
        }
    }
}

enum class ComposeGravities {
    Start, Center, End;

    fun toTextAlignment(): TextAlign = when (this) {
        Start -> TextAlign.Start
        Center -> TextAlign.Center
        End -> TextAlign.End
    }
}

@Composable
fun SimpleText(
    text: String,
    style: ComposeTypographies,
    color: ComposeColors,
    gravity: ComposeGravities,
    modifier: Modifier = Modifier
) = SimpleText(AnnotatedString(text), style, color, gravity, modifier)

@Composable
fun SimpleText(
    text: AnnotatedString,
    style: ComposeTypographies,
    color: ComposeColors,
    gravity: ComposeGravities,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        modifier = modifier,
        style = style.toComposeTypography(),
        color = color.toComposeColor(),
        textAlign = gravity.toTextAlignment()
    )
}
