package com.blockchain.paymentmethods.wiretransferbanklink.navigation

import com.blockchain.navigation.ComposeNavigationDestination

private const val BANK_ARGS = "{accountRoutingNumber}/{accountNumber}/{bankName}" +
    "?intermediaryBankName={intermediaryBankName}" +
    "&intermediaryBankAccountNumber={intermediaryBankAccountNumber}" +
    "&intermediaryBankRoutingNumber={intermediaryBankRoutingNumber}"

/** The wire-transfer bank link's steps: the bank's details, their summary, the link's status. */
enum class WireTransferBankLinkDestination(override val route: String) : ComposeNavigationDestination {
    InfoInput("WIRE_TRANSFER_BANK_LINK_INFO"),
    Summary("WIRE_TRANSFER_BANK_LINK_SUMMARY/$BANK_ARGS"),
    Status("WIRE_TRANSFER_BANK_LINK_STATUS/$BANK_ARGS"),
}
