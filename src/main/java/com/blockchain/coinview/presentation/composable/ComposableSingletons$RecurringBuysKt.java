/*
 * Holds two prebuilt composable lambdas, each created once when the class loads and exposed
 * through getters, that render recurring-buy upsell content whose click handlers do nothing. Each
 * content function asks the composer whether it must run and emits trace events when tracing is
 * on. It then caches its click lambda in the composition's remembered slot, so the same instance
 * is reused across recompositions, and calls the banner or upsell composable.
 */
package com.blockchain.coinview.presentation.composable;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.blockchain.componentlib.theme.AppDimensions;
import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.domaincomponents.productupsell.ProductUpsellBannerKt;
import com.blockchain.domaincomponents.productupsell.ProductUpsellDisplayMode;
import com.blockchain.domaincomponents.productupsell.ProductUpsellType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$RecurringBuysKt {
    public static final ComposableSingletons$RecurringBuysKt INSTANCE = new ComposableSingletons$RecurringBuysKt();

    /**
     * The integer keys match the trace keys used in the content functions, and false means the
     * lambda instance is not tracked.
     */
    public static Function2 _lambda$_1089118558 = ComposableLambdaKt.composableLambdaInstance(-1089118558, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$RecurringBuysKt::lambda__1089118558$content);
    public static Function2 lambda$240689483 = ComposableLambdaKt.composableLambdaInstance(240689483, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$RecurringBuysKt::lambda_240689483$content);

    // Vertical recurring buy upsell card with a no-op click handler
    private static Unit lambda__1089118558$content(Composer composer, int changed) {
        // The low two bits of changed decide whether work is needed: changed = 2 yields false,
        // which lets the composer skip the body, while 0, 1 or 3 yield true.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1089118558, changed, -1, "com.blockchain.coinview.presentation.composable.ComposableSingletons$RecurringBuysKt.lambda$-1089118558.<anonymous> (RecurringBuys.kt:118)");
            }
            ProductUpsellType type = ProductUpsellType.RecurringBuy;
            ProductUpsellDisplayMode mode = ProductUpsellDisplayMode.VerticalCard;
            // The Empty sentinel marks the first composition, so the no-op handler is stored once
            // and the same object is read back on later recompositions.
            Object onClick = composer.rememberedValue();
            if (onClick == Composer.Companion.getEmpty()) {
                onClick = (Function0<Unit>) ComposableSingletons$RecurringBuysKt::lambda__1089118558$lambda$0$0$0;
                composer.updateRememberedValue(onClick);
            }
            // Pads by the theme's small spacing and then fixes the width at 280 dp; 438 and 16 are
            // the packed changed and default bitmasks for this call, and null fills the fifth
            // argument.
            ProductUpsellBannerKt.ProductUpsellBanner(type, mode, (Function0) onClick, SizeKt.width_3ABfNKs(PaddingKt.padding_3ABfNKs(Modifier.Companion, AppTheme.INSTANCE.getDimensions(composer, 6).getSmallSpacing(composer, AppDimensions.$stable)), Dp.constructor_impl(280.0F)), null, composer, 438, 16);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skips the whole group when nothing has to run, which keeps the composer's slot
            // positions aligned with the previous composition.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * No-op click handler that becomes the remembered value for the vertical card.
     */
    public static final Unit lambda__1089118558$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    // Recurring buy upsell with a no-op click handler
    private static Unit lambda_240689483$content(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(240689483, changed, -1, "com.blockchain.coinview.presentation.composable.ComposableSingletons$RecurringBuysKt.lambda$240689483.<anonymous> (RecurringBuys.kt:110)");
            }
            Object onClick = composer.rememberedValue();
            if (onClick == Composer.Companion.getEmpty()) {
                onClick = (Function0<Unit>) ComposableSingletons$RecurringBuysKt::lambda_240689483$lambda$0$0$0;
                composer.updateRememberedValue(onClick);
            }
            // 6 is the packed changed bitmask passed along to the upsell composable.
            RecurringBuysKt.RecurringBuysUpsell((Function0) onClick, composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    public static final Unit lambda_240689483$lambda$0$0$0() {
        return Unit.INSTANCE;
    }

    /**
     * Returns the static field, so every caller shares one lambda instance.
     */
    public final Function2 getLambda$_1089118558$presentation() {
        return _lambda$_1089118558;
    }

    /**
     * Returns the static field, so every caller gets the same upsell lambda.
     */
    public final Function2 getLambda$240689483$presentation() {
        return lambda$240689483;
    }
}
