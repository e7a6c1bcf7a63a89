package com.blockchain.predictions.presentation.trade;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

import kotlin.ranges.RangesKt___RangesKt;

public abstract class SellOutcomeViewModelKt {
    public static final String toSharesDisplay(BigDecimal $this$toSharesDisplay) {
        // Shares are truncated, not rounded, to at most 4 decimals
        BigDecimal stripTrailingZeros = $this$toSharesDisplay.setScale(4, RoundingMode.DOWN).stripTrailingZeros();
        // Amounts below 0.0001 truncate to zero, so 0.00009 shows as "0".
        if (stripTrailingZeros.signum() == 0) {
            return "0";
        }
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        // Digits follow the stripped scale, floored at 0 because stripping can give a negative
        // scale. For example, 1200 becomes 1.2E+3 with scale -3.
        formatter.setMaximumFractionDigits(RangesKt___RangesKt.coerceAtLeast(stripTrailingZeros.scale(), 0));
        // With grouping off, 1200 prints as "1200"; the decimal separator still follows the
        // locale.
        formatter.setGroupingUsed(false);
        String format = formatter.format(stripTrailingZeros);
        return format;
    }
}
