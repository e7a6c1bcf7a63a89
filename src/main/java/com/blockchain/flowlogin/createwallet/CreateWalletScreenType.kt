package com.blockchain.flowlogin.createwallet

enum class CreateWalletScreenType {
    EMAIL_AND_PASSWORD,
    CREATION_FAILED,
}
