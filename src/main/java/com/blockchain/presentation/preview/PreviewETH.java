package com.blockchain.presentation.preview;

import info.blockchain.balance.CoinNetwork;
import info.blockchain.balance.CoinType;
import info.blockchain.balance.CryptoCurrency;
import info.blockchain.balance.CurveType;

import java.math.BigInteger;
import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Fixed Ethereum asset definition for previews. It is shared through INSTANCE, although the public
 * constructor allows more copies.
 */
public final class PreviewETH extends CryptoCurrency {
    public static final PreviewETH INSTANCE = new PreviewETH();

    /**
     * The explorer and logo strings passed here also appear in createNetwork. Change both places
     * together.
     */
    public PreviewETH() {
        super(
                "ETH",
                "ETH",
                "Ethereum",
                SetsKt.emptySet(),
                SetsKt.emptySet(),
                18,
                Long.valueOf(1438992000L),
                12,
                null,
                "#473BCB",
                "www.logo.eth",
                "www.explorer.eth",
                createNetwork(),
                false,
                zero(),
                8448,
                null
        );
    }

    /**
     * Unlike the Bitcoin preview network, this one sets a node URL, two contract flags and a token
     * explorer URL.
     */
    private static CoinNetwork createNetwork() {
        Set<String> contractFlags = SetsKt.setOf("DSC_DATA", "DSC_TRANSACTIONS");
        CurveType curveType = CurveType.Ed25519;
        Set<String> accountFlags = SetsKt.setOf("native");
        Set<String> nodeUrls = SetsKt.setOf("www.node.eth");
        String symbol = "ETH";
        String name = "Ethereum";
        return new CoinNetwork("www.explorer.eth", "https://etherscan.io/token", false, symbol, symbol, name, name, "www.logo.eth", "EVM", curveType, Integer.valueOf(1), nodeUrls, contractFlags, accountFlags, false, new CoinType(0, 0));
    }

    /**
     * Returns the shared, immutable BigInteger.ZERO.
     */
    private static BigInteger zero() {
        BigInteger bigInteger = BigInteger.ZERO;
        return bigInteger;
    }
}
