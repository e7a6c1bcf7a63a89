package com.blockchain.componentlib.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.blockchain.componentlib.theme.AppTheme

/** How big a tag is drawn. */
enum class TagSize {
    Primary, Secondary
}

/** What a tag tells of; it sets the tag's colours. */
sealed class TagType(val size: TagSize) {
    class Default(size: TagSize = TagSize.Primary) : TagType(size)
    class Success(size: TagSize = TagSize.Primary) : TagType(size)
    class Warning(size: TagSize = TagSize.Primary) : TagType(size)
    class Error(size: TagSize = TagSize.Primary) : TagType(size)
}

/** A tag as view state holds it: its text and its type. */
data class TagViewState(
    val value: String,
    val type: TagType
)

@Composable
private fun TagType.colors(): Pair<Color, Color> = when (this) {
    is TagType.Default -> AppTheme.colors.light to AppTheme.colors.title
    is TagType.Success -> AppTheme.colors.success.copy(alpha = 0.15f) to AppTheme.colors.success
    is TagType.Warning -> AppTheme.colors.warningMuted to AppTheme.colors.warning
    is TagType.Error -> AppTheme.colors.error.copy(alpha = 0.15f) to AppTheme.colors.error
}

/** A small rounded label. */
@Composable
fun Tag(tagViewState: TagViewState, modifier: Modifier = Modifier) {
    val (background, text) = tagViewState.type.colors()
    val primary = tagViewState.type.size == TagSize.Primary
    Text(
        modifier = modifier
            .background(background, AppTheme.shapes.small)
            .padding(
                horizontal = if (primary) AppTheme.dimensions.tinySpacing else AppTheme.dimensions.smallestSpacing,
                vertical = if (primary) AppTheme.dimensions.smallestSpacing else AppTheme.dimensions.composeSmallestSpacing
            ),
        text = tagViewState.value,
        style = if (primary) AppTheme.typography.caption2 else AppTheme.typography.micro1,
        color = text
    )
}

@Composable
fun DefaultTag(text: String, modifier: Modifier = Modifier, size: TagSize = TagSize.Primary) =
    Tag(TagViewState(text, TagType.Default(size)), modifier)

@Composable
fun SuccessTag(text: String, modifier: Modifier = Modifier, size: TagSize = TagSize.Primary) =
    Tag(TagViewState(text, TagType.Success(size)), modifier)

@Composable
fun ErrorTag(text: String, modifier: Modifier = Modifier, size: TagSize = TagSize.Primary) =
    Tag(TagViewState(text, TagType.Error(size)), modifier)

/** Tags side by side, wrapping onto more lines where they do not fit. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagsRow(tags: List<TagViewState>, modifier: Modifier = Modifier) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.tinySpacing)
    ) {
        tags.forEach { Tag(it) }
    }
}
