package com.blockchain.domain.paymentmethods.model

enum class CardType {
    VISA,
    MASTERCARD,
    DISCOVER,
    AMEX,
    UNKNOWN
}

enum class CardStatus {
    CREATED,
    PENDING,
    ACTIVE,
    BLOCKED,
    EXPIRED,
    UNKNOWN
}

enum class CardFundSource {
    DEBIT,
    PREPAID,
    CREDIT,
    UNKNOWN
}

/** Who processes the card. */
enum class Partner {
    CARDPROVIDER,
    EVERYPAY,
    UNKNOWN
}

/**
 * Whether a card (or its BIN) is refused; a rejection may carry the backend's error to show.
 */
sealed interface CardRejectionState : java.io.Serializable {
    object NotRejected : CardRejectionState

    data class AlwaysRejected(
        val error: com.blockchain.domain.common.model.ServerSideUxErrorInfo? = null
    ) : CardRejectionState

    data class MaybeRejected(
        val error: com.blockchain.domain.common.model.ServerSideUxErrorInfo
    ) : CardRejectionState
}
