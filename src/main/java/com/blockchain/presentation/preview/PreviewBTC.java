package com.blockchain.presentation.preview;

import info.blockchain.balance.CoinNetwork;
import info.blockchain.balance.CoinType;
import info.blockchain.balance.CryptoCurrency;
import info.blockchain.balance.CurveType;

import java.math.BigInteger;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Fixed Bitcoin asset definition for previews. INSTANCE is built once when the class loads, but
 * the public constructor still allows more copies.
 */
public final class PreviewBTC extends CryptoCurrency {
    public static final PreviewBTC INSTANCE = new PreviewBTC();

    /**
     * The explorer and logo strings passed here also appear in createNetwork. Change both places
     * together so the asset and its network agree.
     */
    public PreviewBTC() {
        super(
                "BTC",
                "BTC",
                "Bitcoin",
                SetsKt.emptySet(),
                SetsKt.emptySet(),
                8,
                Long.valueOf(1282089600L),
                3,
                null,
                "#FF9B22",
                "www.logo.btc",
                "www.explorer.btc",
                createNetwork(),
                false,
                zero(),
                8448,
                null
        );
    }

    /**
     * Network for this asset. It has only the "native" account flag, no contract flags and no node
     * URLs.
     */
    private static CoinNetwork createNetwork() {
        Set<String> contractFlags = SetsKt.emptySet();
        Set<String> accountFlags = SetsKt.setOf("native");
        CurveType curveType = CurveType.Secp256k1;
        Set<String> emptySet = SetsKt.emptySet();
        String symbol = "BTC";
        String name = "Bitcoin";
        return new CoinNetwork("www.explorer.btc", null, false, symbol, symbol, name, name, "www.logo.btc", "BTC", curveType, null, emptySet, contractFlags, accountFlags, false, new CoinType(0, 0));
    }

    /**
     * Returns the shared, immutable BigInteger.ZERO, so every instance holds the same object.
     */
    private static BigInteger zero() {
        BigInteger bigInteger = BigInteger.ZERO;
        return bigInteger;
    }
}
