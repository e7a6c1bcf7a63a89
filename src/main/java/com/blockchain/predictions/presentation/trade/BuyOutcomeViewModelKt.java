package com.blockchain.predictions.presentation.trade;

import com.blockchain.utils.StringExtensionsKt;

import info.blockchain.balance.FiatCurrency;
import info.blockchain.balance.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class BuyOutcomeViewModelKt {
    /**
     * Unparseable input never yields null; it becomes zero in the given currency. The currency
     * comes from the argument, whatever the name says.
     */
    public static final Money toUsdMoneyOrZero(String $this$toUsdMoneyOrZero, FiatCurrency currency) {
        BigDecimal bigDecimalOrNullFromLocalisedInput = StringExtensionsKt.toBigDecimalOrNullFromLocalisedInput($this$toUsdMoneyOrZero);
        Money money = null;
        if (bigDecimalOrNullFromLocalisedInput != null) {
            money = Money.Companion.fromMajor(currency, bigDecimalOrNullFromLocalisedInput);
        }
        return money == null ? Money.Companion.zero(currency) : money;
    }

    /**
     * Preset amounts of 1, 5 and 10 major units in the given currency, kept in that ascending
     * order.
     */
    public static final List<Money> buyOutcomeQuickAmounts(FiatCurrency currency) {
        Iterable $this$map$iv = CollectionsKt.listOf(new Integer[]{1, 5, 10});
        ArrayList destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$map$iv, 10));
        for (Object item$iv$iv : $this$map$iv) {
            int it = ((Number) item$iv$iv).intValue();
            destination$iv$iv.add(Money.Companion.fromMajor(currency, new BigDecimal(it)));
        }
        return (List) destination$iv$iv;
    }
}
