package com.blockchain.componentlib.control

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.blockchain.switchable.Switchable
import kotlinx.coroutines.launch

/**
 * A switch that shows a stored setting and stores what the user sets; [onCheckChanged] hears
 * each change.
 */
@Composable
fun PrimarySwitch(
    switchable: Switchable,
    onCheckChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scope = rememberCoroutineScope()
    val checked by remember(switchable) { switchable.enabled() }.collectAsState(initial = false)
    PrimarySwitch(
        checked = checked,
        onCheckedChange = {
            onCheckChanged(it)
            scope.launch { switchable.update(it) }
        },
        modifier = modifier,
    )
}
