/*
 * Models each state a buy order can reach, with the buttons that state offers. Every subclass
 * passes its button list to the sealed base constructor, so the list is fixed when the instance is
 * built. Only Successful derives its buttons from its own fields.
 */
package com.blockchain.transactions.buy.status

import com.blockchain.componentlib.button.ButtonState
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import com.blockchain.transactions.buy.common.BuyRecurringBuy
import info.blockchain.balance.Money

/**
 * Being sealed, a when over this type must handle every subclass listed here.
 */
internal sealed class BuyStatusOrderStatus(val buttons: List<BuyStatusButton>) {

    /**
     * 3ds verification pending
     */
    data object Verification3ds : BuyStatusOrderStatus(emptyList())

    /**
     * Waiting for user interaction related to cvv verification
     */

    data class VerificationCvv(val cvvLength: Int) : BuyStatusOrderStatus(emptyList())

    /**
     * Order is in progress
     */
    data object ToDo : BuyStatusOrderStatus(emptyList())

    /**
     * Offers only an Ok button, and the crypto amount may be null.
     */
    data class AwaitingFunds(val cryptoAmount: Money?) : BuyStatusOrderStatus(
        listOf(
            BuyStatusButton(
                action = BuyStatusButton.Action.Ok,
            ),
        ),
    )

    /**
     * Order was successful
     */
    data class Successful(
        val cryptoAmount: Money?,
        val recurringBuy: BuyRecurringBuy,
        val isCreateRecurringBuyInProgress: Boolean,
        val recurringBuyId: String? = null,
    ) : BuyStatusOrderStatus(
        listOfNotNull(
            if (recurringBuy is BuyRecurringBuy.SelectedFrequency && recurringBuyId != null) {
                /**
                 * Added only when a frequency was selected and an id exists. For example,
                 * SelectedFrequency with a null id yields just the Ok button.
                 */
                BuyStatusButton(
                    action = BuyStatusButton.Action.ViewRecurringBuy,
                )
            } else {
                // listOfNotNull drops this null, so the list holds one or two buttons, with Ok
                // always last.
                null
            },
            BuyStatusButton(
                action = BuyStatusButton.Action.Ok,
                buttonState = if (isCreateRecurringBuyInProgress) ButtonState.Loading else ButtonState.Enabled,
            ),
        ),
    )

    /**
     * Order failed
     */
    data class Failed(
        val failureReason: String?,
    ) : BuyStatusOrderStatus(
        listOf(
            BuyStatusButton(
                action = BuyStatusButton.Action.Ok,
            ),
        ),
    )

    data class Timeout(
        val paymentMethodType: PaymentMethodType,
    ) : BuyStatusOrderStatus(emptyList())
}
