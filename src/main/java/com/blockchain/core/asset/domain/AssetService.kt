/*
 * One suspending lookup that gives either an Exception or the detailed information for an asset.
 */
package com.blockchain.core.asset.domain

import com.blockchain.outcome.Outcome
import info.blockchain.balance.AssetInfo

interface AssetService {
    suspend fun getAssetInformation(asset: AssetInfo): Outcome<Exception, DetailedAssetInformation>
}
