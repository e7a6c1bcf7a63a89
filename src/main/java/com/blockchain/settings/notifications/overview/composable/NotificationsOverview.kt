package com.blockchain.settings.notifications.overview.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.blockchain.api.nabu.data.contactpreferences.ContactPreferencesResponse
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.ShimmerLoadingCard
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.api.SettingsApi
import com.blockchain.settings.navigation.toNotificationControls
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/** The kinds of message the user gets, each with the ways it reaches them; a row opens its controls. */
@Composable
fun NotificationsOverview(backNavigation: () -> Unit) {
    val settingsApi: SettingsApi = koinInject()
    val navController = localNavControllerProvider.current
    val resumed = LocalLifecycleOwner.current.lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.RESUMED)
    val preferences by produceState<ContactPreferencesResponse?>(null, resumed) {
        value = settingsApi.contactPreferences().getOrNull()
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_notifications), onBackButtonClick = backNavigation)
        val loaded = preferences
        if (loaded == null) {
            ShimmerLoadingCard(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing), rowCount = 3)
        } else {
            LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
                roundedCornersItems(items = loaded.preferences) { preference ->
                    DefaultTableRow(
                        primaryText = preference.title,
                        secondaryText = preference.enabledMethods.joinToString(", ")
                            .ifEmpty { stringResource(R.string.settings_off) },
                        onClick = { navController.toNotificationControls(preference.type) }
                    )
                }
            }
        }
    }
}
