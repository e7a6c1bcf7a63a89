/*
 * Turns each navigation event from the wealth home view model into a side effect: opening Zendesk
 * messaging, navigating to onboarding, opening links, showing an error pill or starting Zendesk.
 * mviScreenCollector binds the view model as its receiver, so the collector can send intents back
 * into it. Zendesk startup takes one of two routes. If wealth chat isn't active yet, appUtil
 * starts it with callbacks that later send AuthZendeskWealth or ZendeskInitFailed. Otherwise
 * AuthZendeskWealth is sent at once.
 */
package com.blockchain.home.presentation.wealth

import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.Error
import android.content.Context
import androidx.navigation.NavHostController
import com.blockchain.analytics.uievents.UiEventProperties
import com.blockchain.chrome.ChromePill
import com.blockchain.commonarch.presentation.base.AppUtilAPI
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.openUrl
import com.blockchain.home.presentation.navigation.navigateToWealthOnboarding
import com.blockchain.stringResources.R
import kotlinx.coroutines.CoroutineScope
import zendesk.android.Zendesk

internal suspend fun handleWealthHomeNavigation(
    event: NavigationEvent,
    context: Context,
    navController: NavHostController,
    buttonClicked: (UiEventProperties) -> Unit,
    chromePill: ChromePill,
    appUtil: AppUtilAPI,
    viewModel: WealthHomeViewModel,
    scope: CoroutineScope
) {
    // The unchecked cast throws ClassCastException for any NavigationEvent that isn't a
    // WealthHomeNavigation, so only this screen's events can be routed here.
    when (val navigation = event as WealthHomeNavigation) {
        is WealthHomeNavigation.OpenWealthChat -> {
            Zendesk.instance.messaging.showMessaging(context)
        }
        WealthHomeNavigation.ShowOnboarding -> {
            navController.navigateToWealthOnboarding()
        }
        is WealthHomeNavigation.OpenUrl -> {
            // Unlike OpenExternalUrl, this link also reports the VIP_TELEGRAM_LINK_OPEN click
            // event before opening.
            buttonClicked(UiEventProperties("VIP_TELEGRAM_LINK_OPEN"))
            context.openUrl(navigation.link)
        }
        is WealthHomeNavigation.OpenExternalUrl -> {
            context.openUrl(navigation.link)
        }
        is WealthHomeNavigation.ShowZendeskError -> {
            // A non-null error message is shown as-is, and a null one falls back to the
            // common_error string resource.
            val text = navigation.error?.let {
                TextValue.StringValue(it)
            } ?: TextValue.IntResValue(R.string.common_error)
            chromePill.show(PillAlert(text = text, icon = Icons.Filled.Error, type = PillAlertType.Error))
        }
        WealthHomeNavigation.InitializeZendesk -> {
            // When chat is already active, initialization is skipped and only authentication is
            // requested.
            if (!appUtil.isWealthChatActive()) {
                appUtil.startWealthZendesk(
                    context,
                    ZendeskAuthAction(viewModel),
                    ZendeskInitFailedHandler(scope, viewModel, chromePill)
                )
            } else {
                viewModel.onIntent(
                    WealthHomeIntent.AuthZendeskWealth
                )
            }
        }
    }
}

/**
 * The handler above as the action that collects this view model's navigation events.
 */
internal fun WealthHomeViewModel.mviScreenCollector(
    context: Context,
    navController: NavHostController,
    uiSideEffect: (UiEventProperties) -> Unit,
    pill: ChromePill,
    appUtilAPI: AppUtilAPI,
    coroutineScope: CoroutineScope,
): suspend (NavigationEvent) -> Unit = { event ->
    handleWealthHomeNavigation(event, context, navController, uiSideEffect, pill, appUtilAPI, this, coroutineScope)
}
