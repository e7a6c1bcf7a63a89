package com.blockchain.tokenallowance.data

import com.blockchain.api.dex.TokenAllowanceApi
import com.blockchain.coincore.AssetFilter
import com.blockchain.coincore.Coincore
import com.blockchain.coincore.impl.CryptoNonCustodialAccount
import com.blockchain.data.FreshnessStrategy
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.tokenallowance.domain.AllowanceService
import com.blockchain.tokenallowance.domain.AllowanceTransactionState
import com.blockchain.tokenallowance.domain.TokenAllowance
import com.blockchain.utils.awaitOutcome
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import java.math.BigInteger
import kotlinx.coroutines.delay

/** The DeFi wallet's ERC-20 allowances, read from the self-custody service for the wallet's default account of the asset. */
internal class AllowanceRepository(
    private val api: TokenAllowanceApi,
    private val coincore: Coincore
) : AllowanceService {

    override suspend fun tokenAllowance(
        asset: AssetInfo,
        spender: String,
        freshnessStrategy: FreshnessStrategy
    ): Outcome<Exception, TokenAllowance> =
        coincore.accounts(asset, AssetFilter.NonCustodial).flatMap { accounts ->
            val account = accounts.filterIsInstance<CryptoNonCustodialAccount>().firstOrNull { it.isDefault }
                ?: return@flatMap Outcome.Failure(IllegalStateException("No DeFi ${asset.networkTicker} account"))
            account.receiveAddress.awaitOutcome()
        }.flatMap { owner ->
            api.allowance(asset.networkTicker, owner.address, spender).map {
                TokenAllowance(spender, Money.fromMinor(asset, BigInteger(it.result.allowance)))
            }
        }

    override suspend fun allowanceTransactionProgress(
        asset: AssetInfo,
        spender: String,
        confirmAllowance: (TokenAllowance) -> Boolean
    ): AllowanceTransactionState {
        repeat(POLLS) {
            when (val read = tokenAllowance(asset, spender)) {
                is Outcome.Success -> if (confirmAllowance(read.value)) return AllowanceTransactionState.Completed(read.value)
                is Outcome.Failure -> return AllowanceTransactionState.Failed
            }
            delay(POLL_INTERVAL_MS)
        }
        return AllowanceTransactionState.Pending
    }

    private companion object {
        const val POLLS = 10
        const val POLL_INTERVAL_MS = 2_000L
    }
}
