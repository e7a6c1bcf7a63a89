/*
 * Builds and remembers the text style for the Y-axis price pill from the app theme. It uses the
 * caption3 typography and its typeface, the title text color, the secondary background color, and
 * an extra space of 3 dp converted to pixels. The theme values are read on every composition. The
 * TextComponent and its rounded background are rebuilt only when one of these five inputs changes
 * or when nothing has been remembered yet.
 */
package com.blockchain.perps.presentation.candlestick;

import android.graphics.Typeface;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnit;

import com.blockchain.componentlib.theme.AppTheme;
import com.blockchain.componentlib.utils.PxdpKt;
import com.patrykandpatrick.vico.compose.common.FillKt;
import com.patrykandpatrick.vico.core.common.Fill;
import com.patrykandpatrick.vico.core.common.Insets;
import com.patrykandpatrick.vico.core.common.component.ShapeComponent;
import com.patrykandpatrick.vico.core.common.component.TextComponent;
import com.patrykandpatrick.vico.core.common.shape.CorneredShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class YAxisPillStyleKt
{
    /**
     * Builds a [YAxisPillStyle] with sensible defaults derived from the current design
     * for a rounded filled pill with small vertical padding.
     */
    @NotNull
    public static final YAxisPillStyle rememberYAxisPillStyle( @Nullable Composer $composer, int
            $changed )
    {
        if( ComposerKt.isTraceInProgress() )
        {
            ComposerKt.traceEventStart( -1219664091,
                    $changed, -1, "com.blockchain.perps.presentation.candlestick.rememberYAxisPillStyle (YAxisPillStyle.kt:33)" );
        }

        AppTheme theme = AppTheme.INSTANCE;

        // The theme is read through the composer, so typography and colors follow the current
        // theme on each recomposition.
        TextStyle caption3 = theme.getTypography( $composer, 6 ).getCaption3();
        Typeface typeface = CandleStickKt.rememberAndroidTypeface( caption3, $composer, 0 );
        int textColor = ColorKt.toArgb_8_81llA( theme.getColors( $composer, 6 ).getTitle_0d7_KjU() );
        long bgColor = theme.getColors( $composer, 6 ).getBackgroundSecondary_0d7_KjU();
        // Converts 3 dp to a pixel value, which the style carries as extraSpace.
        float extraSpace = PxdpKt.toPx_8Feqmps( Dp.constructor_impl( (float) 3 ), $composer, 6 );

        // Using bitwise | rather than || makes every changed call run, because each call also
        // records its argument in the composer; short-circuiting would skip that recording.
        boolean invalid = $composer.changed( typeface ) | $composer.changed( textColor )
                | $composer.changed( bgColor ) | $composer.changed( extraSpace )
                | $composer.changed( caption3 );
        Object value = $composer.rememberedValue();
        if( invalid || value == Composer.Companion.getEmpty() )
        {
            // Takes only the numeric font size, dropping the TextUnit's unit type, and uses it as
            // the label's text size.
            float textSize = TextUnit.getValue_impl( caption3.getFontSize_XSAIIZE() );
            CorneredShape shape = CorneredShape.Companion.rounded( 15 );
            Fill background = FillKt.fill_8_81llA( bgColor );
            ShapeComponent backgroundComponent = new ShapeComponent( background, shape, null, null, 0.0F, null, 60, null );
            // Pads the text inside the pill by 4 horizontally and 2 vertically, which gives the
            // small vertical padding.
            Insets pillInsets = new Insets( 4.0F, 2.0F, 4.0F, 2.0F );
            TextComponent label = new TextComponent(
                    textColor, typeface,
                    textSize, null, null, 0, null,
                    null, pillInsets, backgroundComponent,
                    null, 1272, null );
            // The label holds the text color, typeface, size, padding and background, and
            // extraSpace travels alongside it for the decoration to use.
            YAxisPillStyle pillStyle = new YAxisPillStyle( label, extraSpace );
            $composer.updateRememberedValue( pillStyle );
            value = pillStyle;
        }
        YAxisPillStyle pillStyle = (YAxisPillStyle)value;

        if( ComposerKt.isTraceInProgress() )
        {
            ComposerKt.traceEventEnd();
        }
        return pillStyle;
    }
}
