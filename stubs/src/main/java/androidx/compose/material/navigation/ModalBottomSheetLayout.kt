// Stand-in for androidx.compose.material:material-navigation's ModalBottomSheetLayout (not served by
// Maven Central): shows the top entry of a BottomSheetNavigator in material3's ModalBottomSheet
// over the content.
package androidx.compose.material.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.navigation.compose.LocalOwnersProvider

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheetLayout(
    bottomSheetNavigator: BottomSheetNavigator,
    modifier: Modifier = Modifier,
    sheetShape: Shape = BottomSheetDefaults.ExpandedShape,
    sheetBackgroundColor: Color = BottomSheetDefaults.ContainerColor,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    content: @Composable () -> Unit,
) {
    Box(modifier) { content() }

    val backStack by bottomSheetNavigator.backStack.collectAsState()
    val entry = backStack.lastOrNull() ?: return
    val destination = entry.destination as BottomSheetNavigator.Destination
    val saveableStateHolder = rememberSaveableStateHolder()
    key(entry.id) {
        ModalBottomSheet(
            onDismissRequest = { bottomSheetNavigator.dismiss(entry) },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = bottomSheetNavigator.skipHalfExpanded),
            shape = sheetShape,
            containerColor = sheetBackgroundColor,
            scrimColor = scrimColor,
            dragHandle = null,
        ) {
            entry.LocalOwnersProvider(saveableStateHolder) {
                destination.content(this, entry)
            }
        }
    }
}
