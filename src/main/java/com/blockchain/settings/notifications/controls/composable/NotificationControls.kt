package com.blockchain.settings.notifications.controls.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.blockchain.api.nabu.data.contactpreferences.ContactPreferenceUpdate
import com.blockchain.api.nabu.data.contactpreferences.Preference
import com.blockchain.componentlib.control.PrimarySwitch
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.TableRow
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.outcome.getOrNull
import com.blockchain.settings.api.SettingsApi
import com.blockchain.stringResources.R
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * The ways the messages of [channel] reach the user, each turned on or off; a required way stays on.
 */
@Composable
fun NotificationControls(channel: String, onBackClicked: () -> Unit) {
    val settingsApi: SettingsApi = koinInject()
    val scope = rememberCoroutineScope()
    var preference by remember { mutableStateOf<Preference?>(null) }
    LaunchedEffect(channel) {
        preference = settingsApi.contactPreferences().getOrNull()?.preferences?.firstOrNull { it.type == channel }
    }
    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background)) {
        NavigationBar(
            title = preference?.title ?: stringResource(R.string.settings_notifications),
            onBackButtonClick = onBackClicked
        )
        val current = preference ?: return@Column
        LazyColumn(modifier = Modifier.padding(AppTheme.dimensions.smallSpacing)) {
            roundedCornersItems(items = current.requiredMethods + current.optionalMethods) { method ->
                val required = method in current.requiredMethods
                TableRow(
                    content = { Text(text = method, style = AppTheme.typography.body2, color = AppTheme.colors.title) },
                    trailingContent = {
                        PrimarySwitch(
                            checked = required || method in current.enabledMethods,
                            enabled = !required,
                            onCheckedChange = { checked ->
                                val methods = if (checked) current.enabledMethods + method else current.enabledMethods - method
                                scope.launch {
                                    settingsApi.updateContactPreferences(ContactPreferenceUpdate(channel, methods)).getOrNull()
                                        ?.preferences?.firstOrNull { it.type == channel }?.let { preference = it }
                                }
                            }
                        )
                    }
                )
            }
        }
    }
}
