package com.blockchain.domain.paymentmethods.model

/** The rail a fiat deposit or withdrawal travels on. */
enum class MethodRailValue {
    ACH,
    CARD,
    GPAY,
    NIP,
    SPEI,
    QRPH,
    PH_DYNAMIC_VA,
    LIGOPAY,
    MOBILEMONEY,
    SOYFRI,
    WIRE,
    SWIFT,
    FPS,
    OB,
    SEPA,
    SIC,
    GT_BANK_TRANSFER,
    PE_BANK_TRANSFER,
    FAST,
    FUNDS,
    CRYPTO,
    UNKNOWN
}
