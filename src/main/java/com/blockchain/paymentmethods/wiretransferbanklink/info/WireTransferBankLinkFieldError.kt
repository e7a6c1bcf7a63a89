/*
 * Declares the field error kinds that the form state can list.
 */
package com.blockchain.paymentmethods.wiretransferbanklink.info

interface WireTransferBankLinkFieldError {
    data object AccountRoutingNumberLength : WireTransferBankLinkFieldError
}
