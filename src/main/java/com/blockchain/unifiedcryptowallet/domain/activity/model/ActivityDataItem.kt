package com.blockchain.unifiedcryptowallet.domain.activity.model

import com.blockchain.image.LogoValue

/**
 * One activity row as the backend describes it: a stack of texts and tags beside a leading image
 * (one for light, one for dark mode).
 */
sealed interface ActivityDataItem {
    data class Stack(
        val leadingImage: LogoValue,
        val leadingImageDark: LogoValue,
        val leading: List<StackComponent>,
        val trailing: List<StackComponent>,
    ) : ActivityDataItem
}

/** A part of a stack: a styled text or a tag. */
sealed interface StackComponent {
    data class Text(val value: String, val style: ActivityTextStyle) : StackComponent
    data class Tag(val value: String, val style: ActivityTagStyle) : StackComponent
}

data class ActivityTextStyle(
    val typography: ActivityTextTypography,
    val color: ActivityTextColor,
    val strikethrough: Boolean,
)

enum class ActivityTagStyle { Default, Info, Success, Warning, Error }

/** The typographies a text part may name; the names are the backend's, without spaces. */
enum class ActivityTextTypography { Display, Title1, Title2, Title3, Subheading, Body1, Body2, Paragraph1, Paragraph2, Caption1, Caption2, Micro }

/** The colours a text part may name; the names are the backend's. */
enum class ActivityTextColor { Title, Body, Muted, Dark, Success, Warning, Error }
