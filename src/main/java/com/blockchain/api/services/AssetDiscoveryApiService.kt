package com.blockchain.api.services

import com.blockchain.api.assets.AssetsApi
import com.blockchain.outcome.Outcome
import io.reactivex.rxjava3.core.Single
import java.math.BigInteger
import kotlinx.coroutines.rx3.rxSingle

/** An asset as the backend describes it. */
data class DynamicAsset(
    val assetName: String,
    val networkTicker: String,
    val displayTicker: String,
    val precision: Int,
    val logoUrl: String?,
    val score: BigInteger,
)

/** The assets the backend knows. */
class AssetDiscoveryApiService(private val api: AssetsApi) {

    /**
     * The assets of [type]; [filter], when given, keeps those whose ticker it names.
     */
    fun getCurrencies(type: AssetCurrencyType, filter: Set<String>?): Single<List<DynamicAsset>> = rxSingle {
        when (val currencies = api.getCurrencies()) {
            is Outcome.Success -> currencies.value.currencies
                .filter { filter == null || it.symbol in filter }
                .map {
                    DynamicAsset(
                        assetName = it.name,
                        networkTicker = it.symbol,
                        displayTicker = it.displaySymbol,
                        precision = it.precision,
                        logoUrl = null,
                        score = BigInteger.ZERO,
                    )
                }
            is Outcome.Failure -> throw currencies.failure
        }
    }
}
