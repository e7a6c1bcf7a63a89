/*
 * Renders the migration step that lists the balances being moved and the one balance they
 * consolidate into, with an upgrade button. On first composition it sends a load intent to the
 * view model, then draws whatever `viewState` holds. It handles one-off navigation events only
 * while the lifecycle is at least STARTED. A scrollable list of migrated balances sits under a
 * bottom-aligned consolidated panel. That panel reports its measured pixel height back through
 * `onBoxPlaced`, so the list can pad its bottom and its last rows stay reachable above the
 * overlap. Clicking upgrade sends `Migrate` and logs an analytics event.
 */
package com.blockchain.usermigration.presentation.ui.migrationcurrencies

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.analytics.Analytics
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.chevronDown
import com.blockchain.componentlib.icons.coins
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.BalanceTableRow
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.data.dataOrNull
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.usermigration.MigrationFailedError
import com.blockchain.usermigration.analytics.ExternalBrokerageMigrationAnalytics
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import info.blockchain.balance.Money
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * Put in front of the crypto amount only when `isApproximate` is true. It is put in front of the
 * fiat amount in every case.
 */
private const val APPROXIMATE_PREFIX = "~ "

@Composable
fun MigrationCurrenciesScreen(
    onBackClicked: () -> Unit = {},
    onCloseClicked: () -> Unit = {},
    navigateToMigrationInProgress: () -> Unit = {},
    navigateToMigrationFailed: (MigrationFailedError) -> Unit,
    model: MigrationBalancesViewModel = koinViewModel(scope = payloadScope),
    analytics: Analytics = koinInject(),
) {
    // Holds the consolidated panel's measured height in pixels. It starts at 0, so before the
    // panel is measured the list's bottom padding works out to zero minus half of `hugeSpacing`,
    // which `coerceAtLeast` clamps to 0.dp. Once measured, a 300 px panel at density 2 gives
    // 150.dp minus half of `hugeSpacing`.
    var boxHeight by remember {
        mutableIntStateOf(0)
    }

    // Keyed on `model`, so the load intent goes out once per view model instance rather than on
    // every recomposition.
    LaunchedEffect(model) {
        model.onIntent(MigrationBalancesIntent.LoadMigratedData())
    }

    val viewState by model.viewState.collectAsStateLifecycleAware()

    val owner = LocalLifecycleOwner.current
    // Remembered per flow and owner, so the lifecycle-bound wrapper is not rebuilt on
    // recomposition. `flowWithLifecycle` stops collecting below STARTED and restarts when the
    // screen returns.
    val navigationEvents = remember(model.navigationEventFlow, owner) {
        model.navigationEventFlow.flowWithLifecycle(owner.lifecycle, Lifecycle.State.STARTED)
    }
    LaunchedEffect(model) {
        // `collectLatest` cancels the handling of an earlier event if a newer one arrives before
        // that handling finishes.
        navigationEvents.collectLatest { nav ->
            when (nav) {
                MigrationNavEvent.MigrationInProgress -> navigateToMigrationInProgress.invoke()
                is MigrationNavEvent.MigrationFailed -> navigateToMigrationFailed.invoke(nav.error)
                // This event targets the current screen. Receiving it throws an
                // `IllegalStateException` from `error()` inside the collecting coroutine.
                MigrationNavEvent.CurrenciesConsolidation -> error("Cannot navigate to myself")
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is left empty, so the bar shows only its back and close actions.
        NavigationBar(title = "", onBackButtonClick = onBackClicked, onCloseButtonClick = onCloseClicked)
        // Stacks the consolidated panel over the list. `fillMaxHeight` makes the panel's
        // `BottomCenter` alignment anchor to the bottom of the screen.
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.TopStart
        ) {
            // Leaves room at the bottom for the overlapping consolidated currency box
            val scrollableBoxModifier = Modifier.padding(
                start = AppTheme.dimensions.smallSpacing,
                end = AppTheme.dimensions.smallSpacing,
                bottom = with(LocalDensity.current) {
                    (boxHeight.toDp() - AppTheme.dimensions.hugeSpacing.div(2)).coerceAtLeast(0.dp)
                }
            )

            LazyColumn(
                modifier = scrollableBoxModifier
            ) {
                // Each header block is its own lazy item, so it scrolls away together with the
                // balance rows.
                item {
                    Column(
                        modifier = Modifier.padding(top = AppTheme.dimensions.smallSpacing),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CoinsImage()
                        Text(
                            text = stringResource(id = R.string.one_last_step),
                            color = AppColors.title,
                            style = AppTheme.typography.subheading3
                        )
                        Text(
                            text = stringResource(
                                id = R.string.assets_to_exchange_not_supported,
                                viewState.consolidatedBalance.dataOrNull()?.let {
                                    "${it.currencyBalance.currency.name} (${it.currencyBalance.currency.displayTicker})"
                                } ?: ""
                            ),
                            modifier = Modifier.padding(vertical = AppTheme.dimensions.smallestSpacing),
                            color = AppColors.body,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body2
                        )
                    }
                }
                item {
                    Text(
                        modifier = Modifier.padding(
                            top = AppTheme.dimensions.standardSpacing,
                            bottom = AppTheme.dimensions.smallSpacing
                        ),
                        text = stringResource(id = R.string.assets),
                        color = AppTheme.colors.title,
                        style = AppTheme.typography.subheading1
                    )
                }
                // No balance rows are emitted while `migratedBalances` has no data, so only the
                // two header items show.
                viewState.migratedBalances.dataOrNull()?.let {
                    roundedCornersItems(it) { migrationBalance ->
                        MigrationCurrency(
                            isApproximate = true,
                            balance = migrationBalance,
                            backgroundColor = AppTheme.colors.backgroundSecondary
                        )
                    }
                }
            }

            // The panel and its upgrade button appear only once the consolidated balance has data.
            // Until then `boxHeight` keeps its previous value, which is 0 at first.
            viewState.consolidatedBalance.dataOrNull()?.let { consolidatedBalance ->
                FinalisedConsolidatedCurrency(
                    onBoxPlaced = { height ->
                        boxHeight = height
                    },
                    onUpgradeClicked = {
                        model.onIntent(MigrationBalancesIntent.Migrate)
                        analytics.logEvent(ExternalBrokerageMigrationAnalytics.MigrationConfirmedClicked)
                    },
                    consolidatedCurrency = consolidatedBalance,
                    isLoading = viewState.isLoading,
                )
            }
        }
    }
}

@Composable
private fun CoinsImage() {
    // Decorative header icon: the rounded background is drawn first and padding is applied inside
    // it, so the 65.dp image sits inset within the tinted shape.
    Image(
        imageResource = Icons.Filled.coins.withTint(AppColors.title),
        modifier = Modifier
            .background(AppColors.backgroundSecondary, AppTheme.shapes.extraLarge)
            .padding(AppTheme.dimensions.smallSpacing)
            .size(65.dp)
    )
}

@Composable
fun BoxScope.FinalisedConsolidatedCurrency(
    onBoxPlaced: (height: Int) -> Unit,
    onUpgradeClicked: () -> Unit,
    consolidatedCurrency: MigrationBalance,
    isLoading: Boolean,
) {
    // The custom `layout` measures the content with the incoming constraints and reports its
    // height before placing it at the origin. This is the only path by which the caller's
    // `boxHeight`, and so the list padding, learns the panel's size.
    Box(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .background(Color.Transparent)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Runs on every measure pass. Writing caller state here causes another layout when
                // the height changes. The reported height includes the column's top padding of
                // half of `hugeSpacing`, which is why the caller subtracts that amount.
                onBoxPlaced(placeable.height)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
    ) {
        // The top padding equals half the arrow's `hugeSpacing` size, so the top-aligned arrow
        // straddles the panel's top edge. The 0.95 alpha lets list rows faintly show through the
        // panel.
        Column(
            modifier = Modifier
                .padding(top = AppTheme.dimensions.hugeSpacing.div(2))
                .alpha(0.95f)
                .background(
                    color = AppColors.backgroundSecondary,
                    shape = RoundedCornerShape(
                        topStart = AppTheme.dimensions.smallSpacing,
                        topEnd = AppTheme.dimensions.smallSpacing,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uses the screen background colour so this row stands out against the panel's
            // secondary background.
            MigrationCurrency(
                modifier = Modifier
                    .padding(top = AppTheme.dimensions.verySmallSpacing),
                isApproximate = true,
                backgroundColor = AppTheme.colors.background,
                balance = consolidatedCurrency
            )
            Text(
                modifier = Modifier
                    .padding(top = AppTheme.dimensions.verySmallSpacing),
                text = stringResource(
                    id = R.string.consolidating_balances_explanation,
                    "${consolidatedCurrency.currencyBalance.currency.name} (${consolidatedCurrency.currencyBalance.currency.displayTicker})"
                ),
                color = AppColors.body,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.mini
            )
            PrimaryButton(
                modifier = Modifier
                    .padding(vertical = AppTheme.dimensions.verySmallSpacing)
                    .fillMaxWidth(),
                text = stringResource(id = R.string.upgrade),
                state = when (isLoading) {
                    // Shows the loading state while the view state reports loading. Otherwise the
                    // button is always enabled.
                    true -> ButtonState.Loading
                    else -> ButtonState.Enabled
                },
                onClick = onUpgradeClicked
            )
        }
        // Composed after the column so it draws on top of the panel's rounded edge. The `BoxScope`
        // is passed in because `align` is only available as a `BoxScope` extension.
        IconArrowDown(this)
    }
}

@Composable
private fun IconArrowDown(
    scope: BoxScope
) {
    Surface(
        modifier = with(scope) {
            Modifier
                .size(AppTheme.dimensions.hugeSpacing)
                .align(Alignment.TopCenter)
        },
        shape = CircleShape,
        border = BorderStroke(AppTheme.dimensions.tinySpacing, AppTheme.colors.background)
    ) {
        Image(
            imageResource = Icons.Filled.chevronDown.withSize(AppTheme.dimensions.standardSpacing)
                .withTint(AppTheme.colors.title)
        )
    }
}

@Composable
private fun MigrationCurrency(
    modifier: Modifier = Modifier,
    isApproximate: Boolean,
    backgroundColor: Color = AppTheme.colors.backgroundSecondary,
    balance: MigrationBalance
) {
    val currency = balance.currencyBalance.currency
    val userFiatBalance = balance.userFiatBalance

    // A null fiat balance becomes an empty string. Because the prefix is still added below, the
    // fiat column then shows only "~ ".
    val fiatBalance = userFiatBalance?.toStringWithSymbol() ?: ""

    BalanceTableRow(
        modifier = modifier,
        title = buildAnnotatedString { append(currency.name) },
        totalCrypto = buildAnnotatedString {
            // With `isApproximate` true, a formatted balance X is shown as "~ X". Both callers in
            // this screen pass true.
            append("${if (isApproximate) APPROXIMATE_PREFIX else ""}${balance.currencyBalance.toStringWithSymbol()}")
        },
        tickerCrypto = buildAnnotatedString { append((currency.displayTicker)) },
        totalFiat = buildAnnotatedString {
            append(APPROXIMATE_PREFIX + fiatBalance)
        },
        iconStart = ImageResource.Remote(currency.logo),
        backgroundColor = backgroundColor,
        shape = AppTheme.shapes.large
    )
}
