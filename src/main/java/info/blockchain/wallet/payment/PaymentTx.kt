/*
 * Provides one shared top-level logger, tagged with the PaymentTx class.
 */
package info.blockchain.wallet.payment

import org.slf4j.Logger
import org.slf4j.LoggerFactory

val log: Logger = LoggerFactory.getLogger(PaymentTx::class.java)
