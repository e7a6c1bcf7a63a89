@file:JvmName("CardUiKt")

package com.blockchain.paymentmethods.card

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.blockchain.domain.paymentmethods.model.CardFundSource
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.paymentmethods.presentation.R
import com.blockchain.stringResources.R as StringsR

/** The card network's mark. */
@DrawableRes
fun CardType.icon(): Int = when (this) {
    CardType.VISA -> R.drawable.ic_card_visa
    CardType.MASTERCARD -> R.drawable.ic_card_mastercard
    CardType.AMEX -> R.drawable.ic_card_amex
    CardType.DISCOVER -> R.drawable.ic_card_discover
    CardType.UNKNOWN -> R.drawable.ic_card_unknown
}

@DrawableRes
@JvmName("iconOf")
fun icon(cardType: CardType): Int = cardType.icon()

/** The card network's name; empty when the network is unknown. */
fun CardType.label(): String = when (this) {
    CardType.VISA -> "Visa"
    CardType.MASTERCARD -> "Mastercard"
    CardType.AMEX -> "American Express"
    CardType.DISCOVER -> "Discover"
    CardType.UNKNOWN -> ""
}

/** What the card draws on (debit, credit, prepaid); null when that is unknown. */
@StringRes
fun CardFundSource.title(): Int? = when (this) {
    CardFundSource.DEBIT -> StringsR.string.card_fund_source_debit
    CardFundSource.CREDIT -> StringsR.string.card_fund_source_credit
    CardFundSource.PREPAID -> StringsR.string.card_fund_source_prepaid
    CardFundSource.UNKNOWN -> null
}
