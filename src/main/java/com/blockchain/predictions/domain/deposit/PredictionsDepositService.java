package com.blockchain.predictions.domain.deposit;

import com.blockchain.coincore.SingleAccount;
import com.raltarex.domain.DepositInfo;

import info.blockchain.balance.CoinNetwork;
import info.blockchain.balance.Currency;

import kotlin.coroutines.Continuation;

/**
 * Deposit operations. Every method suspends and delivers its result through $completion.
 */
public interface PredictionsDepositService {

    Object generateDepositAddresses(
            Continuation $completion
    );

    Object supportedDepositAssets(
            Continuation $completion
    );

    Object tradingDepositSupportedAsset(
            SingleAccount account,
            CoinNetwork network,
            Continuation $completion
    );

    Object availableTradingDepositNetworks(
            SingleAccount account,
            Continuation $completion
    );

    /**
     * Gives the minimum deposit in USD, looked up by currency alone.
     */
    Object minDepositUsd(
            Currency currency,
            Continuation $completion
    );

    /**
     * Overload that looks up the same minimum by account and network instead of by currency.
     */
    Object minDepositUsd(
            SingleAccount account,
            CoinNetwork network,
            Continuation $completion
    );

    Object registerDeposit(
            DepositInfo depositInfo,
            Continuation $completion
    );
}
