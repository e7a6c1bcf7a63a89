package com.blockchain.core.buy.data

import com.blockchain.api.simplebuy.SimpleBuyPairsApi
import com.blockchain.core.buy.domain.SimpleBuyService
import com.blockchain.data.DataResource
import com.blockchain.outcome.Outcome
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.CurrencyPair
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The pairs of `simple-buy/pairs`; a pair naming a currency the app does not know is dropped. */
class SimpleBuyRepository(
    private val pairsApi: SimpleBuyPairsApi,
    private val assetCatalogue: AssetCatalogue
) : SimpleBuyService {

    override fun getPairs(walletMode: WalletMode): Flow<DataResource<List<CurrencyPair>>> = flow {
        emit(DataResource.Loading)
        when (val pairs = pairsApi.getPairs()) {
            is Outcome.Success -> emit(
                DataResource.Data(
                    pairs.value.pairs.mapNotNull { CurrencyPair.fromRawPair(it.pair, assetCatalogue) }
                )
            )
            is Outcome.Failure -> emit(DataResource.Error(pairs.failure))
        }
    }
}
