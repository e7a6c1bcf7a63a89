/*
 * Turns each coin network into an eip155 chain identifier, falling back to chain 1 when chainId is
 * null.
 */
package com.blockchain.walletconnect.data

import info.blockchain.balance.CoinNetwork
import io.reactivex.rxjava3.functions.Function

private object EvmNetworksSessionProposalMapper : Function<List<CoinNetwork>, List<String>> {
    override fun apply(t: List<CoinNetwork>) = t.map { "eip155:${it.chainId ?: 1}" }
}
