/*
 * Renders the detail page for one lending loan activity. LendingActivityDetail gets a view model
 * keyed by the activity id, drains its navigation events while the screen is started, and passes
 * the activity resource from the view state to LendingActivityDetailScreen. That screen draws a
 * navigation bar whose title and icon come from the Transaction extension functions below. It
 * shows ActivityDetailContent only once the resource holds data. ActivityDetailContent chooses
 * amount rows per transaction subtype, then adds account, date and id groups that every subtype
 * shares. The previews pass fixed resources straight to the screen and never create the view
 * model.
 */
package com.blockchain.lending.presentation.activity.detail

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.basic.MaskStateConfig
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Minus
import com.blockchain.componentlib.icons.Receive
import com.blockchain.componentlib.icons.Send
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.CheckoutTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.lending.ActivityType
import com.blockchain.lending.LoanActivity.Borrow
import com.blockchain.lending.LoanActivity.Deposit
import com.blockchain.lending.LoanActivity.LiquidationDisposal
import com.blockchain.lending.LoanActivity.LiquidationOverfill
import com.blockchain.lending.LoanActivity.LiquidationReturn
import com.blockchain.lending.LoanActivity.Repay
import com.blockchain.lending.LoanActivity.Transaction
import com.blockchain.lending.LoanActivity.Withdraw
import com.blockchain.lending.LoanState
import com.blockchain.presentation.preview.previewBTCAmount
import com.blockchain.stringResources.R
import com.blockchain.utils.abbreviate
import com.blockchain.utils.toFormattedDateTime
import info.blockchain.balance.Money
import java.util.Date
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Entry point for the route: it connects the view model to the stateless screen, and leaves going
 * back to the caller through onBackClick.
 */
@Composable
fun LendingActivityDetail(
    activityId: String,
    onBackClick: () -> Unit,
) {
    // Passing activityId as the Koin key gives each activity its own view model instance instead
    // of reusing one across ids, and parametersOf hands the same id to the view model's
    // constructor.
    val viewModel: LendingActivityDetailViewModel = koinViewModel(
        key = activityId,
        scope = payloadScope,
        parameters = { parametersOf(activityId) },
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on the flow and the lifecycle owner keeps the same lifecycle-bound wrapper
    // across recompositions; flowWithLifecycle collects upstream only while the lifecycle is at
    // least STARTED.
    val navigationEventFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // Keyed on the view model, so collection restarts only when a different view model instance is
    // supplied.
    LaunchedEffect(key1 = viewModel) {
        // this screen has no navigation events to handle
        navigationEventFlowLifecycleAware.collectLatest { }
    }
    // Only the activity resource from the view state is used; other state fields, if any, do not
    // affect this screen.
    val activity = viewModel.viewState.collectAsStateLifecycleAware().value.activity
    LendingActivityDetailScreen(
        activity = activity,
        onBackClick = onBackClick,
    )
}

/**
 * Stateless so previews can call it with any DataResource, including Loading and Error.
 */
@Composable
private fun LendingActivityDetailScreen(
    activity: DataResource<Transaction>,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Until the resource holds data, the bar shows an empty title and StackedIcon.None, so the
        // back button works during loading and after errors too.
        NavigationBar(
            title = activity.dataOrNull()?.title() ?: "",
            icon = activity.dataOrNull()?.navigationIcon() ?: StackedIcon.None,
            onBackButtonClick = onBackClick,
        )
        // Because contentKey is the resource's class, a transition runs only when the kind changes
        // (for example Loading to Data), not when a new Data value of the same kind arrives.
        AnimatedContent(
            targetState = activity,
            label = "activityDetail",
            contentKey = { it::class },
        ) { data ->
            when (data) {
                // Loading and Error both leave the body empty; no spinner or error message is
                // drawn here.
                DataResource.Loading, is DataResource.Error -> {}
                is DataResource.Data -> Column { ActivityDetailContent(transaction = data.data) }
            }
        }
    }
}

/**
 * Draws three grouped cards: subtype-specific amounts, then from/to accounts, then date and
 * transaction id, separated by standard spacing.
 */
@Composable
internal fun ActivityDetailContent(
    transaction: Transaction,
) {
    GroupedItemsContainer {
        // Deposit, LiquidationOverfill, LiquidationReturn, Withdraw and Borrow show only the
        // amount; Repay and LiquidationDisposal get their own breakdowns.
        when (transaction) {
            is Deposit,
            is LiquidationOverfill,
            is LiquidationReturn,
            is Withdraw,
            is Borrow,
            -> {
                AmountRow(
                    label = stringResource(id = R.string.amount),
                    amount = transaction.amount,
                    fiatAmount = transaction.fiatAmount,
                )
            }

            is Repay -> {
                // Repay starts with the same amount row as the simple subtypes, then lists
                // interest, principal, an optional fee and the principal left outstanding.
                AmountRow(
                    label = stringResource(id = R.string.amount),
                    amount = transaction.amount,
                    fiatAmount = transaction.fiatAmount,
                )
                CheckoutTableRow(
                    title = stringResource(id = R.string.interest_repayment),
                    value = transaction.interestRepayment.toStringWithSymbol(),
                    isMasked = MaskStateConfig.Default,
                )
                CheckoutTableRow(
                    title = stringResource(id = R.string.principal_repayment),
                    value = transaction.principalRepayment.toStringWithSymbol(),
                    isMasked = MaskStateConfig.Default,
                )
                // Copied to a local so the null check smart-casts it for the row below; a null fee
                // leaves out the row entirely instead of showing zero.
                val earlyRepaymentFee = transaction.earlyRepaymentFee
                if (earlyRepaymentFee != null) {
                    CheckoutTableRow(
                        title = stringResource(id = R.string.early_repayment_fee),
                        value = earlyRepaymentFee.toStringWithSymbol(),
                        isMasked = MaskStateConfig.Default,
                    )
                }
                CheckoutTableRow(
                    title = stringResource(id = R.string.outstanding_after_repayment),
                    value = transaction.outstandingPrincipal.toStringWithSymbol(),
                    isMasked = MaskStateConfig.Default,
                )
            }

            is LiquidationDisposal -> {
                // A disposal has no AmountRow; the liquidated amount and the loan amount it
                // covered are shown as two separate rows.
                CheckoutTableRow(
                    title = stringResource(id = R.string.lending_activity_liquidated),
                    value = transaction.amount.toStringWithSymbol(),
                    isMasked = MaskStateConfig.Default,
                )
                CheckoutTableRow(
                    title = stringResource(id = R.string.lending_activity_for),
                    value = transaction.loanCovered.toStringWithSymbol(),
                    isMasked = MaskStateConfig.Default,
                )
                // The exchange rate row appears only when both exchangeRate and its price are
                // present.
                val price = transaction.exchangeRate?.price
                if (price != null) {
                    // Quotes one unit of the liquidated asset, so a ticker of BTC gives "1 BTC = "
                    // followed by the price as formatted by toStringWithSymbol.
                    CheckoutTableRow(
                        title = stringResource(id = R.string.exchange_rate),
                        value = "1 ${transaction.amount.currency.displayTicker} = " +
                            price.toStringWithSymbol(),
                        isMasked = MaskStateConfig.Default,
                    )
                }
            }
        }
    }

    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

    GroupedItemsContainer {
        TableRow(
            content = { },
        )
        // Account names are shown as they come from the transaction, with no masking parameter
        // passed.
        CheckoutTableRow(
            title = stringResource(id = R.string.common_from),
            value = transaction.fromAccount,
        )
        CheckoutTableRow(
            title = stringResource(id = R.string.common_to),
            value = transaction.toAccount,
        )
    }

    Spacer(modifier = Modifier.size(AppTheme.dimensions.standardSpacing))

    GroupedItemsContainer {
        // Formats eventDate with the shared toFormattedDateTime helper, without masking.
        CheckoutTableRow(
            title = stringResource(id = R.string.date),
            value = transaction.eventDate.toFormattedDateTime(),
        )
        // The row shows a 15-character abbreviation of the id.
        CheckoutTableRow(
            title = stringResource(id = R.string.activity_details_buy_tx_id),
            value = transaction.transactionId.abbreviate(7, 8),
        )
    }
}

/**
 * Shows fiat beside crypto when a fiat value exists, otherwise crypto alone.
 */
@Composable
private fun AmountRow(
    label: String,
    amount: Money,
    fiatAmount: Money?,
) {
    if (fiatAmount != null) {
        // Lists the fiat string first and the crypto string second in one key/value row; this
        // branch passes no masking setting.
        KeyValueTableRow(
            title = label,
            values = listOf(fiatAmount.toStringWithSymbol(), amount.toStringWithSymbol()),
        )
    } else {
        // With no fiat value, the crypto amount uses the default mask state like the other amount
        // rows.
        CheckoutTableRow(
            title = label,
            value = amount.toStringWithSymbol(),
            isMasked = MaskStateConfig.Default,
        )
    }
}

/**
 * Builds the bar icon as the asset's remote logo with a small action tag; the tag glyph depends on
 * the subtype and its colour on whether the activity reflects a liquidation.
 */
@Composable
private fun Transaction.navigationIcon(): StackedIcon {
    val tickerIcon = ImageResource.Remote(amount.currency.logo)
    // Incoming funds (Borrow, Deposit) get Receive, outgoing ones (Withdraw, LiquidationReturn,
    // LiquidationOverfill) get Send, and a disposal gets Minus.
    val icon = when (this) {
        is Borrow,
        is Deposit,
        -> Icons.Filled.Receive

        is LiquidationDisposal -> Icons.Filled.Minus

        is Withdraw,
        is LiquidationReturn,
        is LiquidationOverfill,
        -> Icons.Filled.Send

        is Repay -> if (this.type == ActivityType.FULL_REPAY) {
            // A full repayment closes the loan, so it gets Minus like a disposal; a partial
            // repayment gets Send.
            Icons.Filled.Minus
        } else {
            Icons.Filled.Send
        }
    }.withTint(
        when {
            // Checked before the disposal case. A Repay whose isLiquidated is true is tinted error
            // whatever its type, so a full repay on such a loan shows Minus in the error colour.
            this is Repay && isLiquidated -> appColors.error
            this is LiquidationDisposal -> appColors.error
            else -> appColors.title
        },
    )
    // The ticker logo is the main image and the action icon is the tag, so the asset is identified
    // first.
    return StackedIcon.SmallTag(main = tickerIcon, tag = icon)
}

/**
 * Each title is a string resource formatted with the asset's display ticker. LiquidationReturn and
 * LiquidationOverfill share one resource, so their titles look the same.
 */
@Composable
private fun Transaction.title(): String =
    amount.currency.let { asset ->
        when (this) {
            is Borrow -> stringResource(id = R.string.lending_activity_borrowed, asset.displayTicker)
            is Deposit ->
                stringResource(
                    id = R.string.lending_activity_added_collateral,
                    asset.displayTicker,
                )

            is LiquidationReturn ->
                stringResource(
                    id = R.string.lending_activity_returned, asset.displayTicker,
                )

            is LiquidationOverfill ->
                stringResource(
                    id = R.string.lending_activity_returned, asset.displayTicker,
                )

            is LiquidationDisposal ->
                stringResource(
                    id = R.string.lending_activity_liquidated_title, asset.displayTicker,
                )

            is Withdraw ->
                stringResource(
                    id = R.string.lending_activity_removed_collateral,
                    asset.displayTicker,
                )

            is Repay -> if (this.type == ActivityType.FULL_REPAY) {
                // FULL_REPAY reads as closing the loan; any other Repay type gets the repayment
                // title.
                stringResource(
                    id = R.string.lending_activity_closed_loan, asset.displayTicker,
                )
            } else {
                stringResource(
                    id = R.string.lending_activity_repayment, asset.displayTicker,
                )
            }
        }
    }

@Preview
@Composable
private fun PreviewLendingActivityDetailLoading() {
    // Shows only the navigation bar with an empty title and no icon, since Loading draws no body.
    LendingActivityDetailScreen(activity = DataResource.Loading) {}
}

@Preview
@Composable
private fun PreviewLendingActivityDetailError() {
    // Looks the same as the loading preview, because Error also draws no body.
    LendingActivityDetailScreen(activity = DataResource.Error(Exception())) {}
}

@Preview
@Composable
private fun PreviewLendingActivityDetailDeposit() {
    // fiatAmount is null, so the amount appears as a single masked crypto row, not the fiat/crypto
    // pair.
    previewBTCAmount.let { btc ->
        LendingActivityDetailScreen(
            activity = DataResource.Data(
                Deposit(
                    id = "d1",
                    transactionId = "tx1",
                    eventDate = Date(),
                    fromAccount = "Trading",
                    toAccount = "Collateral",
                    amount = btc,
                    fiatAmount = null,
                ),
            ),
        ) {}
    }
}

@Preview
@Composable
private fun PreviewLendingActivityDetailRepay() {
    // A partial repayment with a null early repayment fee, so the fee row is left out and the tag
    // icon is Send.
    previewBTCAmount.let { btc ->
        LendingActivityDetailScreen(
            activity = DataResource.Data(
                Repay(
                    id = "r1",
                    transactionId = "tx2",
                    eventDate = Date(),
                    fromAccount = "Trading",
                    toAccount = "Loan",
                    amount = btc,
                    fiatAmount = null,
                    type = ActivityType.PARTIAL_REPAY,
                    loanId = "loan1",
                    interestRepayment = btc,
                    principalRepayment = btc,
                    earlyRepaymentFee = null,
                    outstandingPrincipal = btc,
                    loanState = LoanState.OPEN,
                ),
            ),
        ) {}
    }
}

@Preview
@Composable
private fun PreviewLendingActivityDetailFullRepay() {
    // A full repayment with a fee, so the fee row appears, the title uses the closed-loan string
    // and the tag icon is Minus.
    previewBTCAmount.let { btc ->
        LendingActivityDetailScreen(
            activity = DataResource.Data(
                Repay(
                    id = "r2",
                    transactionId = "tx3",
                    eventDate = Date(),
                    fromAccount = "Trading",
                    toAccount = "Loan",
                    amount = btc,
                    fiatAmount = null,
                    type = ActivityType.FULL_REPAY,
                    loanId = "loan1",
                    interestRepayment = btc,
                    principalRepayment = btc,
                    earlyRepaymentFee = btc,
                    outstandingPrincipal = btc,
                    loanState = LoanState.LIQUIDATED,
                ),
            ),
        ) {}
    }
}
