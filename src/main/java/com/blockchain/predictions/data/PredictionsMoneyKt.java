package com.blockchain.predictions.data;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;

import kotlin.text.StringsKt;

/**
 * The currency is always the one the caller passes in. The method names do not fix it.
 */
public abstract class PredictionsMoneyKt {
    /**
     * Parses the string as a major-unit amount in the given currency, or returns null when it is not a number.
     */
    public static final Money toUsdMoney(String s, FiatCurrency fiatCurrency) {
        if (s != null) {
            BigDecimal decimal = StringsKt.toBigDecimalOrNull(s);
            if (decimal != null) {
                return Money.Companion.fromMajor(fiatCurrency, decimal);
            }
        }
        return null;
    }

    /**
     * Null or non-numeric input gives zero in the given currency instead of null. For example,
     * "abc" gives 0.
     */
    public static final Money toUsdMoneyOrZero(String s, FiatCurrency fiatCurrency) {
        Money output = toUsdMoney(s, fiatCurrency);
        return output == null ? Money.Companion.zero(fiatCurrency) : output;
    }
}
