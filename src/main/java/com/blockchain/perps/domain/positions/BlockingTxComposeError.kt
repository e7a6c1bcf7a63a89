package com.blockchain.perps.domain.positions

/**
 * Marker of the errors that stop a transaction from being submitted; implementers are identified by
 * type alone.
 */
sealed interface BlockingTxComposeError
