/*
 * Shows the final outcome screen of a loan repayment, mapping each LoanRepayState to a status
 * style, a title and a description. LoanRepayStatus only passes the currency logo on to the
 * private screen. The screen's state mapping, title and description each use their own exhaustive
 * when over the same four states, so a new state must be added to all three. The OK button and the
 * navigation close button both call onClose.
 */
package com.blockchain.lending.presentation.loan.repay.composable

import android.content.Context

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource

import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.screen.StatusScreen
import com.blockchain.componentlib.screen.StatusScreenButton
import com.blockchain.componentlib.screen.StatusScreenButtonStyle
import com.blockchain.componentlib.screen.StatusScreenState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.lending.presentation.loan.repay.LoanRepayState
import com.blockchain.stringResources.R

import info.blockchain.balance.Currency

@Composable
fun LoanRepayStatus(
    currency: Currency,
    loanRepayState: LoanRepayState,
    onClose: () -> Unit
) {
    LoanRepayStatusScreen(
        state = loanRepayState,
        logo = currency.logo,
        onClose = onClose
    )
}

@Composable
private fun LoanRepayStatusScreen(
    state: LoanRepayState,
    logo: String,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().background(color = AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With an empty title, the bar carries only the close action.
        NavigationBar(title = "", onCloseButtonClick = onClose)
        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = when (state) {
                // An already repaid loan uses the same success style as a new repayment, and only
                // its texts differ.
                LoanRepayState.AlreadyRepaid, LoanRepayState.Success -> StatusScreenState.Success
                LoanRepayState.Failed -> StatusScreenState.Error
                // A defaulted loan is shown with the Pending style, not Error.
                LoanRepayState.AlreadyDefaulted -> StatusScreenState.Pending
            },
            icon = ImageResource.Remote(logo),
            title = title(LocalContext.current, state),
            description = description(LocalContext.current, state),
            buttons = listOf(
                StatusScreenButton(
                    text = stringResource(id = R.string.common_ok),
                    style = StatusScreenButtonStyle.Primary,
                    onClick = onClose
                )
            )
        )
    }
}

/**
 * This helper is a plain function, not a composable, so it resolves text through Context.getString
 * using the context read from LocalContext during composition. The when has no else branch, so
 * compilation fails here until a new state is mapped.
 */
private fun title(context: Context, status: LoanRepayState): String =
    context.getString(
        when (status) {
            LoanRepayState.AlreadyRepaid -> R.string.loan_repay_paid_title
            LoanRepayState.Success -> R.string.loan_repay_success_title
            LoanRepayState.Failed -> R.string.loan_repay_failed_title
            LoanRepayState.AlreadyDefaulted -> R.string.loan_repay_defaulted_title
        }
    )

/**
 * This follows the same pattern as title, with its own mapping from state to description resource.
 */
private fun description(context: Context, status: LoanRepayState): String =
    context.getString(
        when (status) {
            LoanRepayState.AlreadyRepaid -> R.string.loan_repay_paid_description
            LoanRepayState.Success -> R.string.loan_repay_success_description
            LoanRepayState.Failed -> R.string.loan_repay_failed_description
            LoanRepayState.AlreadyDefaulted -> R.string.loan_repay_defaulted_description
        }
    )
