/*
 * Shows the result screen after a loan is taken out, in a success or a failure form. LoanStatus
 * splits the currency into its logo, display ticker and optional network tag and passes them to a
 * private screen composable. That composable draws a navigation bar above a status screen. Two
 * helpers choose the title and description text through a Context. The bar's back button and the
 * single OK button both call the same onClose.
 */
package com.blockchain.lending.presentation.loan.status.composable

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
import com.blockchain.componentlib.theme.appColors
import com.blockchain.presentation.currency.getNetworkTag
import com.blockchain.stringResources.R
import info.blockchain.balance.Currency

/**
 * This is the public entry point. The caller owns the close action, and the currency is reduced to
 * plain strings before it reaches the screen.
 */
@Composable
fun LoanStatus(
    currency: Currency,
    isSuccessful: Boolean,
    onClose: () -> Unit
) {
    LoanStatusScreen(
        isSuccessful,
        currency.logo,
        currency.displayTicker,
        currency.getNetworkTag(),
        onClose
    )
}

/**
 * The status state, the icon taken from the remote logo URL, and both text helpers all depend on
 * isSuccessful.
 */
@Composable
private fun LoanStatusScreen(
    isSuccessful: Boolean,
    logo: String,
    ticker: String,
    network: String?,
    onClose: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .background(appColors.background)
    ) {
        // The title is left empty, so the bar serves only as a back control and closes the same
        // way as the OK button.
        NavigationBar(
            title = "",
            onBackButtonClick = onClose
        )
        StatusScreen(
            modifier = Modifier.fillMaxSize(),
            state = if (isSuccessful) StatusScreenState.Success else StatusScreenState.Error,
            icon = ImageResource.Remote(url = logo),
            title = title(LocalContext.current, isSuccessful),
            description = description(LocalContext.current, isSuccessful, ticker, network),
            buttons = listOf(
                StatusScreenButton(
                    style = StatusScreenButtonStyle.Primary,
                    text = stringResource(R.string.common_ok),
                    onClick = onClose
                )
            )
        )
    }
}

/**
 * Only the success flag affects the title. The currency is never part of it.
 */
private fun title(context: Context, isSuccessful: Boolean): String =
    if (isSuccessful) {
        context.getString(R.string.loan_success_title)
    } else {
        context.getString(R.string.loan_failed_title)
    }

private fun description(context: Context, isSuccessful: Boolean, ticker: String, network: String?): String =
    if (isSuccessful) {
        // A network tag adds a second format argument. For example, ticker "USDC" with network
        // "Ethereum" uses the with-network string, and a null tag uses the ticker-only string.
        if (network != null) {
            context.getString(
                R.string.loan_success_description_with_network,
                ticker,
                network
            )
        } else {
            context.getString(R.string.loan_success_description, ticker)
        }
    } else {
        // The failure text takes no arguments, so the ticker and network are ignored here.
        context.getString(R.string.loan_failed_description)
    }
