/*
 * Models the payment-method choices a screen can show as one sealed set of immutable states, each
 * carrying the shared id, currency, name, limit, speed and fee fields. Bank and Card add
 * capability maps and status data, and each builds a display label from its own fields on every
 * read. Funds carries a required logo and no fee level, while GooglePay carries only the shared
 * fields.
 */
package com.blockchain.paymentmethods.common

import com.blockchain.componentlib.utils.TextValue
import com.blockchain.composable.PaymentMethodCapabilityAvailability
import com.blockchain.composable.PaymentMethodCapabilityViewState
import com.blockchain.composable.PaymentMethodFeeLevel
import com.blockchain.domain.paymentmethods.model.BankState
import com.blockchain.domain.paymentmethods.model.CardFundSource
import com.blockchain.domain.paymentmethods.model.CardType
import com.blockchain.domain.paymentmethods.model.PaymentMethodRail
import com.blockchain.paymentmethods.card.title
import com.blockchain.stringResources.R
import info.blockchain.balance.FiatCurrency

sealed interface PaymentMethodViewState {

    val id: String
    val currency: FiatCurrency
    val name: String
    val maxAmount: String
    val isInstant: Boolean
    /**
     * Nullable only because Funds has no fee level; Bank, Card and GooglePay all require a
     * non-null value.
     */
    val feeLevel: PaymentMethodFeeLevel?

    data class Bank(
        override val id: String,
        override val currency: FiatCurrency,
        val logo: String?,
        override val name: String,
        val accountEnding: String,
        val bankAccountType: String,
        override val maxAmount: String,
        override val isInstant: Boolean,
        override val feeLevel: PaymentMethodFeeLevel,
        val rail: PaymentMethodRail,
        val bankType: BankType,
        val capabilities: Map<PaymentMethodCapabilityViewState, PaymentMethodCapabilityAvailability>,
        val state: BankState
    ) : PaymentMethodViewState {
        // Recomputed on each access: empty parts are dropped before joining, so a ticker "USD", an
        // account type "Checking" and an empty ending give "USD • Checking" with no dangling
        // separator.
        val label: TextValue
            get() = TextValue.StringValue(
                listOf(
                    currency.displayTicker,
                    bankAccountType,
                    accountEnding
                ).filter { it.isNotEmpty() }.joinToString(" • ")
            )
    }

    data class Card(
        override val id: String,
        override val currency: FiatCurrency,
        val cardType: CardType,
        override val name: String,
        val cardNumber: String,
        override val maxAmount: String,
        override val isInstant: Boolean,
        override val feeLevel: PaymentMethodFeeLevel,
        val rejectionState: CardRejectionViewState?,
        val capabilities: Map<PaymentMethodCapabilityViewState, PaymentMethodCapabilityAvailability>,
        val fundSource: CardFundSource
    ) : PaymentMethodViewState {
        /**
         * When fundSource.title() yields a string resource, the label is the joined_label resource
         * filled with that title and the card number; when it yields null, the label is the bare
         * card number.
         */
        val label: TextValue
            get() = fundSource.title()?.let {
                TextValue.IntResValue(
                    R.string.joined_label,
                    listOf(
                        TextValue.IntResValue(it),
                        cardNumber
                    )
                )
            } ?: TextValue.StringValue(cardNumber)
    }

    data class Funds(
        override val id: String,
        override val currency: FiatCurrency,
        val logo: String,
        override val name: String,
        override val maxAmount: String,
        override val isInstant: Boolean
    ) : PaymentMethodViewState {
        /**
         * Fixed to null for every Funds instance and not a constructor parameter, so it is
         * excluded from equals, hashCode and copy.
         */
        override val feeLevel: PaymentMethodFeeLevel? = null
    }

    /**
     * Unlike Bank and Card, it has no label, capabilities or logo, so a screen showing it needs
     * its own text.
     */
    data class GooglePay(
        override val id: String,
        override val currency: FiatCurrency,
        override val name: String,
        override val maxAmount: String,
        override val isInstant: Boolean,
        override val feeLevel: PaymentMethodFeeLevel
    ) : PaymentMethodViewState
}
