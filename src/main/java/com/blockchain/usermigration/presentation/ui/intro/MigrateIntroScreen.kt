/*
 * Shows the intro step of the account upgrade: a list of points the user must each tick, a terms
 * link and an Upgrade button. MigrateIntroScreen asks MigrateIntroViewModel for data, collects its
 * view state and turns its navigation events into the caller's navigation callbacks.
 * MigrateIntroLayout keeps the ticked state of each row locally and enables the button only once
 * every row is ticked. A click on the button goes back to the view model as UpgradeClicked, and
 * the loading flag from the view state drives the button state.
 */
package com.blockchain.usermigration.presentation.ui.intro

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.control.Checkbox
import com.blockchain.componentlib.control.CheckboxState
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.sheets.SheetFloatingHeader
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import com.blockchain.usermigration.MigrationFailedError
import com.blockchain.usermigration.presentation.ui.common.MigrationNavEvent
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun MigrateIntroScreen(
    onBackClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    navigateToCurrenciesMigration: () -> Unit,
    navigateToMigrationInProgress: () -> Unit,
    navigateToMigrationFailed: (error: MigrationFailedError) -> Unit,
    model: MigrateIntroViewModel = koinViewModel(scope = payloadScope)
) {
    val lifecycleOwner = LocalLifecycleOwner.current

    // Remembered on the flow and lifecycle owner so recomposition does not wrap the flow again;
    // flowWithLifecycle collects upstream only while the lifecycle is at least STARTED, so
    // navigation callbacks never fire while the screen is stopped.
    val navEventsFlowLifecycleAware = remember(model.navigationEventFlow, lifecycleOwner) {
        model.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    val state: MigrationIntroViewState by model.viewState.collectAsStateLifecycleAware()

    // Keyed on the model, so collection starts once per view model instance; collectLatest cancels
    // any unfinished handler when a newer event arrives.
    LaunchedEffect(key1 = model) {
        navEventsFlowLifecycleAware.collectLatest {
            when (it) {
                MigrationNavEvent.CurrenciesConsolidation -> navigateToCurrenciesMigration()
                MigrationNavEvent.MigrationInProgress -> navigateToMigrationInProgress()
                is MigrationNavEvent.MigrationFailed -> navigateToMigrationFailed(it.error)
            }
        }
    }

    // Runs on entering composition and again whenever a different model instance is supplied, so
    // data loading is requested once per model while the screen stays composed.
    LaunchedEffect(model) {
        model.onIntent(MigrationIntroIntent.LoadData)
    }

    // The view model's items are converted to an ImmutableList so the layout receives the
    // ImmutableList type it declares for its items parameter.
    MigrateIntroLayout(
        isLoading = state.isLoading,
        items = state.items.toImmutableList(),
        onCloseClicked = onCloseClicked,
        onBackClicked = onBackClicked,
        onUpgradeClicked = remember(model) { { model.onIntent(MigrationIntroIntent.UpgradeClicked) } }
    )
}

@Composable
private fun MigrateIntroLayout(
    isLoading: Boolean,
    items: ImmutableList<IntroItems>,
    onCloseClicked: () -> Unit,
    onBackClicked: () -> Unit,
    onUpgradeClicked: () -> Unit
) {

    val context = LocalContext.current
    // Keyed on items, so a change in the items list rebuilds every row unchecked; otherwise ticks
    // survive recomposition and go through saved-state restore. Titles and explanations are read
    // from resources only when the rows are built.
    var checkedItems by rememberSaveable(items) {
        mutableStateOf(
            items.map {
                // Each IntroItems value maps to one row with its own title and explanation, and
                // the output keeps the input order. For example, [SUPPORTED_ASSETS, DEFI_WALLET]
                // gives two unchecked rows in that order.
                when (it) {
                    IntroItems.SUPPORTED_ASSETS -> UpgradeCheckItem(
                        title = context.getString(R.string.supported_assets),
                        explanation = context.getString(R.string.supported_assets_description),
                        isChecked = false
                    )

                    IntroItems.FIAT_TO_BTC -> UpgradeCheckItem(
                        title = context.getString(R.string.fiat_to_btc_title),
                        explanation = context.getString(R.string.fiat_to_btc_description),
                        isChecked = false
                    )

                    IntroItems.ENHANCED_TRANSACTIONS -> UpgradeCheckItem(
                        title = context.getString(R.string.enhanced_transactions),
                        explanation = context.getString(R.string.enhanced_transactions_expl),
                        isChecked = false
                    )

                    IntroItems.MIGRATION_PERIOD -> UpgradeCheckItem(
                        title = context.getString(R.string.migration_period),
                        explanation = context.getString(R.string.migration_period_expl),
                        isChecked = false
                    )

                    IntroItems.HISTORICAL_DATA -> UpgradeCheckItem(
                        title = context.getString(R.string.historical_data),
                        explanation = context.getString(R.string.historical_data_expl),
                        isChecked = false
                    )

                    IntroItems.DEFI_WALLET -> UpgradeCheckItem(
                        title = context.getString(R.string.defi_wallet_migr),
                        explanation = context.getString(R.string.defi_wallet_migr_expl),
                        isChecked = false
                    )
                }
            }
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header with an empty title that only provides the close and back actions.
        SheetFloatingHeader(
            icon = StackedIcon.None,
            title = "",
            onCloseClick = onCloseClicked,
            onBackPress = onBackClicked
        )

        // weight(1f) gives the list all height left over in the Column, so PinnedBottomLayout
        // stays below it at the bottom of the screen.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
            }

            item {
                Text(
                    text = stringResource(id = R.string.migration_title),
                    style = AppTheme.typography.title3,
                    color = AppTheme.colors.title,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing)
                )
            }

            item {
                Spacer(modifier = Modifier.height(AppTheme.dimensions.smallSpacing))
            }

            // Rows come from local checkedItems and not from the view model, so ticking a row
            // never reaches the view model.
            roundedCornersItems(
                items = checkedItems,
            ) { item ->
                CheckedItemRow(
                    item = item,
                    onCheckedChange = { newChecked ->
                        checkedItems = checkedItems.map {
                            // The tapped row is found by equals against the captured item, so any
                            // rows that compare equal to it flip together; the list is replaced
                            // and not mutated so the state write triggers recomposition.
                            if (it == item) {
                                item.copy(isChecked = newChecked)
                            } else {
                                it
                            }
                        }
                    }
                )
            }
        }

        // upgrading is only allowed once every item has been acknowledged
        val checkedItemsSize = checkedItems.all { it.isChecked }

        // all() is true on an empty list, so with no items the button is enabled straight away.
        PinnedBottomLayout(
            enabled = checkedItemsSize,
            onUpgradeClick = onUpgradeClicked,
            isLoading = isLoading
        )
    }
}

@Composable
private fun TermsAndConditionAgreement(modifier: Modifier = Modifier) {
    // Builds a two-line text, the agreement sentence in body color and then the link text in
    // primary color, and opens the annotated address when the link text is tapped.
    val termsAndCondition = stringResource(
        id = R.string.bakkt_agreement_for_terms_and_conditions
    )

    val termsAgreement = stringResource(id = R.string.bakkt_user_agreement_link)

    val spanStyleTermsAndCondition = SpanStyle(
        color = AppTheme.colors.body
    )

    val spanStyleTermsAgreement = SpanStyle(
        color = AppTheme.colors.primary
    )

    val context = LocalContext.current

    val annotatedString = buildAnnotatedString {
        withStyle(spanStyleTermsAndCondition) {
            append(termsAndCondition)
        }

        // The newline puts the link text on its own line.
        withStyle(spanStyleTermsAndCondition) {
            append("\n")
        }

        withStyle(spanStyleTermsAgreement) {
            // The annotation starts where the link text begins and covers the rest of the string,
            // and the link text is the last thing appended.
            pushStringAnnotation(
                tag = "URL",
                annotation = "https://bakkt.com/user-agreement-blockchain"
            )
            append(termsAgreement)
        }
    }

    // getStringAnnotations with start equal to end returns the annotations covering the tapped
    // character. Taps on the sentence or the newline find none and do nothing; the tag is not
    // filtered, but only one annotation exists.
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                start = offset,
                end = offset
            ).firstOrNull()?.let {
                val url = it.item
                context.openUrl(url)
            }
        },
        modifier = modifier,
        style = AppTheme.typography.mini.copy(textAlign = TextAlign.Center)
    )
}

@Composable
internal fun CheckedItemRow(item: UpgradeCheckItem, onCheckedChange: (Boolean) -> Unit) {
    // Expansion is held in plain remember, so a row collapses again when it leaves composition,
    // for example after scrolling out of the lazy list.
    var isExpanded by remember { mutableStateOf(false) }
    val angleState = remember { mutableFloatStateOf(0f) }
    val animatedAngle = remember { Animatable(angleState.floatValue) }

    // rotates the chevron when the explanation is expanded or collapsed
    LaunchedEffect(key1 = isExpanded) {
        // Relaunched on each toggle, which cancels any running animation and animates from the
        // current angle. It reaches 180 degrees when expanded and 0 when collapsed, so a quick
        // second tap reverses smoothly mid-turn.
        animatedAngle.animateTo(
            targetValue = if (isExpanded) 180f else 0f,
            block = {
                angleState.floatValue = value
            }
        )
    }

    Row(
        modifier = Modifier
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.smallSpacing
            )
            .background(color = AppColors.backgroundSecondary)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The checkbox holds no state of its own: its look comes only from item.isChecked, so it
        // changes only when the parent replaces the row list.
        Checkbox(
            state = if (item.isChecked) {
                CheckboxState.Checked
            } else {
                CheckboxState.Unchecked
            },
            onCheckedChange = onCheckedChange
        )

        Spacer(modifier = Modifier.width(AppTheme.dimensions.smallSpacing))

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = AppTheme.dimensions.smallSpacing),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.title,
                color = AppTheme.colors.title,
                style = AppTheme.typography.paragraph3
            )

            // The explanation is composed only while expanded, and AnimatedVisibility animates it
            // in and out.
            AnimatedVisibility(
                visible = isExpanded,
            ) {
                Text(
                    modifier = Modifier
                        .padding(vertical = AppTheme.dimensions.minusculeSpacing),
                    text = item.explanation,
                    color = AppTheme.colors.body,
                    style = AppTheme.typography.caption2
                )
            }
        }

        // Only the chevron toggles expansion; tapping the title or explanation does nothing. The
        // rotation comes from animatedAngle.
        Image(
            modifier = Modifier
                .clickableNoEffect {
                    isExpanded = !isExpanded
                }
                .rotate(animatedAngle.value),
            imageResource = Icons.ChevronDown.withTint(AppColors.muted)
        )
    }
}

@Composable
private fun PinnedBottomLayout(
    enabled: Boolean,
    onUpgradeClick: () -> Unit,
    isLoading: Boolean
) {
    Column(
        modifier = Modifier
            .background(color = AppColors.background)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.smallSpacing
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        TermsAndConditionAgreement(
            modifier = Modifier
                .padding(bottom = AppTheme.dimensions.tinySpacing)
        )

        // Loading takes priority over enabled. For example, isLoading=true with enabled=false
        // shows Loading, isLoading=false with enabled=true shows Enabled, and both false shows
        // Disabled.
        PrimaryButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.upgrade),
            state = when {
                isLoading -> ButtonState.Loading
                enabled -> ButtonState.Enabled
                else -> ButtonState.Disabled
            },
            onClick = onUpgradeClick
        )
    }
}
