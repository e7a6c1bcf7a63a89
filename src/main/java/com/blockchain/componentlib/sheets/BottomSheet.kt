package com.blockchain.componentlib.sheets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.blockchain.componentlib.basic.CloseIcon
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.button.PrimaryButton
import com.blockchain.componentlib.icon.CustomStackedIcon
import com.blockchain.componentlib.icons.ArrowLeft
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.tablerow.custom.StackedIcon
import com.blockchain.componentlib.theme.AppTheme

enum class ButtonType {
    PRIMARY, MINIMAL
}

/** A button at the foot of a [BottomSheet]; [tag] tags it for tests. */
data class BottomSheetButton(
    val buttonType: ButtonType,
    val text: String,
    val onClick: () -> Unit,
    val tag: String? = null
)

/** The content of a simple sheet: the header, an optional icon, a text and the buttons under it. */
@Composable
fun BottomSheet(
    title: String,
    body: String,
    onClosePress: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageResource? = null,
    buttons: List<BottomSheetButton> = emptyList()
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(bottom = AppTheme.dimensions.standardSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SheetHeader(type = SheetType.Center, title = title, onClosePress = onClosePress)
        Column(
            modifier = Modifier.padding(horizontal = AppTheme.dimensions.smallSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing)
        ) {
            icon?.let { Image(imageResource = it, modifier = Modifier.size(56.dp)) }
            Text(
                text = body,
                style = AppTheme.typography.body1,
                color = AppTheme.colors.body,
                textAlign = TextAlign.Center
            )
            buttons.forEach { button ->
                when (button.buttonType) {
                    ButtonType.PRIMARY -> PrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = button.text,
                        onClick = button.onClick,
                        testTag = button.tag
                    )
                    ButtonType.MINIMAL -> MinimalPrimaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = button.text,
                        onClick = button.onClick
                    )
                }
            }
        }
    }
}

/** A header that floats over a sheet's content: a back arrow when [onBackPress] is given, the icon and title, and a close button. */
@Composable
fun SheetFloatingHeader(
    icon: StackedIcon,
    title: String,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    onBackPress: (() -> Unit)? = null
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
    ) {
        onBackPress?.let {
            Image(
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = it),
                imageResource = Icons.ArrowLeft.withTint(AppTheme.colors.title)
            )
        }
        if (icon != StackedIcon.None) CustomStackedIcon(icon = icon)
        Text(
            modifier = Modifier.weight(1f),
            text = title,
            style = AppTheme.typography.body2,
            color = AppTheme.colors.title
        )
        CloseIcon(onClick = onCloseClick)
    }
}

/**
 * A screen that can open a bottom sheet over itself: [mainContent] opens it with a value
 * (showSheet), [sheetContent] draws it for that value and can close it (hideSheet).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> ScreenWithBottomSheet(
    sheetContent: @Composable (value: T, hideSheet: () -> Unit) -> Unit,
    mainContent: @Composable (showSheet: (T) -> Unit) -> Unit
) {
    var sheetValue by remember { mutableStateOf<SheetValueHolder<T>?>(null) }
    Box {
        mainContent { sheetValue = SheetValueHolder(it) }
    }
    sheetValue?.let { holder ->
        ModalBottomSheet(
            onDismissRequest = { sheetValue = null },
            containerColor = AppTheme.colors.background
        ) {
            sheetContent(holder.value) { sheetValue = null }
        }
    }
}

private class SheetValueHolder<T>(val value: T)
