/*
 * Formats a fractional APY as a percentage with two decimals and grouping, e.g. 0.0525 becomes
 * "5.25%".
 */
package com.blockchain.markets.presentation.deposit;

import java.util.Arrays;

public abstract class DefiDepositEnterAmountViewModelKt {
  public static final String toPercentageString(double apy) {
    String format = String.format("%,.2f%%", Arrays.copyOf(new Object[]{Double.valueOf(apy * 100.0d)}, 1));
    return format;
  }
}
