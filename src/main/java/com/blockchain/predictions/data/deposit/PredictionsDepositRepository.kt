package com.blockchain.predictions.data.deposit

import com.blockchain.api.predictions.funding.data.Token
import com.blockchain.api.predictions.funding.data.TokenAmount
import com.blockchain.api.predictions.generated.model.SupportedAsset
import com.blockchain.core.xchain.domain.XChainNetworkAsset
import com.raltarex.domain.TxTokenInfo

/**
 * Matches a [XChainNetworkAsset] to a catalog [SupportedAsset] by network-chain ticker and chain-asset ticker.
 */
fun List<SupportedAsset>.matches(asset: XChainNetworkAsset): Boolean =
    any { it.chain == asset.coinNetwork.networkTicker && it.symbol == asset.chainAssetTicker }

/**
 * Resolves `estimatedDepositEtaMillis` for a chain ticker from the predictions catalog: the first non-negative value
 * among entries for that chain. Returns null when the chain is unknown to the catalog or no entry has a usable value.
 */
fun List<SupportedAsset>.etaMillisForChain(chain: String): Long? =
    firstNotNullOfOrNull { asset ->
        asset.takeIf { it.chain == chain }?.estimatedDepositEtaMillis?.takeIf { it >= 0 }
    }

/**
 * Maps an outbound [TxTokenInfo] + USD-converted amount onto the wire [TokenAmount].
 *
 * A missing address (coin-level assets without an l2identifier) is sent as the literal `"native"`.
 */
fun TxTokenInfo.toTokenAmount(): TokenAmount =
    TokenAmount(
        token = Token(
            chain = coinNetworkTicker,
            address = address ?: "native",
            symbol = symbol,
        ),
        cryptoAmount = amount.toBigDecimal().toString(),
        usdAmount = amountUsd.toBigDecimal().toString(),
    )
