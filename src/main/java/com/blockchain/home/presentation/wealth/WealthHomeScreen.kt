/*
 * Builds the wealth home tab in Jetpack Compose. WealthHome gets WealthHomeViewModel and a
 * custodial AssetsViewModel from Koin. It passes each loaded balance, and the theme and opt-in
 * requests raised by lifecycle events, to the view model as intents. It also runs navigation
 * events through mviScreenCollector while the screen is at least started. It then hands the view
 * state to the stateless WealthHomeScreen, whose LazyColumn switches its sections on hasWealthTag:
 * members see the chat card, the experience and offer cards and a floating chat button, while
 * others see a progress bar toward the threshold and a call to action. Every click goes back up
 * through callbacks.
 */
package com.blockchain.home.presentation.wealth

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.chrome.localChromePillProvider
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.base.AppUtilAPI
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.componentlib.basic.AppDivider
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.componentlib.button.PrimarySmallButton
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.DefaultAppTheme
import com.blockchain.componentlib.theme.StandardSpacer
import com.blockchain.componentlib.theme.WealthTheme
import com.blockchain.componentlib.utils.ComposableTracker
import com.blockchain.componentlib.utils.buttonClickedSideEffectProvider
import com.blockchain.componentlib.utils.clickable
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.data.dataOrNull
import com.blockchain.domaincomponents.assets.AssetsViewModel
import com.blockchain.home.presentation.R as HomeR
import com.blockchain.home.presentation.navigation.HomeDestination
import com.blockchain.home.presentation.navigation.navigateToWealthTerms
import com.blockchain.home.presentation.ondo.formatOndoOfferClosesDate
import com.blockchain.home.wealth.WealthChatConfiguration
import com.blockchain.home.wealth.WealthExperience
import com.blockchain.home.wealth.WealthLegal
import com.blockchain.koin.allTokens
import com.blockchain.koin.payloadScope
import com.blockchain.componentlib.uiTestTag
import com.blockchain.presentation.screensections.SectionSize
import com.blockchain.stringResources.R
import com.blockchain.walletmode.WalletMode
import info.blockchain.balance.Money
import java.math.BigDecimal
import java.math.MathContext
import kotlinx.coroutines.flow.collectLatest
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Shared palette and sizes, declared as public top-level values so code outside this file can read
 * them too; bgColor is both the list background and the text colour of the chat button.
 */
val bgColor = Color(0xFF07080D)
val textColor = Color(0xFFFFFFFF)
val mutedColor = Color(0xFF677184)
val smallButtonBgColor = Color(0xFFDFE3EB)
val smallButtonTextColor = Color(0xFF20242C)
val largeButtonBgColor = Color(0xFF20242C)
val ondoAccentColor = Color(0xFFB68F7C)
val ondoBadgeColor = Color(0xFF2C7250)
val ondoBadgeSize = 28.dp
val ondoCardHeight = 81.dp
/**
 * Bottom offset of the floating chat button from the lower edge of the screen.
 */
val fabPadding = 124.dp

/**
 * Stateful entry point: every Koin lookup here goes through payloadScope, and both view models
 * survive recomposition because koinViewModel keeps them in the current ViewModelStoreOwner.
 */
@Composable
fun WealthHome() {
    val viewModel = koinViewModel<WealthHomeViewModel>(scope = payloadScope)
    // The key keeps this AssetsViewModel apart from other AssetsViewModel instances in the same
    // store; the parameters are only used when the instance is first created, so a later lookup
    // with the same key gets the existing instance back whatever parameters it passes.
    val balanceViewModel = koinViewModel<AssetsViewModel>(
        key = "CUSTODIALassets",
        qualifier = allTokens,
        scope = payloadScope,
        parameters = { parametersOf(WalletMode.CUSTODIAL, SectionSize.Limited(7), true) },
    )
    val balanceViewState by balanceViewModel.viewState.collectAsStateLifecycleAware()

    val context = LocalContext.current
    val navController = localNavControllerProvider.current
    val pill = localChromePillProvider.current
    val coroutineScope = rememberCoroutineScope()
    val api: AppUtilAPI = koinInject()
    val buttonClicked: (UiEventProperties) -> Unit = buttonClickedSideEffectProvider()

    // Keyed on Unit, so it runs once when WealthHome enters composition and not on recomposition;
    // the onboarding check goes out before the theme switch.
    LaunchedEffect(Unit) {
        viewModel.onIntent(WealthHomeIntent.ShowOnboardingIfRequired)
        viewModel.onIntent(WealthHomeIntent.UpdateTheme(WealthTheme))
    }

    // Read here so it can key the effect below, which restarts whenever this balance object
    // changes.
    val total = balanceViewState.balance?.balance

    LaunchedEffect(total) {
        // Only balances that dataOrNull turns into a value reach the view model; any other state
        // is dropped, so the view model hears nothing until a value arrives.
        balanceViewState.balance?.balance?.dataOrNull()?.let {
            viewModel.onIntent(WealthHomeIntent.SetBalance(it))
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner so the observer moves with it; onDispose removes it, which
    // stops these intents once the screen leaves composition. addObserver replays events up to the
    // current state, so a screen composed while already resumed gets ON_RESUME straight away.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    // Every return to the foreground reapplies the wealth theme and reloads the
                    // opt-in status, so hasOptedIn, which drives the experience button, is
                    // refreshed each time.
                    viewModel.onIntent(WealthHomeIntent.UpdateTheme(WealthTheme))
                    viewModel.onIntent(WealthHomeIntent.LoadOptInStatus)
                }
                Lifecycle.Event.ON_STOP -> {
                    // Stopping switches the view model to DefaultAppTheme; the next ON_RESUME
                    // switches it back to WealthTheme.
                    viewModel.onIntent(WealthHomeIntent.UpdateTheme(DefaultAppTheme))
                }
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // remember keeps one lifecycle-bound flow per event flow and owner, so a new one is not built
    // on each recomposition; flowWithLifecycle only lets events through while the lifecycle is at
    // least STARTED.
    val navEventDriver = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }
    // collectLatest cancels the handling of an event that is still running when the next one
    // arrives, so only the newest navigation event is sure to finish.
    LaunchedEffect(viewModel) {
        navEventDriver.collectLatest(
            viewModel.mviScreenCollector(
                context = context,
                navController = navController,
                uiSideEffect = buttonClicked,
                pill = pill,
                appUtilAPI = api,
                coroutineScope = coroutineScope,
            ),
        )
    }

    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    // The tracker name follows hasWealthTag, so members and non-members are reported under
    // separate names.
    ComposableTracker(if (viewState.hasWealthTag) "VIP_MEMBER_HOME" else "PRE_VIP_MEMBER_HOME") {
        // With no wealth config loaded, the threshold falls back to zero and the experience and
        // chat configuration to null. Members then get no chat card and, unless the pre-IPO card
        // is allowed, the empty experience state.
        WealthHomeScreen(
            totalCustodialBalance = viewState.totalCustodialBalance,
            totalRemainingBeforeWealth = viewState.totalRemainingBeforeWealth,
            reducedRemainingBeforeWealth = viewState.reducedRemainingBeforeWealth,
            thresholdBalance = viewState.wealthConfig?.threshold ?: BigDecimal.ZERO,
            wealthExperience = viewState.wealthConfig?.experience,
            hasWealthTag = viewState.hasWealthTag,
            hasOptedIn = viewState.hasOptedIn,
            canShowOndoPreIpo = viewState.showOndoPreIpo,
            wealthChatConfiguration = viewState.wealthConfig?.chatConfiguration,
            isGeneratingZendeskJwt = viewState.isZendeskLoading,
            onOpenWealthChat = { viewModel.onIntent(WealthHomeIntent.OpenWealthChat) },
            onOpenUrl = { viewModel.onIntent(WealthHomeIntent.OpenUrl) },
            onOpenExperienceUrl = { url -> viewModel.onIntent(WealthHomeIntent.OpenExperienceUrl(url)) },
            onOpenOndoPreIpo = { navController.navigateTo(HomeDestination.OndoPreIpo) },
            onOpenWealthTerms = { cta, markdown -> navController.navigateToWealthTerms(cta, markdown) },
            onUiEvent = buttonClicked,
        )
    }
}

/**
 * Stateless layout: every value arrives as a parameter and every action leaves through a callback,
 * so it can be composed without any view model.
 */
@Composable
fun WealthHomeScreen(
    totalCustodialBalance: Money?,
    totalRemainingBeforeWealth: Money?,
    reducedRemainingBeforeWealth: String?,
    thresholdBalance: BigDecimal,
    wealthExperience: WealthExperience?,
    hasWealthTag: Boolean,
    hasOptedIn: Boolean,
    canShowOndoPreIpo: Boolean,
    wealthChatConfiguration: WealthChatConfiguration?,
    isGeneratingZendeskJwt: Boolean,
    onOpenWealthChat: () -> Unit,
    onOpenUrl: () -> Unit,
    onOpenExperienceUrl: (String) -> Unit,
    onOpenOndoPreIpo: () -> Unit,
    onOpenWealthTerms: (String, String) -> Unit,
    onUiEvent: (UiEventProperties) -> Unit,
) {
    // Scroll state is kept here so the derived visibility below can watch which items are laid
    // out.
    val state = rememberLazyListState()
    // true while the inline chat item is on screen, which hides the floating chat button
    val showStaticButton by remember {
        // derivedStateOf reads layoutInfo on every scroll frame but only notifies readers when the
        // boolean flips, so the floating button only reacts when the chat card enters or leaves
        // the viewport. When the configuration is null the keyed item is never added, the value
        // stays false and the button stays visible.
        derivedStateOf {
            state.layoutInfo.visibleItemsInfo.any { item -> item.key == "wealth_chat" }
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The list fills the Box and paints bgColor behind every item; the floating button is a
        // later child of the same Box, so it is drawn above the list.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(bgColor),
            state = state,
        ) {
            item {
                // spacer for tinted heading
            }

            // The welcome line inside the logo is shown only for members.
            item {
                WealthLogo(hasWealthTag)
            }

            // Members get the chat card and non-members the progress bar; a null configuration or
            // a null balance leaves that slot out instead of showing a placeholder.
            if (hasWealthTag) {
                wealthChatConfiguration?.let {
                    // This key must match the one showStaticButton looks for.
                    item(key = "wealth_chat") {
                        WealthChat(
                            configuration = it,
                            isGeneratingZendeskJwt = isGeneratingZendeskJwt,
                            onChatClick = onOpenWealthChat,
                        )
                    }
                }
            } else {
                totalCustodialBalance?.let {
                    item {
                        WealthProgress(
                            totalCustodialBalance = totalCustodialBalance,
                            totalRemainingBeforeWealth = totalRemainingBeforeWealth,
                            reducedRemainingBeforeWealth = reducedRemainingBeforeWealth,
                            threshold = thresholdBalance,
                        )
                    }
                }
            }

            item {
                WealthPerksHeader(hasWealthTag = hasWealthTag)
            }

            // Each perk row gets its position so WealthPerkRow can take the label at the same
            // index of the string array; the enum order and the array order must match.
            itemsIndexed(WealthPerks.entries) { index, perk ->
                WealthPerkRow(perk, index)
            }

            if (hasWealthTag) {
                // Always added for members; with no experience and no pre-IPO offer it renders
                // only its padded, empty column.
                item {
                    WealthExperience(
                        experience = wealthExperience,
                        hasOptedIn = hasOptedIn,
                        canShowOndoPreIpo = canShowOndoPreIpo,
                        onExternalUrl = onOpenExperienceUrl,
                        onOndoClick = onOpenOndoPreIpo,
                        onLegal = { onOpenWealthTerms(it.cta, it.markdown) },
                    )
                }
                // This is added after the experience item only when neither an experience nor
                // the Ondo offer is available.
                if (wealthExperience == null && !canShowOndoPreIpo) {
                    item {
                        WealthExperienceEmptyState()
                    }
                }
            } else {
                item {
                    // Non-members get the call to action, which sends OpenUrl to the view model.
                    WealthCTA { onOpenUrl() }
                }
            }

            item {
                // spacer for tab bar
            }
        }

        // The floating chat button exists only for members, matching the chat card above.
        if (hasWealthTag) {
            // Scales in from zero and out to zero over 300 ms, anchored to the bottom end and
            // raised by fabPadding.
            AnimatedVisibility(
                visible = !showStaticButton,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = AppTheme.dimensions.smallSpacing)
                    .padding(bottom = fabPadding),
                enter = scaleIn(
                    animationSpec = tween(durationMillis = 300),
                    initialScale = 0f,
                ),
                exit = scaleOut(
                    animationSpec = tween(durationMillis = 300),
                    targetScale = 0f,
                ),
            ) {
                // Records the click event before opening the chat, which is the same action the
                // inline chat button triggers.
                FloatingActionButton(
                    onClick = {
                        onUiEvent(UiEventProperties("VIP_FLOATING_CHAT_BUTTON_CLICKED"))
                        onOpenWealthChat()
                    },
                    modifier = Modifier.uiTestTag("WEALTH_FAB"),
                    shape = CircleShape,
                    containerColor = Color.White,
                    contentColor = Color.Black,
                ) {
                }
            }
        }
    }
}

/**
 * Stacks three layers in one Box: the header image stretched to full width, a translucent black
 * overlay, and a centred column with the optional welcome line above the logo.
 */
@Composable
fun WealthLogo(showWelcome: Boolean) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        Image(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentScale = ContentScale.FillBounds,
            imageResource = ImageResource.Local(id = HomeR.drawable.ic_wealth_header),
        )

        // matchParentSize gives the overlay the Box's size, which the image sets, without taking
        // part in measuring that size.
        Spacer(
            modifier = Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = 0.2f)),
        )

        Column(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (showWelcome) {
                Text(
                    modifier = Modifier.padding(vertical = AppTheme.dimensions.minusculeSpacing),
                    text = stringResource(R.string.wealth_welcome),
                    style = AppTheme.typography.wealthBody1,
                    color = textColor,
                )
            }

            Image(
                modifier = Modifier.wrapContentSize(),
                contentScale = ContentScale.Fit,
                imageResource = ImageResource.Local(id = HomeR.drawable.bw_logo_vertical),
            )
        }
    }
}

/**
 * Pre-IPO offer card: a fixed-height, rounded image banner that calls onClick when tapped. Under
 * it is a description line that sits outside the clickable Box, so taps on the text do nothing.
 */
@Composable
private fun WealthOndoExclusiveExperience(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StandardSpacer()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(ondoCardHeight)
                .clip(RoundedCornerShape(AppTheme.dimensions.mediumSpacing))
                .clickable(id = "ONDO_WEALTH_EXPERIENCE", onClick = onClick),
            contentAlignment = Alignment.TopStart,
        ) {
            // FillWidth scales the banner to the card width; the Box's clip cuts off anything
            // taller than ondoCardHeight.
            Image(
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillWidth,
                imageResource = ImageResource.Local(id = HomeR.drawable.ondo_preipo_header),
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimensions.smallSpacing),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The date from formatOndoOfferClosesDate is filled into the offer string's
                // placeholder on each composition.
                Text(
                    text = stringResource(
                        R.string.ondo_wealth_limited_offer,
                        formatOndoOfferClosesDate(),
                    ),
                    color = ondoAccentColor,
                    style = AppTheme.typography.wealthCaption3,
                )

                Spacer(Modifier.height(AppTheme.dimensions.smallestSpacing))

                Text(
                    text = stringResource(R.string.ondo_upsell_title),
                    color = textColor,
                    style = AppTheme.typography.wealthTitle3,
                )
            }
        }

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AppTheme.dimensions.tinySpacing),
            text = stringResource(R.string.ondo_wealth_card_description),
            color = textColor,
            style = AppTheme.typography.wealthBody1DefFeatureSettings,
        )
    }
}

/**
 * Non-member call to action: the whole rounded surface and the small button inside it both invoke
 * onClick, so a tap anywhere on the card behaves like the button.
 */
@Composable
fun WealthCTA(
    onClick: () -> Unit = {},
) {
    Row(
        modifier = Modifier.padding(vertical = AppTheme.dimensions.mediumSpacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The padding comes before clickable in the chain, so the margins around the card do not
        // react to taps.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .padding(
                    top = AppTheme.dimensions.tinySpacing,
                    bottom = AppTheme.dimensions.mediumSpacing,
                )
                .clickable(id = "PRE_VIP_MEMBER_CHAT_BUTTON_CLICKED") { onClick.invoke() },
            shape = AppTheme.shapes.extraLarge,
            color = largeButtonBgColor,
            content = {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = AppTheme.dimensions.smallSpacing)
                            .padding(vertical = AppTheme.dimensions.smallSpacing),
                        text = stringResource(R.string.wealth_CTA_description),
                        style = AppTheme.typography.wealthBody2WhiteHigh,
                    )

                    // The two horizontal paddings add up, giving smallestSpacing plus smallSpacing
                    // on each side.
                    PrimarySmallButton(
                        modifier = Modifier
                            .wrapContentSize()
                            .padding(horizontal = AppTheme.dimensions.smallestSpacing)
                            .padding(horizontal = AppTheme.dimensions.smallSpacing)
                            .padding(vertical = AppTheme.dimensions.tinySpacing)
                            .uiTestTag("WEALTH_CTA_BUTTON"),
                        text = stringResource(R.string.wealth_CTA),
                        backgroundColor = smallButtonBgColor,
                        borderColor = smallButtonBgColor,
                        textColor = smallButtonTextColor,
                        onClick = onClick,
                    )

                    Spacer(Modifier.width(AppTheme.dimensions.smallestSpacing))
                }
            },
        )
    }
}

/**
 * Member chat card: a title, then a bordered row with an icon, a two-line message and a start
 * button whose state follows isGeneratingZendeskJwt.
 */
@Composable
fun WealthChat(
    configuration: WealthChatConfiguration,
    isGeneratingZendeskJwt: Boolean,
    onChatClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
            text = stringResource(R.string.wealth_chat_title),
            style = AppTheme.typography.wealthTitle,
            color = textColor,
        )

        Row(
            modifier = Modifier
                .border(
                    BorderStroke(1.dp, AppTheme.colors.wealthDividerColor),
                    RoundedCornerShape(AppTheme.dimensions.tinySpacing),
                )
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(AppTheme.dimensions.smallSpacing))

            Image(
                modifier = Modifier.size(AppTheme.dimensions.xHugeSpacing),
                contentScale = ContentScale.Fit,
                imageResource = ImageResource.Local(id = HomeR.drawable.ic_wealth_multi_rm),
            )

            Spacer(Modifier.width(AppTheme.dimensions.tinySpacing))

            // weight(1f) gives the message whatever width the icon and button leave. autoSize
            // steps the font down 1 sp at a time from the body size, to no less than 9 sp, until
            // the text fits. minLines keeps two lines of height even for a short message, so the
            // row height stays the same.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = AppTheme.dimensions.verySmallSpacing),
                text = stringResource(R.string.wealth_chat_message_rm),
                style = AppTheme.typography.wealthBody2,
                color = textColor,
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 9.sp,
                    maxFontSize = AppTheme.typography.wealthBody2.fontSize,
                    stepSize = 1.sp,
                ),
                maxLines = 2,
                minLines = 2,
            )

            Spacer(Modifier.width(AppTheme.dimensions.smallestSpacing))

            val _modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = AppTheme.dimensions.smallSpacing,
                    vertical = AppTheme.dimensions.tinySpacing,
                )
                .uiTestTag("WEALTH_START_CHAT")

            // While the token is being generated the button is given ButtonState.Loading instead
            // of Enabled; onChatClick is passed in either case.
            PrimarySmallButton(
                modifier = _modifier,
                text = stringResource(R.string.wealth_chat_cta),
                state = if (isGeneratingZendeskJwt) ButtonState.Loading else ButtonState.Enabled,
                textColor = bgColor,
                backgroundColor = Color.White,
                borderColor = Color.White,
                onClick = onChatClick,
            )
        }
    }
}

/**
 * Member section that puts the pre-IPO card above the experience content; the two checks are
 * independent, so it can show both, either or neither. WealthExperienceContent emits its children
 * straight into this Column, so this padding and centring apply to them.
 */
@Composable
fun WealthExperience(
    experience: WealthExperience?,
    hasOptedIn: Boolean,
    canShowOndoPreIpo: Boolean,
    onExternalUrl: (String) -> Unit,
    onOndoClick: () -> Unit,
    onLegal: (WealthLegal) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (canShowOndoPreIpo) WealthOndoExclusiveExperience(onOndoClick)
        if (experience != null) WealthExperienceContent(experience, hasOptedIn, onExternalUrl, onLegal)
    }
}

/**
 * Centred section title with a test tag, laid out in a full-width row.
 */
@Composable
fun WealthHeader() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            modifier = Modifier
                .padding(vertical = AppTheme.dimensions.verySmallSpacing)
                .uiTestTag("WEALTH_HEADER"),
            text = stringResource(R.string.chrome_navigation_wealth),
            style = AppTheme.typography.wealthTitle,
            color = textColor,
        )
    }
}

/**
 * The icon comes from the enum entry and the label from R.array.wealth_perks at index; an index
 * past the end of that array throws when the row composes. Each row ends with a divider.
 */
@Composable
fun WealthPerkRow(perks: WealthPerks, index: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = AppTheme.dimensions.tinySpacing),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                modifier = Modifier.size(AppTheme.dimensions.standardPlusSpacing),
                contentScale = ContentScale.Fit,
                imageResource = ImageResource.Local(id = perks.icon),
            )

            Spacer(Modifier.width(AppTheme.dimensions.verySmallSpacing))

            Text(
                modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
                text = stringArrayResource(R.array.wealth_perks)[index],
                style = AppTheme.typography.wealthBody1,
                color = textColor,
            )
        }

        AppDivider(
            color = AppTheme.colors.wealthDividerColor,
        )
    }
}

/**
 * Pre-member progress block: a title, a bar filled by balance divided by threshold, and a row with
 * the remaining-amount message on the left and the threshold in thousands on the right.
 */
@Composable
fun WealthProgress(
    totalCustodialBalance: Money,
    totalRemainingBeforeWealth: Money?,
    reducedRemainingBeforeWealth: String?,
    threshold: BigDecimal,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = AppTheme.dimensions.standardSpacing)
            .padding(horizontal = AppTheme.dimensions.standardSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
            text = stringResource(R.string.wealth_pre_member_title),
            style = AppTheme.typography.wealthTitle,
            color = textColor,
        )

        // The lambda form of progress is read by the indicator when it draws; the square cap, zero
        // gap and empty stop indicator give a plain bar.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppTheme.shapes.large)
                .uiTestTag("WEALTH_PROGRESS_BAR"),
            progress = {
                try {
                    // BigDecimal division throws for a zero threshold, which is what arrives when
                    // no wealth config is loaded, and the catch turns that into 0f. A quotient with
                    // no finite decimal form, such as 1000 / 3000, is rounded by the MathContext.
                    // A balance of 2500 against 10000 gives 0.25.
                    totalCustodialBalance.toBigDecimal().divide(threshold, MathContext.DECIMAL64).toFloat()
                } catch (e: Exception) {
                    0f
                }
            },
            color = AppTheme.colors.wealthAccent,
            trackColor = textColor,
            strokeCap = StrokeCap.Square,
            gapSize = 0.dp,
            drawStopIndicator = {},
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // A null reduced amount is filled in as an empty string, so the message still renders
            // with nothing in its placeholder.
            Text(
                modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
                text = stringResource(R.string.wealth_pre_member_message, reducedRemainingBeforeWealth ?: ""),
                style = AppTheme.typography.caption2,
                color = mutedColor,
            )

            Spacer(Modifier.weight(1f))

            // The threshold is divided by 1000 and printed after the symbol of
            // totalRemainingBeforeWealth: a threshold of 100000 shows as 100k and one of 2500 as
            // 2.5k. Dividing by 1000 always gives an exact result, so this division cannot throw
            // as the progress division can.
            Text(
                modifier = Modifier.padding(vertical = AppTheme.dimensions.verySmallSpacing),
                text = "${totalRemainingBeforeWealth?.symbol}${threshold.divide(BigDecimal(1_000))}k",
                style = AppTheme.typography.caption2,
                color = mutedColor,
            )
        }
    }
}

/**
 * Emits its texts, button and image straight into the caller's layout, with no container of its
 * own. Inside WealthExperience that layout is a centred Column, so the button and the two
 * highlight texts, which do not fill the width, sit in the middle.
 */
@Composable
fun WealthExperienceContent(
    experience: WealthExperience,
    hasOptedIn: Boolean,
    onExternalUrl: (String) -> Unit,
    onLegal: (WealthLegal) -> Unit,
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.standardSpacing)
            .padding(bottom = AppTheme.dimensions.verySmallSpacing),
        text = experience.title,
        style = AppTheme.typography.wealthTitle,
        color = textColor,
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.minusculeSpacing),
        text = experience.description,
        color = textColor,
        style = AppTheme.typography.wealthBody1,
    )

    // Once the user has opted in, the button shows the enrolled string and is disabled below;
    // otherwise it shows the configured action title.
    val localCta = if (hasOptedIn) {
        stringResource(R.string.wealth_enrolled)
    } else {
        experience.primaryAction.title
    }

    val _modifier = Modifier
        .wrapContentSize()
        .padding(
            horizontal = AppTheme.dimensions.smallSpacing,
            vertical = AppTheme.dimensions.tinySpacing,
        )
        .uiTestTag("WEALTH_EXPERIENCE_CTA")

    PrimarySmallButton(
        modifier = _modifier,
        text = localCta,
        state = if (hasOptedIn) ButtonState.Disabled else ButtonState.Enabled,
        textColor = smallButtonTextColor,
        backgroundColor = smallButtonBgColor,
        borderColor = smallButtonBgColor,
        onClick = {
        if (experience.primaryAction.externalUrl.isBlank()) {
            onLegal(experience.legal)
        } else {
            onExternalUrl(experience.primaryAction.externalUrl)
        }
    })

    Text(
        modifier = Modifier.padding(top = AppTheme.dimensions.minusculeSpacing),
        text = experience.highlight.eyebrow,
        color = textColor,
        style = AppTheme.typography.wealthBody1,
    )

    Text(
        modifier = Modifier.padding(bottom = AppTheme.dimensions.minusculeSpacing),
        text = experience.highlight.headline,
        color = textColor,
        style = AppTheme.typography.wealthBody1,
    )

    // Loaded from the highlight's URL with no fixed size; FillWidth scales it to the column width
    // and the shape rounds its corners.
    Image(
        modifier = Modifier
            .fillMaxWidth()
            .uiTestTag("WEALTH_EXPERIENCE_IMAGE"),
        contentScale = ContentScale.FillWidth,
        imageResource = ImageResource.Remote(
            url = experience.highlight.imageUrl,
            size = null,
            shape = RoundedCornerShape(AppTheme.dimensions.tinySpacing),
        ),
    )
}

/**
 * Shown to members when neither an experience nor the pre-IPO offer is available: a title, a
 * message and a rounded panel with a diversification note, none of them clickable. It has no
 * container, so its three children go straight into the lazy item.
 */
@Composable
fun WealthExperienceEmptyState() {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.standardSpacing)
            .padding(bottom = AppTheme.dimensions.verySmallSpacing),
        text = stringResource(R.string.wealth_experiences_title),
        style = AppTheme.typography.wealthTitle,
        color = textColor,
    )

    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AppTheme.dimensions.minusculeSpacing),
        text = stringResource(R.string.wealth_experiences_message),
        color = textColor,
        style = AppTheme.typography.wealthBody1,
    )

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AppTheme.dimensions.tinySpacing, bottom = AppTheme.dimensions.mediumSpacing),
        shape = AppTheme.shapes.large,
        color = largeButtonBgColor,
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = AppTheme.dimensions.smallSpacing)
                        .padding(vertical = AppTheme.dimensions.smallSpacing),
                    text = stringResource(R.string.wealth_diversification_message),
                    style = AppTheme.typography.wealthBody2,
                    color = textColor,
                )
            }
        },
    )
}

/**
 * The text style, held in localCta, and the title string both switch on hasWealthTag: members get
 * wealthTitle with the member title, and others get wealthTitle2 with the pre-member title.
 */
@Composable
fun WealthPerksHeader(hasWealthTag: Boolean) {
    val localCta = if (hasWealthTag) AppTheme.typography.wealthTitle else AppTheme.typography.wealthTitle2
    Text(
        modifier = Modifier
            .padding(top = AppTheme.dimensions.largeSpacing, bottom = AppTheme.dimensions.tinySpacing)
            .padding(horizontal = AppTheme.dimensions.standardSpacing)
            .uiTestTag("WEALTH_PERKS_HEADER"),
        text = stringResource(
            if (hasWealthTag) {
                R.string.wealth_perks_title
            } else {
                R.string.wealth_perks_pre_member_title
            },
        ),
        style = localCta,
        color = textColor,
    )
}
