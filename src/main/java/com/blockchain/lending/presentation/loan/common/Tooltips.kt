/*
 * Maps each LoanTooltip case to a title and a description string resource, then shows them in a
 * minimal info sheet from the navigation controller. Neither when expression has an else branch,
 * so both must list every case and a new case needs a branch in each.
 */
package com.blockchain.lending.presentation.loan.common

import android.content.Context
import androidx.navigation.NavHostController
import com.blockchain.chrome.openMinimalInfoSheet
import com.blockchain.stringResources.R

fun NavHostController.openTooltip(context: Context, tooltip: LoanTooltip) {
    val title = when (tooltip) {
        LoanTooltip.AmountToReceive -> R.string.loan_tooltip_amount_title
        LoanTooltip.LoanToValue -> R.string.loan_tooltip_ltv_title
        LoanTooltip.NetworkFees -> R.string.loan_tooltip_network_fee_title
        LoanTooltip.LoanFees -> R.string.loan_tooltip_loan_fees_title
    }

    val description = when (tooltip) {
        LoanTooltip.AmountToReceive -> R.string.loan_tooltip_amount_description
        LoanTooltip.LoanToValue -> R.string.loan_tooltip_ltv_description
        LoanTooltip.NetworkFees -> R.string.loan_tooltip_network_fee_description
        LoanTooltip.LoanFees -> R.string.loan_tooltip_loan_fees_description
    }

    // Both resource ids are resolved with the given Context here, so the sheet gets plain text.
    openMinimalInfoSheet(title = context.getString(title), description = context.getString(description))
}
