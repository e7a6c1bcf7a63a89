package com.blockchain.unifiedcryptowallet.data

import com.blockchain.coincore.impl.AccountsRepository
import com.blockchain.data.DataResource
import com.blockchain.outcome.map
import com.blockchain.outcome.toDataResource
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalance
import com.blockchain.unifiedcryptowallet.domain.balances.UnifiedBalancesService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The self-custody balances of the wallet's accounts, added up per asset. */
class UnifiedBalancesRepository(private val accountsRepository: AccountsRepository) : UnifiedBalancesService {
    override fun balances(): Flow<DataResource<List<UnifiedBalance>>> = flow {
        emit(DataResource.Loading)
        emit(
            accountsRepository.defiBalances().map { entries ->
                entries.groupBy { it.asset }.map { (asset, accounts) ->
                    UnifiedBalance(asset, accounts.map { it.amounts.total }.reduce { a, b -> a + b })
                }
            }.toDataResource()
        )
    }
}
