/*
 * Emits a single null session proposal state into the collector and nothing more.
 */
package com.blockchain.walletconnect.data

import com.blockchain.walletconnect.domain.WalletConnectSessionProposalState
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<WalletConnectSessionProposalState?>.emitSessionProposalState() {
    emit(null)
}
