/*
 * Builds the meme-coin collection screen. On first composition it asks the view model to load
 * memes. It then shows a menu bar, a risk disclaimer, sorting and display toggles, and either a
 * loading indicator or the coins in one lazy grid. The grid-or-list choice lives in local saveable
 * state, while sort choices go to the view model as intents and come back through its view state.
 * Grid cells share one measured logo size so each card can start halfway down its logo, and
 * tapping any coin navigates to the coin view with its network ticker.
 */
package com.blockchain.memes.presentation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.blockchain.chrome.composable.DashboardBottomSpacer
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.chrome.MenuOptionsScreen
import com.blockchain.componentlib.icons.Activity
import com.blockchain.componentlib.icons.ArrowDown
import com.blockchain.componentlib.icons.Grid
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.media.AsyncMediaItem
import com.blockchain.componentlib.media.UrlType
import com.blockchain.componentlib.tablerow.BalanceChangeTableRow
import com.blockchain.componentlib.tablerow.ValueChange
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.toDp
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.finproms.composables.RiskDisclaimerHeaderCard
import com.blockchain.koin.payloadScope
import com.blockchain.navigation.NavArgument
import com.blockchain.stringResources.R
import info.blockchain.balance.FormatPrecision
import org.koin.compose.viewmodel.koinViewModel

/**
 * Collects the view model's state in a lifecycle-aware way and sends LoadMemes once. Sorting and
 * display options appear only while the memes resource holds data. A Data result becomes the grid,
 * Loading becomes a centred spinner, and an Error draws nothing in the content area.
 */
@Composable
fun MemesCollectionScreen(
    openSettings: () -> Unit,
    launchQrScanner: () -> Unit,
    model: MemesCollectionViewModel = koinViewModel(scope = payloadScope),
) {
    val controller = localNavControllerProvider.current
    // Saved with rememberSaveable so the chosen layout survives configuration changes; the screen
    // always starts in grid mode.
    var displayType by rememberSaveable { mutableStateOf(DisplayType.Grid) }
    val viewState by model.viewState.collectAsStateLifecycleAware()
    // Keyed on Unit, so the load intent fires once each time this screen enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        model.onIntent(MemesCollectionIntent.LoadMemes)
    }
    Column(
        modifier = Modifier
            .background(AppTheme.colors.background)
            .padding(bottom = AppTheme.dimensions.smallSpacing),
    ) {
        val menuHeight = remember { mutableIntStateOf(0) }
        MenuOptionsScreen(
            modifier = Modifier.onGloballyPositioned { menuHeight.intValue = it.size.height },
            openSettings = openSettings,
            launchQrScanner = launchQrScanner,
        )
        RiskDisclaimerHeaderCard(modifier = Modifier.padding(bottom = AppTheme.dimensions.tinySpacing))
        // The toggles are tied to loaded data so that sort pills and the layout switch are not
        // offered before there are coins to reorder.
        if (viewState.memes.dataOrNull() != null) {
            SortingAndViewOptions(
                modifier = Modifier.padding(
                    start = AppTheme.dimensions.smallSpacing,
                    top = AppTheme.dimensions.tinySpacing,
                    end = AppTheme.dimensions.smallSpacing,
                ),
                type = displayType,
                sorting = viewState.sorting,
                sortingMap = viewState.sortingMap,
                onToggleDisplayType = { displayType = displayType.toggle() },
                onSortingSelected = { sorting -> model.onIntent(MemesCollectionIntent.UpdateSorting(sorting)) },
            )
            Spacer(Modifier.size(AppTheme.dimensions.standardSpacing))
        }
        // The tapped coin's network ticker is passed as ARG_ASSET_TICKER, so the destination
        // resolves the coin from that value alone.
        when (val memes = viewState.memes) {
            is DataResource.Data -> Grid(viewState.sorting, displayType, memes.data) { coin ->
                controller.navigateTo(
                    MemesDestination.MemeCoinView,
                    listOfNotNull(NavArgument("ARG_ASSET_TICKER", coin.assetInfo.networkTicker)),
                )
            }

            is DataResource.Error -> {
            }

            DataResource.Loading -> {
                // Fills the space left below the header and disclaimer so the indicator sits
                // centred in the content area rather than at the top.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    LoadingIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.primary,
                    )
                }
            }
        }
    }
}

/**
 * Both layouts share a single LazyVerticalGrid, and only the column count, spacing and item
 * content change. Items are keyed by network ticker, so every ticker in the list must be unique,
 * as lazy layouts reject duplicate keys.
 */
@Composable
private fun Grid(
    sorting: Sorting,
    type: DisplayType = DisplayType.List,
    list: List<MemeCoin>,
    function: (MemeCoin) -> Unit,
) {
    // The tracked screen name follows the current layout, so toggling between grid and list
    // reports a different screen.
    ComposableTracker(
        when (type) {
            DisplayType.Grid -> "MEMES_MOSAIC_SCREEN"
            DisplayType.List -> "MEMES_LIST_SCREEN"
        },
    ) {
        // Keyed on sorting, so choosing another sort creates a fresh grid state and scrolls back
        // to the top, while toggling the layout keeps the current scroll position.
        val mediaState = remember(sorting) { mutableStateOf(LazyGridState()) }
        // One logo size shared by every grid cell. It starts at 0, so on the first frame cards
        // have no top offset; each cell then writes its measured logo height here, and all cells
        // recompose with the same offset.
        val width = rememberSaveable { mutableStateOf(0) }

        val modifier = Modifier.background(
            AppTheme.colors.background,
        ).padding(horizontal = AppTheme.dimensions.smallSpacing).fillMaxWidth()

        // Grid cells get gaps on both axes, while list rows use no spacing so the rounded-corner
        // rows sit flush as one block.
        val spacedBy = when (type) {
            DisplayType.Grid -> {
                AppTheme.dimensions.smallSpacing
            }

            DisplayType.List -> {
                AppTheme.dimensions.noSpacing
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(type.columnCount),
            modifier = modifier,
            state = mediaState.value,
            contentPadding = PaddingValues(0.dp),
            verticalArrangement = Arrangement.spacedBy(spacedBy),
            horizontalArrangement = Arrangement.spacedBy(spacedBy),
        ) {
            when (type) {
                DisplayType.Grid -> {
                    items(
                        count = list.size,
                        key = { list[it].assetInfo.networkTicker },
                    ) { index ->
                        val coin = list[index]
                        // Each cell reads the shared size and reports its own. Because fixed
                        // columns give cells equal widths, the reported values agree and the state
                        // settles after one pass.
                        GridMemeCoin(
                            coin = coin,
                            width = width.value,
                            sorting = sorting,
                            onWidthChanged = {
                                width.value = it
                            },
                        ) {
                            function(coin)
                        }
                    }
                }

                DisplayType.List -> {
                    // Item placement is animated, so rows slide to their new positions when a sort
                    // change reorders the list.
                    roundedCornersItems(
                        items = list,
                        key = { it.assetInfo.networkTicker },
                        animateItemPlacement = true,
                    ) { coin ->
                        ListMemeCoin(
                            coin = coin,
                        ) { function(coin) }
                    }
                }
            }
            // Spans the full column count so the bottom spacer takes a whole row instead of a
            // single grid cell after the last coin.
            item(span = { GridItemSpan(type.columnCount) }) {
                when (type) {
                    DisplayType.Grid, DisplayType.List -> DashboardBottomSpacer()
                }
            }
        }
    }
}

/**
 * Maps a coin onto a balance table row: the name as title, abbreviated market cap as subtitle,
 * remote logo, full-precision price, and the 24h change.
 */
@Composable
private fun ListMemeCoin(
    coin: MemeCoin,
    function: () -> Unit,
) {
    val modifier = Modifier.background(AppTheme.colors.backgroundSecondary)

    BalanceChangeTableRow(
        modifier = modifier,
        title = coin.name,
        subtitle = coin.price24h?.marketCap?.toStringWithSymbol(abbreviate = true),
        icon = StackedIcon.SingleIcon(
            ImageResource.Remote(
                coin.assetInfo.logo,
            ),
        ),
        value = coin.price24h?.currentRate?.price?.let {
            // When price24h, its rate or its price is missing, the row receives Loading instead of
            // Data. valueChange becomes null only when price24h itself is absent.
            DataResource.Data(
                it.toStringWithSymbol(
                    precision = FormatPrecision.Full,
                ),
            )
        } ?: DataResource.Loading,
        valueChange = coin.price24h?.let {
            DataResource.Data(
                ValueChange.fromValue(it.delta24h),
            )
        },
        onClick = function,
    )
}

/**
 * Draws one pill per sortingMap entry, each with weight 0.5 so two entries split the width, then a
 * square button that toggles the layout. A pill tap only reports its category; the direction shown
 * comes back from the map.
 */
@Composable
private fun SortingAndViewOptions(
    modifier: Modifier,
    type: DisplayType,
    sorting: Sorting,
    sortingMap: Map<Category, SortingType>,
    onToggleDisplayType: () -> Unit,
    onSortingSelected: (Category) -> Unit,
) {
    Row(modifier.fillMaxWidth()) {
        // Pills appear in the map's iteration order, and the selected one is the entry whose key
        // equals sorting.method.
        sortingMap.forEach { map ->
            val large = AppTheme.shapes.large
            // The border is always drawn and only its colour animates between primary and
            // transparent, so selecting a pill never changes its size or shifts the row.
            val borderColor = animateColorAsState(
                if (sorting.method == map.key) AppTheme.colors.primary else Color.Transparent,
                label = "",
            )
            Row(
                modifier = Modifier
                    .weight(0.5F)
                    .background(
                        color = AppTheme.colors.backgroundSecondary,
                        shape = AppTheme.shapes.large,
                    )
                    .border(1.dp, borderColor.value, large)
                    .clickableNoEffect { onSortingSelected(map.key) }
                    .padding(
                        horizontal = AppTheme.dimensions.smallSpacing,
                        vertical = AppTheme.dimensions.verySmallSpacing,
                    ),

                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,

            ) {
                // The down arrow turns 180 degrees to point up for ascending order; any other
                // sorting type leaves it at 0 degrees.
                val animateFloatAsState by animateFloatAsState(
                    targetValue = if (map.value == SortingType.Ascending) 180F else 0F,
                    label = "",
                )
                // Only Category.Price gets the 24h price label; every other category is labelled
                // as market cap.
                Text(
                    text = if (map.key == Category.Price) {
                        stringResource(id = R.string.price_24h)
                    } else {
                        stringResource(R.string.mkt_cap)
                    },
                    modifier = Modifier.weight(1F),
                    color = AppTheme.colors.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.paragraph2,
                )
                Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
                Image(
                    Icons.ArrowDown.withTint(AppTheme.colors.primary),
                    modifier = Modifier.rotate(animateFloatAsState),

                )
            }
            // Also added after the last pill, which keeps the pills apart from the layout toggle
            // button.
            Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))
        }
        Box(
            modifier = Modifier
                .clickableNoEffect { onToggleDisplayType() }
                .background(
                    color = AppTheme.colors.backgroundSecondary,
                    shape = AppTheme.shapes.large,
                )
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.verySmallSpacing,
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The icon reflects the current mode, showing the grid icon while the grid is active.
            Image(
                if (type == DisplayType.Grid) {
                    Icons.Grid
                        .withSize(AppTheme.dimensions.standardSpacing)
                        .withTint(AppColors.title)
                } else {
                    Icons.Activity
                        .withSize(AppTheme.dimensions.standardSpacing)
                        .withTint(AppColors.title)
                },
                modifier = Modifier,
            )
        }
    }
}

/**
 * Stacks a card and a circular logo in one box, with the logo drawn last so it overlaps the card's
 * top edge. The width parameter is the shared logo size from the grid. Half of it pushes the card
 * down, and half plus a small gap pushes the text below the logo.
 */
@Composable
internal fun GridMemeCoin(
    coin: MemeCoin,
    width: Int,
    sorting: Sorting,
    onWidthChanged: (Int) -> Unit,
    onClick: () -> Unit,
) {

    // Height equals width divided by 0.73; for example, a 146 px wide cell is 200 px tall.
    val modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(0.73F)

    // The click sits on the outer box, so taps on the card, the text or the overlapping logo all
    // open the coin.
    Box(modifier.clickableNoEffect { onClick() }) {
        Box {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    // the card starts halfway down the logo so the logo overlaps its top edge
                    .padding(top = width.toDp() / 2),
                shape = AppTheme.shapes.large,
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.backgroundSecondary),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth().padding(
                            top = width.toDp() / 2 + AppTheme.dimensions.verySmallSpacing,
                            bottom = AppTheme.dimensions.smallSpacing,
                        ),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallestSpacing),
                        text = coin.name,
                        color = AppTheme.colors.title,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.typography.paragraph3,
                    )
                    // The price line is left out entirely when price24h, its rate or its price is
                    // missing.
                    coin.price24h?.currentRate?.price?.let {
                        Text(
                            modifier = Modifier.padding(top = AppTheme.dimensions.tinySpacing),
                            text = it.toStringWithSymbol(precision = FormatPrecision.Full),
                            color = AppTheme.colors.title,
                            style = AppTheme.typography.paragraph3,
                        )
                    }

                    // Under market-cap sorting the cell shows the abbreviated cap and omits it
                    // when the cap is null. Under any other sorting it shows the 24h change as a
                    // percentage in the change's own colour.
                    coin.price24h?.let {
                        when (sorting) {
                            is Sorting.MarketCap -> {
                                it.marketCap?.toStringWithSymbol(abbreviate = true)?.let { cap ->
                                    InfoText(stringResource(R.string.memezone_mkt_cap, cap), AppTheme.colors.body)
                                }
                            }

                            else -> {
                                ValueChange.fromValue(it.delta24h)
                                    .let { change ->
                                        InfoText(
                                            change.formatPercentageWithIndicator,
                                            change.color,
                                        )
                                    }
                            }
                        }
                    }
                }
            }

            // The logo is square and clipped to a circle, and it reports its height as the shared
            // size. Since the side is the cell width minus the horizontal padding, a 300 px logo
            // moves the card down by 150 px and its text by 150 px plus a small gap.
            val mediaModifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(CircleShape)
                .onGloballyPositioned { onWidthChanged(it.size.height) }

            // Padding comes before the shadow so the circular shadow follows the inset logo, not
            // the full cell width.
            val assetModifier = Modifier
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                )
                .shadow(elevation = 5.dp, shape = CircleShape)

            Box(modifier = assetModifier) {
                // The logo loads as a GIF cropped to fill the circle. If loading fails, the
                // default drawable is shown instead.
                AsyncMediaItem(
                    modifier = mediaModifier
                        .background(
                            color = AppTheme.colors.backgroundSecondary,
                            shape = CircleShape,
                        ),
                    url = coin.assetInfo.logo,
                    urlType = UrlType.GIF,
                    contentScale = ContentScale.Crop,
                    onErrorDrawable = com.blockchain.componentlib.R.drawable.default_nft,
                )
            }
        }
    }
}

/**
 * Centred caption text under the price; the colour defaults to the surrounding content colour when
 * none is given.
 */
@Composable
private fun InfoText(text: String, color: Color = LocalContentColor.current) {
    Text(
        modifier = Modifier.padding(top = AppTheme.dimensions.smallestSpacing),
        text = text,
        color = color,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.caption2,
    )
}
