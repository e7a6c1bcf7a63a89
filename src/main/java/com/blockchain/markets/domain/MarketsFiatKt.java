package com.blockchain.markets.domain;

import info.blockchain.balance.AssetCatalogue;
import info.blockchain.balance.FiatCurrency;

import mdi.sdk.D0$$ExternalSyntheticBUOutline3;

public abstract class MarketsFiatKt {
    /**
     * The catalogue must already hold USD.
     */
    public static final FiatCurrency marketsFiat(AssetCatalogue catalogue) {
        catalogue.getClass();
        FiatCurrency nullable = catalogue.fiatFromNetworkTicker("USD");
        if (nullable != null) {
            return nullable;
        }
        // A catalogue without USD reaches this path, which ends in a null return.
        D0$$ExternalSyntheticBUOutline3.m("USD currency hasn't been loaded");
        return null;
    }
}
