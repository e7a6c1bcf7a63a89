package com.blockchain.bcpay.data.googlepay;

import com.blockchain.api.bcpay.generated.api.MobilePaymentsApi;

import info.blockchain.balance.FiatCurrency;

import kotlin.Result;
import kotlin.ResultKt;

public abstract class BcPayGooglePayRepositoryKt {
    /**
     * Matches the network ticker to an enum constant by exact name. valueOf throws for any other
     * ticker, and that failure becomes null, so callers must handle unsupported currencies.
     */
    public static final MobilePaymentsApi.CurrencyGetGooglePayInfo toQuery(FiatCurrency $this$toQuery) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            Object valueOf = MobilePaymentsApi.CurrencyGetGooglePayInfo.valueOf($this$toQuery.getNetworkTicker());
            result = Result.constructor_impl(valueOf);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            result = Result.constructor_impl(ResultKt.createFailure(th));
        }
        return (MobilePaymentsApi.CurrencyGetGooglePayInfo) (Result.isFailure_impl(result) ? null : result);
    }
}
