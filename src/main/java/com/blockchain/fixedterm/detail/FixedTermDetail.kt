/*
 * Shows the details of one fixed-term agreement for a currency. The public composable gets its
 * view model from the Koin payload scope, asks it once to load data for a non-empty currency, and
 * passes the collected view state to a private screen. The screen picks shimmer, an error card or
 * the agreement rows from the DataResource loading state. Only the first agreement in the loaded
 * list is displayed, and an empty list is shown as an error. A preview renders the screen with a
 * single sample agreement and zero amounts.
 */
package com.blockchain.fixedterm.detail

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.card.GroupedItemsContainer
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.BalanceFiatAndCryptoTableRow
import com.blockchain.componentlib.tablerow.KeyValueTableRow
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.tag.TagViewState
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.DataResource
import com.blockchain.fixedterm.fixedterm.FixedTermAgreement
import com.blockchain.fixedterm.fixedterm.FixedTermAmount
import com.blockchain.fixedterm.fixedterm.Term
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.preview.PreviewBTC
import com.blockchain.stringResources.R
import com.blockchain.utils.isNotNullNorEmpty
import info.blockchain.balance.AssetInfo
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

@Composable
fun FixedTermDetail(
    currency: String?,
    onBackClick: () -> Unit
) {
    // The view model is resolved inside the payload scope, so this composable needs that scope to
    // be available.
    val scope = payloadScope
    // checkNotNull throws IllegalStateException with this message when the composition has no
    // ViewModelStoreOwner.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val extras = defaultExtras(viewModelStoreOwner)
    // Resolving through the owner's ViewModelStore returns the same instance across recompositions
    // and configuration changes for that owner. The remaining optional arguments are passed as
    // null.
    val viewModel: FixedTermDetailViewModel = resolveViewModel(
        FixedTermDetailViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        extras,
        null,
        scope,
        null
    )

    // The Unit key runs this effect once per entry into composition, so a later change to currency
    // does not trigger another load. Null and empty currencies send no intent, which leaves the
    // state as the view model first set it.
    LaunchedEffect(key1 = Unit) {
        if (currency.isNotNullNorEmpty()) {
            viewModel.onIntent(FixedTermDetailIntent.LoadData(currency))
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keying remember on the flow and the lifecycle owner keeps one lifecycle-bound wrapper until
    // either of them changes. flowWithLifecycle collects only while the lifecycle is at least
    // STARTED.
    val navigationFlow = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // The collector is restarted only when the view model instance changes.
    LaunchedEffect(viewModel) {
        // this screen has no navigation events to handle
        navigationFlow.collectLatest { }
    }

    // Reading value here subscribes this composable, so each new view state recomposes the screen
    // below.
    val state = viewModel.viewState.collectAsStateLifecycleAware().value

    FixedTermDetailScreen(
        term = state.term,
        principalCrypto = state.principalCrypto,
        principalFiat = state.principalFiat,
        maturityDate = state.maturityDate,
        assetInfo = state.currency,
        onBackClick = onBackClick
    )
}

/**
 * This screen is stateless: every value comes from its parameters, and back navigation is handed
 * to onBackClick.
 */
@Composable
private fun FixedTermDetailScreen(
    term: DataResource<List<FixedTermAgreement>>,
    principalCrypto: Money?,
    principalFiat: Money?,
    maturityDate: String?,
    assetInfo: AssetInfo?,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With no asset info the bar shows no icon. Otherwise it shows the asset's remote logo.
        NavigationBar(
            title = stringResource(R.string.coinview_fixed_term_agreement),
            startIconAction = onBackClick,
            stackedIcon = assetInfo?.let { StackedIcon.SingleIcon(ImageResource.Remote(it.logo)) } ?: StackedIcon.None
        )

        Spacer(modifier = Modifier.size(AppTheme.dimensions.largeSpacing))

        // Because contentKey is the DataResource subclass, a transition animates only when the
        // state moves between Loading, Error and Data, not when new data replaces old data.
        AnimatedContent(
            label = "data",
            targetState = term,
            contentKey = { it::class },
        ) { data ->
            when (data) {
                DataResource.Loading -> ShimmerLoadingCard(
                    modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                    rows = 3,
                    showEndBlocks = false,
                    showBottomBlock = false
                )

                is DataResource.Error -> {
                    CardAlertError(
                        modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                        description = stringResource(R.string.common_error)
                    )
                }

                is DataResource.Data<List<FixedTermAgreement>> -> {
                    // Only the first agreement is rendered. An empty list reaches the run branch
                    // and shows the same error card as a failed load.
                    data.data.firstOrNull()?.let { agreement ->
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            contentPadding = PaddingValues(horizontal = AppTheme.dimensions.smallSpacing)
                        ) {
                            item {
                                GroupedItemsContainer {
                                    // A missing principal amount shows an empty string instead of
                                    // leaving the row out.
                                    BalanceFiatAndCryptoTableRow(
                                        startTitle = stringResource(R.string.fixed_term_principal),
                                        endTitleCrypto = principalCrypto?.toStringWithSymbol() ?: "",
                                        endSubtitleFiat = principalFiat?.toStringWithSymbol() ?: ""
                                    )
                                    // The APY is shown as a double followed by a percent sign, so
                                    // 8.9 becomes "8.9%". A null rate gives an empty value.
                                    KeyValueTableRow(
                                        startTitle = stringResource(R.string.fixed_term_apy),
                                        endTitle = agreement.interestRateApy?.let { "${it.toDouble()}%" } ?: "",
                                        endTitleColor = AppColors.title
                                    )
                                    // Example: value 90 with unit "DAYS" gives "90 days". If the
                                    // term is null, the two empty parts join to " ", which trim
                                    // turns into "". If the unit is null, "90 " trims to "90".
                                    val durationValue = sequenceOf(
                                        agreement.term?.value ?: "",
                                        agreement.term?.unit?.lowercase() ?: ""
                                    ).joinToString(" ").trim()
                                    KeyValueTableRow(
                                        startTitle = stringResource(R.string.fixed_term_duration),
                                        endTitle = durationValue,
                                        endTitleColor = AppColors.title
                                    )
                                    // The maturity text is formatted before it reaches this screen
                                    // and is shown exactly as received.
                                    KeyValueTableRow(
                                        startTitle = stringResource(R.string.fixed_term_maturity),
                                        endTitle = maturityDate ?: "",
                                        endTitleColor = AppColors.title
                                    )
                                }
                            }
                            // Spacing sits in its own item so the two grouped containers stay
                            // visually separate within the list.
                            item {
                                Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
                            }
                            item {
                                GroupedItemsContainer {
                                    // The status text appears in a tag with the success style
                                    // whatever its value, and a null status gives an empty tag.
                                    KeyValueTableRow(
                                        startTitle = stringResource(R.string.fixed_term_status),
                                        endTag = TagViewState(
                                            value = agreement.status ?: "",
                                            type = TagType.Success()
                                        )
                                    )
                                }
                            }
                            // Trailing space below the last group.
                            item {
                                Spacer(modifier = Modifier.height(AppTheme.dimensions.smallishSpacing))
                            }
                        }
                    } ?: run {
                        // Reached only for a Data result with an empty list.
                        CardAlertError(
                            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
                            description = stringResource(R.string.common_error)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Preview-only data. Both amounts are zero values of the preview asset, and the null asset info
 * leaves the navigation bar without an icon.
 */
@Preview
@Composable
private fun PreviewFixedTermDetailScreen() {
    // Passing DataResource.Data directly skips loading, so the preview opens on the agreement
    // rows.
    FixedTermDetailScreen(
        term = DataResource.Data(
            listOf(
                FixedTermAgreement(
                    accountId = "FTD-TEST",
                    principal = FixedTermAmount(currency = "BTC", value = "12.345"),
                    interestEarned = FixedTermAmount(currency = "BTC", value = "123450000"),
                    interestRateApy = 8.9,
                    term = Term(value = 90, unit = "DAYS"),
                    startDate = "2026-06-16T12:35:36.960Z",
                    endDate = "2026-09-16T00:00:00Z",
                    status = "ACTIVE"
                )
            )
        ),
        principalCrypto = Money.zero(PreviewBTC),
        principalFiat = Money.zero(PreviewBTC),
        maturityDate = "June 1, 2026",
        assetInfo = null,
        onBackClick = {}
    )
}
