/*
 * Holds two shared composable lambdas for the Earn transfer-from sheet, each built once in a
 * static field under its own fixed group key and returned by a presentation getter. One takes no
 * receiver and draws a footer: a title text, a small gap, then a description text, using string
 * resources and theme colors and typography. The other is a lazy-list item that draws a spacer
 * sized to the theme's small spacing.
 */
package com.blockchain.earn.savings.common.composable;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.StringResources_androidKt;

import com.blockchain.componentlib.theme.AppDimensions;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.componentlib.theme.AppThemeKt;
import com.blockchain.stringResources.R$string;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$EarnTransferFromSheetKt {
    public static final ComposableSingletons$EarnTransferFromSheetKt INSTANCE = new ComposableSingletons$EarnTransferFromSheetKt();

    /**
     * Footer block with only the composer and change bits as parameters, unlike the list-item
     * lambda below, which also takes a LazyItemScope.
     */
    public static Function2 lambda$431606955 = ComposableLambdaKt.composableLambdaInstance(431606955, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public Unit invoke(Composer composer, Integer num) {
            invoke(composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(Composer composer, int i) {
            // When the change bits in i show nothing needs to run, the group is skipped and the
            // method returns before tracing starts, so no end event is owed.
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(431606955, i, -1, "com.blockchain.earn.savings.common.composable.ComposableSingletons$EarnTransferFromSheetKt.lambda$431606955.<anonymous> (EarnTransferFromSheet.kt:67)");
            }
            // Title line: the footer title string in the theme's title color with Body2
            // typography.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R$string.earn_defi_funds_footer_title, composer, 0), null, AppThemeKt.getAppColors(composer, 0).getTitle_0d7_KjU(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.INSTANCE.getTypography(composer, 6).getBody2(), composer, 0, 0, 131066);
            // The smallest theme spacing separates the title from the description.
            SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion, AppTheme.INSTANCE.getDimensions(composer, 6).getSmallestSpacing(composer, AppDimensions.$stable)), composer, 0);
            // Description line: the footer description string in the theme's body color with
            // Paragraph1 typography.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(R$string.earn_defi_funds_footer_description, composer, 0), null, AppThemeKt.getAppColors(composer, 0).getBody_0d7_KjU(), null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTheme.INSTANCE.getTypography(composer, 6).getParagraph1(), composer, 0, 0, 131066);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    });

    /**
     * Lazy-list item that only emits a spacer of the theme's small spacing; its LazyItemScope
     * receiver is not used.
     */
    public static Function3 _lambda$_1126720259 = ComposableLambdaKt.composableLambdaInstance(-1126720259, false, new Function3<LazyItemScope, Composer, Integer, Unit>() {
        @Override
        public Unit invoke(LazyItemScope lazyItemScope, Composer composer, Integer num) {
            invoke(lazyItemScope, composer, num.intValue());
            return Unit.INSTANCE;
        }

        public final void invoke(LazyItemScope item, Composer composer, int i) {
            // Runs the body only when the change bits in i require it; otherwise the group is
            // skipped via skipToGroupEnd.
            if (composer.shouldExecute((i & 17) != 16, i & 1)) {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1126720259, i, -1, "com.blockchain.earn.savings.common.composable.ComposableSingletons$EarnTransferFromSheetKt.lambda$-1126720259.<anonymous> (EarnTransferFromSheet.kt:79)");
                }
                SpacerKt.Spacer(SizeKt.size_3ABfNKs(Modifier.Companion, AppTheme.INSTANCE.getDimensions(composer, 6).getSmallSpacing(composer, AppDimensions.$stable)), composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return;
                }
                return;
            }
            composer.skipToGroupEnd();
        }
    });

    /**
     * Both getters return the static instances, so callers always get the same lambda objects.
     */
    public final Function3 getLambda$_1126720259$presentation() {
        return _lambda$_1126720259;
    }

    public final Function2 getLambda$431606955$presentation() {
        return lambda$431606955;
    }
}
