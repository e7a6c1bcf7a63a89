/*
 * Provides the ExtraStore key that carries the latest close price, and a composable that remembers
 * a LatestCloseDecoration across recompositions. The decoration reads its price through that key.
 * It is rebuilt when the guideline, the pill style or the value formatter changes; otherwise the
 * remembered instance is returned as is.
 */
package com.blockchain.perps.presentation.candlestick;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.patrykandpatrick.vico.compose.cartesian.axis.AxisComponentsKt;
import com.patrykandpatrick.vico.core.cartesian.data.CartesianValueFormatter;
import com.patrykandpatrick.vico.core.common.component.LineComponent;
import com.patrykandpatrick.vico.core.common.data.ExtraStore;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LatestCloseDecorationKt
{
    /**
     * The code that writes the chart's extra store and the decoration's reader lambda must use
     * this same instance, or the value will not be found.
     */
    @NotNull
    public static final ExtraStore.Key<Double> LatestCloseKey = new ExtraStore.Key();

    @NotNull
    public static final ExtraStore.Key<Double> getLatestCloseKey()
    {
        return LatestCloseKey;
    }

    /**
     * Remembers a decoration that renders a horizontal line at the latest close price, with a
     * formatted label pill on the Y-axis.
     */
    @NotNull
    public static final LatestCloseDecoration rememberLatestCloseDecoration( @NotNull CartesianValueFormatter valueFormatter, @Nullable Composer $composer, int $changed )
    {
        if( ComposerKt.isTraceInProgress() )
        {
            ComposerKt.traceEventStart( -1370564439,
                    $changed, -1, "com.blockchain.perps.presentation.candlestick.rememberLatestCloseDecoration (LatestCloseDecoration.kt:114)" );
        }
        // The guideline and the pill style both come from remembered composables, and a new
        // instance from either one invalidates the decoration below.
        LineComponent guideline = AxisComponentsKt.rememberAxisGuidelineComponent_zXfTrVk( null, 0.0F,
                null, null, null, 0.0F, null, $composer, 0, 127 );
        YAxisPillStyle pillStyle = YAxisPillStyleKt.rememberYAxisPillStyle( $composer, 0 );
        boolean invalid = $composer.changed( guideline ) | $composer.changed( pillStyle );
        // The formatter counts as changed when the caller flags it, or when its state is uncertain and it differs
        invalid = ( ( ( ( $changed & 14 ) ^ 6 ) > 4 && $composer.changed( valueFormatter ) )
                || ( $changed & 6 ) == 4 ) | invalid;
        Object value = $composer.rememberedValue();
        // Rebuilds on first composition, when the slot still holds the empty marker, or when any
        // input changed; the new instance is stored back so later recompositions reuse it.
        if( invalid || value == Composer.Companion.getEmpty() )
        {
            LatestCloseDecoration decoration = new LatestCloseDecoration(
                    (Function1<ExtraStore, Double>) LatestCloseDecorationKt::rememberLatestCloseDecoration$lambda$0$0,
                    guideline, pillStyle.getLabel(), valueFormatter,
                    pillStyle.getExtraSpace(), null, 32, null );
            $composer.updateRememberedValue( decoration );
            value = decoration;
        }
        LatestCloseDecoration latestCloseDecoration = (LatestCloseDecoration)value;

        if( ComposerKt.isTraceInProgress() )
        {
            ComposerKt.traceEventEnd();
        }
        return latestCloseDecoration;
    }

    /**
     * Reads the latest close from the store and returns NaN when no value has been set, so a
     * missing price gives NaN and not an exception.
     */
    public static final double rememberLatestCloseDecoration$lambda$0$0( ExtraStore $this$LatestCloseDecoration )
    {
        Double it = $this$LatestCloseDecoration.getOrNull( LatestCloseKey );
        return it != null
                ? it
                : Double.NaN;
    }
}
