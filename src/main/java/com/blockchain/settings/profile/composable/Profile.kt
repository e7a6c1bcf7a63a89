package com.blockchain.settings.profile.composable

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
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.DefaultTableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.Settings
import com.blockchain.settings.SettingsService
import com.blockchain.settings.navigation.toChangeEmail
import com.blockchain.settings.navigation.toChangePhoneNumber
import com.blockchain.stringResources.R
import org.koin.compose.koinInject

/** The user's profile: the email and phone number, each opening its change screen. */
@Composable
fun Profile(backNavigation: () -> Unit, launchVerifyIdentity: () -> Unit) {
    val settingsService: SettingsService = koinInject()
    val navController = localNavControllerProvider.current
    // Read again each time the screen comes back, so a changed email or number shows.
    val resumed = LocalLifecycleOwner.current.lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.RESUMED)
    val settings by produceState<Settings?>(null, resumed) {
        value = settingsService.getSettings().getOrNull()
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(title = stringResource(R.string.settings_profile_title), onBackButtonClick = backNavigation)
        LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            roundedCornersItems(items = listOf(ProfileRow.Email, ProfileRow.Phone)) { row ->
                when (row) {
                    ProfileRow.Email -> DefaultTableRow(
                        primaryText = stringResource(R.string.settings_email),
                        secondaryText = settings?.email,
                        onClick = { navController.toChangeEmail() }
                    )
                    ProfileRow.Phone -> DefaultTableRow(
                        primaryText = stringResource(R.string.settings_phone_number),
                        secondaryText = settings?.smsNumber?.ifEmpty { null },
                        onClick = { navController.toChangePhoneNumber() }
                    )
                }
            }
        }
    }
}

private enum class ProfileRow { Email, Phone }
