package com.blockchain.componentlib.basic

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.mask.MaskedValueService
import org.koin.core.context.GlobalContext

/** Whether a maskable text follows the app's hide-balances setting. */
sealed interface MaskStateConfig {
    /** It follows the setting of [MaskedValueService]. */
    object Default : MaskStateConfig
}

/** What of a maskable text is hidden: all of it, or all but its leading part (a currency symbol). */
enum class MaskedTextFormat {
    AllMasked, ClearThenMasked
}

const val MASK = "••••"

@Composable
private fun maskedValueService(): MaskedValueService? {
    val inPreview = LocalInspectionMode.current
    return remember(inPreview) { if (inPreview) null else GlobalContext.getOrNull()?.getOrNull<MaskedValueService>() }
}

/** True while the app hides balances. */
@Composable
fun isMasked(config: MaskStateConfig = MaskStateConfig.Default): Boolean = when (config) {
    MaskStateConfig.Default -> maskedValueService()?.shouldMask?.collectAsState()?.value ?: false
}

/** A text the hide-balances setting replaces with dots. */
@Composable
fun MaskableText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTheme.typography.body1,
    color: Color = AppTheme.colors.title,
    textAlign: TextAlign = TextAlign.Start,
    maskStateConfig: MaskStateConfig = MaskStateConfig.Default
) {
    Text(
        modifier = modifier,
        text = if (isMasked(maskStateConfig)) MASK else text,
        style = style,
        color = color,
        textAlign = textAlign
    )
}

/** The text a counter shows: the [prefix] stays clear in [MaskedTextFormat.ClearThenMasked]. */
fun maskedCounterText(prefix: String, number: String, masked: Boolean, format: MaskedTextFormat): String = when {
    !masked -> prefix + number
    format == MaskedTextFormat.ClearThenMasked -> prefix + MASK
    else -> MASK
}

/** An amount that fades to its new value when it changes, and hides behind dots while balances are hidden. */
@Composable
fun MaskableAnimatedCounter(
    prefix: String,
    number: String,
    modifier: Modifier = Modifier,
    maskedTextFormat: MaskedTextFormat = MaskedTextFormat.AllMasked,
    style: TextStyle = AppTheme.typography.title2,
    color: Color = AppTheme.colors.title,
    alignment: TextAlign = TextAlign.Start
) {
    val text = maskedCounterText(prefix, number, isMasked(), maskedTextFormat)
    AnimatedContent(
        modifier = modifier,
        targetState = text,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "MaskableAnimatedCounter"
    ) { shown ->
        Text(text = shown, style = style, color = color, textAlign = alignment)
    }
}

/** A [MaskableAnimatedCounter] whose tap hides or shows the balances of the whole app. */
@Composable
fun MaskableAnimatedCounterWithToggle(
    text: String,
    symbol: String,
    modifier: Modifier = Modifier,
    style: TextStyle = AppTheme.typography.title2,
    color: Color = AppTheme.colors.title,
    textAlign: TextAlign = TextAlign.Start,
    maskedTextFormat: MaskedTextFormat = MaskedTextFormat.AllMasked
) {
    val service = maskedValueService()
    MaskableAnimatedCounter(
        modifier = modifier.then(service?.let { Modifier.clickable { it.toggleMaskState() } } ?: Modifier),
        prefix = symbol,
        number = text,
        maskedTextFormat = maskedTextFormat,
        style = style,
        color = color,
        alignment = textAlign
    )
}
