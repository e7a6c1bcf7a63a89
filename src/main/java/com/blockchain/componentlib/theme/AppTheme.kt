package com.blockchain.componentlib.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import kotlinx.coroutines.flow.flowOf
import org.koin.core.context.GlobalContext

/**
 * The tokens of the theme in use: the one the [AppThemeProvider] holds (the default theme until a
 * screen switches it), provided by the nearest [AppTheme] composable.
 */
object AppTheme : Theme {
    override val colors: SemanticColors
        @Composable
        get() = LocalTheme.current.colors

    override val lightColors: SemanticColors
        @Composable
        get() = LocalTheme.current.lightColors

    override val darkColors: SemanticColors
        @Composable
        get() = LocalTheme.current.darkColors

    override val typography: AppTypography
        @Composable
        get() = LocalTheme.current.typography

    override val dimensions: AppDimensions
        @Composable
        get() = LocalTheme.current.dimensions

    override val shapes: AppShapes
        @Composable
        get() = LocalTheme.current.shapes

    val appColors: SemanticColors
        @Composable
        get() = colors
}

val appColors: SemanticColors
    @Composable
    get() = AppTheme.colors

enum class AppThemeVariant(val theme: Theme) {
    DEFAULT(DefaultAppTheme),
    ONBOARDING(JuneTheme)
}

internal val LocalTheme = staticCompositionLocalOf<Theme> { DefaultAppTheme }

@Composable
fun AppTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val provider = remember { GlobalContext.getOrNull()?.getOrNull<AppThemeProvider>() }
    val theme by remember(provider) { provider?.appTheme ?: flowOf(DefaultAppTheme) }
        .collectAsState(initial = DefaultAppTheme)
    ProvideTheme(theme, darkTheme, content)
}

@Composable
fun AppTheme(
    variant: AppThemeVariant,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    ProvideTheme(variant.theme, darkTheme, content)
}

@Composable
private fun ProvideTheme(theme: Theme, darkTheme: Boolean, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        LocalTheme provides theme,
        LocalDarkTheme provides darkTheme
    ) {
        CompositionLocalProvider(
            LocalContentColor provides theme.colors.title,
            LocalTextStyle provides theme.typography.body1,
            content = content
        )
    }
}
