package com.blockchain.perps.presentation.candlestick;

import com.patrykandpatrick.vico.core.common.component.TextComponent;

import org.jetbrains.annotations.NotNull;

/**
 * Visual configuration for the Y-axis pill that shows the latest close price.
 *
 * @property label     Pill text styling; padding and shape baked in.
 * @property extraSpace Extra space (in px) the decoration needs for the pill.
 */
public final class YAxisPillStyle
{
    @NotNull
    public final TextComponent label;
    /**
     * rememberYAxisPillStyle passes 3dp, already converted to pixels.
     */
    public final float extraSpace;

    /**
     * Both fields are final and are set only here.
     */
    public YAxisPillStyle( @NotNull TextComponent label, float extraSpace )
    {
        this.label = label;
        this.extraSpace = extraSpace;
    }

    @NotNull
    public final TextComponent getLabel()
    {
        return this.label;
    }

    public final float getExtraSpace()
    {
        return this.extraSpace;
    }
}
