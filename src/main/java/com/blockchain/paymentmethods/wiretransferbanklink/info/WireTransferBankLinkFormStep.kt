/*
 * Enumerates the form's steps; the state starts at Account by default.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

enum class WireTransferBankLinkFormStep {
    Account,
    IntermediaryBank
}
