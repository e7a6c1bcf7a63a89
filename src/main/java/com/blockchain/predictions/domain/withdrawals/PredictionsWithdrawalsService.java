package com.blockchain.predictions.domain.withdrawals;

import com.blockchain.coincore.SingleAccount;

import info.blockchain.balance.CoinNetwork;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

/**
 * Withdrawal operations. All of them suspend and deliver results through $completion.
 */
public interface PredictionsWithdrawalsService {
    Object availableCoinNetworks(
            WithdrawalWallet wallet,
            Continuation $completion
    );

    Object accounts(
            WithdrawalWallet wallet,
            Continuation $completion
    );

    Object availableCoinNetworksForAccount(
            SingleAccount account,
            Continuation $completion
    );

    Object minWithdrawal(
            SingleAccount account,
            CoinNetwork network,
            Continuation $completion
    );

    /**
     * Takes the same amount, network and account as executeWithdrawal, so a quote can be requested
     * first.
     */
    Object quote(
            Money amount,
            CoinNetwork network,
            SingleAccount account,
            Continuation $completion
    );

    Object executeWithdrawal(
            Money amount,
            CoinNetwork network,
            SingleAccount account,
            Continuation $completion
    );
}
