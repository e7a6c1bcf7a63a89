package com.blockchain.perps.domain.withdrawals;

import com.blockchain.coincore.SingleAccount;
import com.blockchain.perps.domain.transaction.WithdrawalWallet;

import info.blockchain.balance.CoinNetwork;
import info.blockchain.balance.Money;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Suspending withdrawal steps that list accounts and coin networks for a wallet or an account,
 * quote an amount, and execute.
 */
public interface PerpsWithdrawalsService
{
    @Nullable
    Object accounts( @NotNull WithdrawalWallet wallet,
            @NotNull Continuation $completion );

    @Nullable
    Object availableCoinNetworks( @NotNull WithdrawalWallet wallet,
            @NotNull Continuation $completion );

    @Nullable
    Object quote( @NotNull Money balance, @NotNull CoinNetwork coinNetwork, @NotNull SingleAccount
            singleAccount, @NotNull Continuation $completion );

    @Nullable
    Object availableCoinNetworksForAccount( @NotNull SingleAccount singleAccount,
            @NotNull Continuation $completion );

    /**
     * Takes the same money, network and account arguments as quote.
     */
    @Nullable
    Object executeWithdrawal( @NotNull Money availableBalance, @NotNull CoinNetwork coinNetwork,
            @NotNull SingleAccount account, @NotNull Continuation $completion );
}
