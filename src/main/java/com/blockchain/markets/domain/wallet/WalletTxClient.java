package com.blockchain.markets.domain.wallet;

import kotlin.coroutines.Continuation;

public interface WalletTxClient {

    Object buildTx(String walletId, String networkId, String address, Continuation continuation);

    /**
     * Suspend call; buildTxResponse takes a BuiltTx, the type named after what buildTx yields.
     */
    Object pushTx(String walletId, String networkId, String address, BuiltTx buildTxResponse, String signedTx, Continuation continuation);

}
