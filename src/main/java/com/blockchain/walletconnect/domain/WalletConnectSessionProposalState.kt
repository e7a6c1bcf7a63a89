package com.blockchain.walletconnect.domain

/**
 * The state of a dapp's session proposal; the service's proposal flow emits null (no proposal state).
 */
sealed interface WalletConnectSessionProposalState
