/*
 * Renders a sheet that lists the user's lending accounts, grouped by LendingAccountState from a
 * DataResource. LendingAccounts reads the navigation controller and wraps LendingAccountsScreen.
 * It wires the deposit action to open the receive accounts and then close the sheet. The screen
 * shows an error card, a shimmer while loading, or a lazy list built in a fixed order: available
 * rows, dimmed unavailable rows under a header, a deposit prompt when both of those groups are
 * empty, dimmed unsupported rows, and a final receive button. AccountRow and DIMMED give
 * selectable and dimmed rows the same layout.
 */
package com.blockchain.lending.presentation.loan.accounts.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.lazylist.paddedRoundedCornersItem
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetFlatHeader
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.MaskedBalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.toStackedIcon
import com.blockchain.data.DataResource
import com.blockchain.lending.LendingAccountState
import com.blockchain.lending.presentation.loan.accounts.LendingAccountViewState
import com.blockchain.stringResources.R
import com.blockchain.transactions.receive.navigation.toReceiveAccounts

@Composable
fun LendingAccounts(
    title: String,
    supportedTickers: List<String>,
    resource: DataResource<Map<LendingAccountState, List<LendingAccountViewState>>>,
    onAccountClick: (LendingAccountViewState) -> Unit,
    onClose: () -> Unit
) {
    // The CompositionLocal is read here in composable scope because the plain click lambda below
    // cannot read it; the lambda captures the controller instead.
    val navController = localNavControllerProvider.current
    // onClose serves both as the header's close action and as the step after deposit navigation.
    // Navigation runs first, so the receive destination is requested before the sheet is
    // dismissed.
    LendingAccountsScreen(
        title, supportedTickers, resource, onAccountClick, onClose,
        onDepositClick = {
            navController.toReceiveAccounts()
            onClose()
        }
    )
}

@Composable
private fun LendingAccountsScreen(
    title: String,
    supportedTickers: List<String>,
    resource: DataResource<Map<LendingAccountState, List<LendingAccountViewState>>>,
    onAccountClick: (LendingAccountViewState) -> Unit,
    onBackClick: () -> Unit,
    onDepositClick: () -> Unit
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppColors.background)
            .padding(top = AppTheme.dimensions.tinySpacing),
        verticalArrangement = Arrangement.Top
    ) {
        SheetFlatHeader(
            title = title,
            onCloseClick = onBackClick
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            contentAlignment = Alignment.TopStart
        ) {
            // Error and Data are matched by type, while Loading is matched as a single object.
            when (resource) {
                is DataResource.Error -> CardAlertError(
                    title = stringResource(id = R.string.originate_loan),
                    description = stringResource(id = R.string.common_error)
                )
                DataResource.Loading -> ShimmerLoadingCard()
                is DataResource.Data -> LazyColumn {
                    // A map lookup gives null for a missing key, and isNullOrEmpty treats a
                    // missing key and an empty list alike. Either way the group adds no items to
                    // the list.
                    resource.data[LendingAccountState.Available].let { availableAccounts ->
                        if (!availableAccounts.isNullOrEmpty()) {
                            // Passing true keeps the row at full opacity, and each tap forwards
                            // that account.
                            roundedCornersItems(availableAccounts) { account ->
                                AccountRow(account, true) {
                                    onAccountClick(account)
                                }
                            }
                        }
                    }

                    // The section header is a separate transparent, padded item, so it is added
                    // only when this group has at least one account.
                    resource.data[LendingAccountState.UnavailableForConfiguration].let { unavailableAccounts ->
                        if (!unavailableAccounts.isNullOrEmpty()) {
                            paddedRoundedCornersItem(
                                paddingValues = { PaddingValues(top = AppTheme.dimensions.standardSpacing) },
                                backgroundColor = { Color.Transparent }
                            ) {
                                Text(
                                    text = stringResource(
                                        id = R.string.originate_loan_wallets_section_unavailable
                                    ),
                                    style = AppTheme.typography.title3,
                                    color = AppTheme.colors.title
                                )
                            }
                            // Rows in this section are shown dimmed
                            roundedCornersItems(unavailableAccounts) { account ->
                                AccountRow(account, false) {
                                    // Dimmed rows still forward taps, so onAccountClick also
                                    // receives unavailable accounts and must handle them.
                                    onAccountClick(account)
                                }
                            }
                        }
                    }

                    // Unsupported accounts are not counted here. A map holding only Unsupported
                    // entries shows this prompt followed by the unsupported list. An empty map
                    // shows only the prompt and the receive button.
                    if (resource.data[LendingAccountState.Available].isNullOrEmpty() &&
                        resource.data[LendingAccountState.UnavailableForConfiguration].isNullOrEmpty()
                    ) {
                        item {
                            // This uses onDepositClick, which navigates and then closes the sheet,
                            // unlike the receive button at the end of the list.
                            DepositAssets(supportedTickers, onDepositClick)
                        }
                    }

                    resource.data[LendingAccountState.Unsupported].let { unsupportedAccounts ->
                        if (!unsupportedAccounts.isNullOrEmpty()) {
                            paddedRoundedCornersItem(
                                paddingValues = { PaddingValues(top = AppTheme.dimensions.standardSpacing) },
                                backgroundColor = { Color.Transparent }
                            ) {
                                Text(
                                    text = stringResource(
                                        id = R.string.originate_loan_wallets_section_unsupported
                                    ),
                                    style = AppTheme.typography.title3,
                                    color = AppTheme.colors.title
                                )
                            }
                            // These rows are built inline rather than through AccountRow so that
                            // their click is a no-op, and they are always dimmed.
                            roundedCornersItems(unsupportedAccounts) { account ->
                                MaskedBalanceFiatAndCryptoTableRow(
                                    title = account.name,
                                    subtitle = listOfNotNull(account.ticker, account.networkName).joinToString(" · "),
                                    cryptoBalance = account.cryptoBalance?.toStringWithSymbol()
                                        ?: stringResource(id = R.string.balance_error),
                                    fiatBalance = account.fiatBalance?.toStringWithSymbol()
                                        ?: stringResource(id = R.string.balance_error),
                                    stackedIcon = account.icon.toStackedIcon(),
                                    onClick = { },
                                    modifier = Modifier.alpha(DIMMED)
                                )
                            }
                        }
                    }

                    // Added whenever data has loaded, including when every group is empty, so it
                    // is always the last item in the list.
                    item {
                        ReceiveAssetsCardCollection()
                    }
                }
            }
        }
    }
}

/**
 * The subtitle joins the non-null values of ticker and networkName with " · ". For example, ticker
 * "BTC" with a network gives "BTC · <network>", and a null network gives just "BTC". A null
 * balance shows the balance_error string instead. When isToApply is false, the row is drawn at
 * DIMMED opacity.
 */
@Composable
internal fun AccountRow(state: LendingAccountViewState, isToApply: Boolean, onClick: () -> Unit) {
    MaskedBalanceFiatAndCryptoTableRow(
        title = state.name,
        subtitle = listOfNotNull(state.ticker, state.networkName).joinToString(" · "),
        cryptoBalance = state.cryptoBalance?.toStringWithSymbol()
            ?: stringResource(id = R.string.balance_error),
        fiatBalance = state.fiatBalance?.toStringWithSymbol()
            ?: stringResource(id = R.string.balance_error),
        stackedIcon = state.icon.toStackedIcon(),
        onClick = onClick,
        modifier = if (isToApply) Modifier else Modifier.alpha(DIMMED)
    )
}

/**
 * Alpha shared by unavailable and unsupported rows, which draws them half opaque.
 */
private const val DIMMED = 0.5f

/** The way to bring more assets into the wallet: a card that opens the receive accounts. */
@Composable
private fun ReceiveAssetsCardCollection() {
    val navController = localNavControllerProvider.current
    // The button is its own lazy item with no padding, so this spacer provides the gap above it.
    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))
    // Unlike the deposit action, this only navigates and leaves the sheet open.
    MinimalPrimaryButton(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(id = R.string.common_receive),
        onClick = { navController.toReceiveAccounts() }
    )
}

/**
 * Shown only when neither the Available nor the UnavailableForConfiguration group has any
 * accounts. The title is always shown, but the description and deposit button appear only when
 * tickers is non-empty. With an empty list, the card has no button.
 */
@Composable
internal fun DepositAssets(
    tickers: List<String>,
    onClick: () -> Unit
) {
    Surface(
        shape = AppTheme.shapes.large,
        color = AppColors.backgroundSecondary
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.collateral_accounts_none_available_title),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body2,
                color = AppTheme.colors.title,
            )
            if (tickers.isNotEmpty()) {
                Spacer(modifier = Modifier.size(AppTheme.dimensions.tinySpacing))
                Text(
                    text = if (tickers.size == 1) {
                        // With a single ticker, it is passed as the only format argument.
                        stringResource(id = R.string.collateral_accounts_none_available_description_one, tickers.first())
                    } else {
                        // With two or more tickers, all but the last are joined with ", " and the
                        // last is a separate argument. For example, [BTC, ETH, SOL] yields "BTC,
                        // ETH" and "SOL". Two tickers yield one name on each side.
                        stringResource(id = R.string.collateral_accounts_none_available_description_many, tickers.dropLast(1).joinToString(", "), tickers.last())
                    },
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.paragraph2,
                    color = AppTheme.colors.body,
                    )
                Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))
                // onClick is the caller's deposit action, which navigates and then closes the
                // sheet.
                PrimaryButton(modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.common_deposit),
                    onClick = onClick
                )
            }
        }
    }
}
