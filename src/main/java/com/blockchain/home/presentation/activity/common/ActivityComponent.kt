package com.blockchain.home.presentation.activity.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.blockchain.componentlib.button.MinimalPrimaryButton
import com.blockchain.componentlib.tablerow.custom.ViewStyle
import com.blockchain.componentlib.tablerow.custom.ViewType
import com.blockchain.componentlib.tag.TagType
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.image.LogoValue
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityDataItem
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTagStyle
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextColor
import com.blockchain.unifiedcryptowallet.domain.activity.model.ActivityTextTypography
import com.blockchain.unifiedcryptowallet.domain.activity.model.StackComponent

/**
 * An activity row ready to draw: a stack of parts beside a leading image, or a button. [txId] and
 * [itemId] key it in a list.
 */
sealed interface ActivityComponent {
    val txId: String
    val itemId: String

    data class StackView(
        override val txId: String,
        override val itemId: String,
        val leadingImage: LogoValue,
        val leadingImageDark: LogoValue,
        val leading: List<StackComponent>,
        val trailing: List<StackComponent>,
    ) : ActivityComponent

    data class Button(
        override val txId: String,
        override val itemId: String,
        val value: String,
        val action: ClickAction,
    ) : ActivityComponent
}

/** What tapping a part of an activity row asks for. */
sealed interface ClickAction {
    data class Button(val data: String) : ClickAction
}

/** The row of an activity item; [compositeKey] keys it. */
fun ActivityDataItem.toActivityComponent(compositeKey: String): ActivityComponent = when (this) {
    is ActivityDataItem.Stack -> ActivityComponent.StackView(
        txId = compositeKey,
        itemId = compositeKey,
        leadingImage = leadingImage,
        leadingImageDark = leadingImageDark,
        leading = leading,
        trailing = trailing,
    )
}

/** A stack part as the table rows draw it. */
@Composable
fun StackComponent.toViewType(): ViewType = when (this) {
    is StackComponent.Text -> ViewType.Text(
        value = value,
        style = ViewStyle.TextStyle(style = style.typography.toTextStyle(), color = style.color.toColor(), strikethrough = style.strikethrough),
    )
    is StackComponent.Tag -> ViewType.Tag(
        value = value,
        style = when (style) {
            ActivityTagStyle.Success -> TagType.Success()
            ActivityTagStyle.Warning -> TagType.Warning()
            ActivityTagStyle.Error -> TagType.Error()
            ActivityTagStyle.Default, ActivityTagStyle.Info -> TagType.Default()
        },
    )
}

@Composable
private fun ActivityTextTypography.toTextStyle(): TextStyle = when (this) {
    ActivityTextTypography.Display, ActivityTextTypography.Title1, ActivityTextTypography.Title2 -> AppTheme.typography.title2
    ActivityTextTypography.Title3 -> AppTheme.typography.title3
    ActivityTextTypography.Subheading, ActivityTextTypography.Body2 -> AppTheme.typography.body2
    ActivityTextTypography.Body1 -> AppTheme.typography.body1
    ActivityTextTypography.Paragraph1, ActivityTextTypography.Paragraph2 -> AppTheme.typography.paragraph1
    ActivityTextTypography.Caption1, ActivityTextTypography.Caption2, ActivityTextTypography.Micro -> AppTheme.typography.caption1
}

@Composable
private fun ActivityTextColor.toColor() = when (this) {
    ActivityTextColor.Title, ActivityTextColor.Dark -> AppTheme.colors.title
    ActivityTextColor.Body -> AppTheme.colors.body
    ActivityTextColor.Muted -> AppTheme.colors.muted
    ActivityTextColor.Success -> AppTheme.colors.success
    ActivityTextColor.Warning -> AppTheme.colors.warning
    ActivityTextColor.Error -> AppTheme.colors.error
}

/** A button row; tapping it hands its action to [onClick]. */
@Composable
fun ActivityComponentItem(component: ActivityComponent.Button, onClick: ((ClickAction) -> Unit)?) {
    MinimalPrimaryButton(text = component.value, onClick = { onClick?.invoke(component.action) })
}
