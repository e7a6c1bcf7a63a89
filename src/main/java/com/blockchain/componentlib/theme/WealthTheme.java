package com.blockchain.componentlib.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Singleton theme. Its dimensions, shapes and typography are read from composition locals, so they
 * follow whatever an outer provider supplies.
 */
public final class WealthTheme implements Theme {
    public static final WealthTheme INSTANCE = new WealthTheme();

    @Override // com.blockchain.componentlib.theme.Theme
    public AppDimensions getDimensions(Composer composer, int i) {
        // Each start of a replace group must be matched by endReplaceGroup on every path, or the
        // composer's group structure breaks.
        composer.startReplaceGroup(931356279);
        // Trace start and end each check separately whether a trace is being recorded.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(931356279, i, -1, "com.blockchain.componentlib.theme.WealthTheme.<get-dimensions> (AppTheme.kt:196)");
        }
        // Reading the local subscribes this call site, so a newly provided value recomposes it.
        AppDimensions value = (AppDimensions) composer.consume(AppDimensionsKt.getLocalDimensions());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return value;
    }

    @Override // com.blockchain.componentlib.theme.Theme
    public AppShapes getShapes(Composer composer, int i) {
        composer.startReplaceGroup(-921915204);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-921915204, i, -1, "com.blockchain.componentlib.theme.WealthTheme.<get-shapes> (AppTheme.kt:201)");
        }
        // The same local read as dimensions, so a change in the provided shapes recomposes
        // callers.
        AppShapes value = (AppShapes) composer.consume(AppShapesKt.getLocalShapes());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return value;
    }

    @Override // com.blockchain.componentlib.theme.Theme
    public AppTypography getTypography(Composer composer, int i) {
        composer.startReplaceGroup(64839705);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(64839705, i, -1, "com.blockchain.componentlib.theme.WealthTheme.<get-typography> (AppTheme.kt:191)");
        }
        // The same local read as dimensions, so a change in the provided typography recomposes
        // callers.
        AppTypography value = (AppTypography) composer.consume(AppTypographyKt.getLocalTypography());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return value;
    }

    @Override // com.blockchain.componentlib.theme.Theme
    public SemanticColors getColors(Composer composer, int i) {
        // There is no behavior of its own here; the Theme default applies.
        return Theme.super.getColors(composer, i);
    }

    @Override // com.blockchain.componentlib.theme.Theme
    public SemanticColors getLightColors(Composer composer, int i) {
        composer.startReplaceGroup(1437987809);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1437987809, i, -1, "com.blockchain.componentlib.theme.WealthTheme.<get-lightColors> (AppTheme.kt:181)");
        }
        SemanticColors wealthLightColors = AppColorsKt.getDefDarkColors();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return wealthLightColors;
    }

    @Override // com.blockchain.componentlib.theme.Theme
    public SemanticColors getDarkColors(Composer composer, int i) {
        composer.startReplaceGroup(-1238207805);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1238207805, i, -1, "com.blockchain.componentlib.theme.WealthTheme.<get-darkColors> (AppTheme.kt:186)");
        }
        SemanticColors wealthDarkColors = AppColorsKt.getDefDarkColors();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return wealthDarkColors;
    }
}
