package com.blockchain.earn.data.repository

import com.blockchain.data.DataResource
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.map
import com.blockchain.earn.data.dataresources.fixedterms.FixedTermsConfigStore
import com.blockchain.earn.domain.service.AssetTermsConfig
import com.blockchain.earn.domain.service.FixedTermsService
import com.blockchain.savings.FixedTermSavingsMaturity
import com.blockchain.savings.FixedTermSavingsMaturityUnit
import com.blockchain.savings.FixedTermSavingsTermOffering
import info.blockchain.balance.AssetCatalogue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** [FixedTermsService] over the fixed-term configuration: the assets on offer and their terms. */
class FixedTermsRepository(
    private val fixedTermsConfigStore: FixedTermsConfigStore,
    private val assetCatalogue: AssetCatalogue,
) : FixedTermsService {

    override fun getEligibilityForAssets(strategy: FreshnessStrategy): Flow<DataResource<List<AssetTermsConfig>>> =
        fixedTermsConfigStore.stream(strategy).map { resource ->
            resource.map { configuration ->
                configuration.assets.mapNotNull { asset ->
                    val currency = assetCatalogue.fromNetworkTicker(asset.currency) ?: return@mapNotNull null
                    AssetTermsConfig(
                        currency = currency,
                        baseRatePercent = asset.baseRate,
                        terms = asset.terms.map { term ->
                            FixedTermSavingsTermOffering(
                                maturity = FixedTermSavingsMaturity(
                                    value = term.maturity.value,
                                    unit = FixedTermSavingsMaturityUnit.values()
                                        .firstOrNull { it.name == term.maturity.unit }
                                        ?: FixedTermSavingsMaturityUnit.UNKNOWN,
                                ),
                                boostRatePercent = term.boostRate,
                                ratePercent = term.rate,
                            )
                        },
                    )
                }
            }
        }

    override fun getExploreAssets(strategy: FreshnessStrategy): Flow<DataResource<List<String>>> =
        fixedTermsConfigStore.stream(strategy).map { resource ->
            resource.map { configuration -> configuration.assets.map { it.currency } }
        }
}
