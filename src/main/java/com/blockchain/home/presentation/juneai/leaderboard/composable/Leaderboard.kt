/*
 * Shows a leaderboard screen. Leaderboard gets a LeaderboardViewModel from the payload scope and
 * draws a logo header, a title and a subtitle. It then switches on the view state's leaderboard
 * data to show a loading indicator, an error card or LeaderboardScreen. Tapping the category
 * header passes the view state's category selections to onSelectCategory. A CategorySelection
 * later collected from the captured back stack entry under CATEGORY_SELECTED is sent to the view
 * model as an UpdateCategory intent. LeaderboardScreen lists up to ten users and, when the current
 * user ranks below that, adds a separator and a separate row whose measured rank width the listed
 * rows then reuse.
 */
package com.blockchain.home.presentation.juneai.leaderboard.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import com.blockchain.chrome.localNavControllerProvider
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.alert.CardAlertError
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.basic.ImageResource
import com.blockchain.componentlib.icons.ChevronDown
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.loader.LoadingIndicator
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.PreviewLightDark
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.toDp
import com.blockchain.data.DataResource
import com.blockchain.home.leaderboard.models.Category
import com.blockchain.home.leaderboard.models.User
import com.blockchain.home.presentation.juneai.JuneLogoBeta
import com.blockchain.home.presentation.juneai.leaderboard.CategorySelection
import com.blockchain.home.presentation.juneai.leaderboard.LeaderboardIntent
import com.blockchain.home.presentation.juneai.leaderboard.LeaderboardViewModel
import com.blockchain.koin.payloadScope
import com.blockchain.presentation.backstack.CollectStateUpdates
import com.blockchain.stringResources.R
import org.koin.androidx.compose.koinViewModel
import com.blockchain.home.presentation.R as HomeR

/**
 * Saved-state key that Leaderboard collects CategorySelection values under from the back stack
 * entry it captured, so any code delivering a selection to this screen must use the same key.
 */
const val CATEGORY_SELECTED = "CATEGORY_SELECTED"

/**
 * Rank threshold for the current user: a rank at or below this value counts as inside the listed
 * top group, so no separate row is added.
 */
const val TOP_RANKINGS_COUNT = 10

@Composable
fun Leaderboard(onSelectCategory: (List<CategorySelection>) -> Unit, onClose: () -> Unit) {
    // The view model comes from payloadScope, so it lives as long as that Koin scope and not only
    // as long as this composable.
    val viewModel: LeaderboardViewModel = koinViewModel(scope = payloadScope)
    val chromeNavController = localNavControllerProvider.current
    // Remembered per nav controller, so this is the entry that was current at first composition
    // for that controller; later back stack changes do not replace it until the controller itself
    // changes.
    val entry = remember(chromeNavController) { chromeNavController.currentBackStackEntry }

    // Events from the view model are ignored here; only the view state drives this screen.
    MviScreen(
        viewModel = viewModel,
        onEventReceived = {}
    ) { viewState ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.backgroundSecondary)
        ) {
            // Tapping the logo closes the screen through onClose.
            JuneLogoBeta(
                modifier = Modifier.padding(
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing,
                    top = AppTheme.dimensions.smallSpacing
                ),
                onClick = { onClose() }
            )
            Column(
                modifier = Modifier
                    .background(color = AppTheme.colors.backgroundSecondary)
                    .padding(all = AppTheme.dimensions.smallSpacing)
            ) {
                Text(
                    text = stringResource(id = R.string.leaderboard_title),
                    style = AppTheme.typography.title1,
                    color = AppTheme.colors.body
                )
                Spacer(modifier = Modifier.height(height = AppTheme.dimensions.tinySpacing))
                Text(
                    text = stringResource(id = R.string.leaderboard_subtitle),
                    style = AppTheme.typography.paragraph2,
                    color = AppTheme.colors.title
                )
                Spacer(modifier = Modifier.height(height = AppTheme.dimensions.smallSpacing))
                Column {
                    // Each of the three DataResource states maps to its own content: data shows
                    // the ranking, loading shows a centred spinner, and an error shows a generic
                    // error card.
                    when (val leaderboardInfo = viewState.leaderboardInfo) {
                        is DataResource.Data -> {
                            // The lambda reads viewState.categorySelection from the state being
                            // rendered, so onSelectCategory gets the selections of that state and
                            // not of an older one.
                            LeaderboardScreen(
                                category = leaderboardInfo.data,
                                onClick = { onSelectCategory(viewState.categorySelection) }
                            )
                        }

                        is DataResource.Loading -> {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                LoadingIndicator(
                                    modifier = Modifier.align(alignment = Alignment.Center),
                                    color = appColors.primary
                                )
                            }
                        }

                        is DataResource.Error -> CardAlertError(title = stringResource(id = R.string.common_error))
                    }
                }
            }
        }

        // With no back stack entry nothing is collected, and category changes from elsewhere never
        // reach the view model.
        entry?.let {
            CollectStateUpdates(it, CATEGORY_SELECTED) { selection: CategorySelection ->
                viewModel.onIntent(LeaderboardIntent.UpdateCategory(selection))
            }
        }
    }
}

@Composable
fun LeaderboardScreen(category: Category, onClick: () -> Unit) {
    // The first ten entries in the order ranking supplies them. No sorting happens here, so the
    // caller's order is the display order.
    val list = category.ranking.take(10)
    // first throws NoSuchElementException when no entry has itsMe set, or when ranking is empty,
    // so ranking must always contain the current user.
    val user = category.ranking.first { it.itsMe }
    // For example, rank 9 gives true and the current user shows inside the list, while rank 16
    // gives false and adds the separate bottom row.
    val hasRank = (user.rank <= TOP_RANKINGS_COUNT)
    val density = LocalDensity.current
    val standardSpacing = AppTheme.dimensions.standardSpacing
    // Width of the bottom row's rank text in pixels. It stays 0 until that row is laid out, and
    // only that row ever writes it.
    var rankWidth: Int by remember {
        mutableIntStateOf(0)
    }
    // Measured rank width in dp, never narrower than the standard spacing
    val rankWidthDp by remember(rankWidth) {
        derivedStateOf {
            max(with(receiver = density) { rankWidth.toDp() }, standardSpacing)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.backgroundSecondary)
    ) {
        // When the current user is in the top group the box wraps its content. Otherwise
        // weight(1f) gives it the Column's leftover height, so the separator and the user's own
        // row stay below it.
        Surface(
            modifier = if (hasRank) {
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            } else {
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
            },
            color = AppTheme.colors.backgroundSecondary,
            shape = RoundedCornerShape(size = AppTheme.dimensions.smallSpacing),
            border = BorderStroke(width = 1.dp, color = AppTheme.colors.light)
        ) {
            Column {
                // A Phase category shows its own name. Any other category shows the
                // leaderboard_total string.
                LeaderboardHeader(
                    text = when (category) {
                        is Category.Phase -> category.name
                        else -> stringResource(id = R.string.leaderboard_total)
                    },
                    onClick = { onClick() }
                )
                // This uses the same modifier choice as the surrounding Surface, so the list wraps
                // its rows or fills the weighted box to match.
                LazyColumn(
                    modifier = if (hasRank) {
                        Modifier
                            .fillMaxWidth()
                            .wrapContentHeight()
                    } else {
                        Modifier
                            .fillMaxWidth()
                            .weight(1f)
                    }
                ) {
                    // Keys join username and rank as text, for example "paco34" and 1 give
                    // "paco341". LazyColumn needs these keys to be unique within the list.
                    items(
                        items = list,
                        key = { item ->
                            item.username + item.rank
                        }
                    ) { item: User ->
                        LeaderRow(
                            user = item,
                            dp = if (hasRank) null else rankWidthDp,
                            onWidthMeasured = {}
                        )
                    }
                }
            }
        }
        // The separator and the separate row appear only when the current user ranks outside the
        // top group.
        if (hasRank.not()) {
            // The vertical dots take the measured rank width so they line up under the rank column
            // of the rows above.
            Text(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimensions.smallSpacing,
                        top = AppTheme.dimensions.smallestSpacing,
                        bottom = AppTheme.dimensions.smallestSpacing
                    )
                    .width(width = rankWidth.toDp()),
                text = stringResource(id = R.string.three_dots_vertical),
                style = AppTheme.typography.title1,
                color = AppTheme.colors.body
            )
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.backgroundSecondary,
                shape = RoundedCornerShape(size = AppTheme.dimensions.smallSpacing),
                border = BorderStroke(width = 1.dp, color = AppTheme.colors.light)
            ) {
                // dp is null, so this row sizes its rank text to fit and reports the width in
                // pixels. Writing rankWidth recomposes the listed rows with that width, which is
                // at least standardSpacing.
                LeaderRow(user = user, dp = null, onWidthMeasured = { rankWidth = it })
            }
        }
    }
}

/**
 * Draws the full-width category header row, tappable through clickableNoEffect, with the category
 * text followed by a chevron tinted in the body colour.
 */
@Composable
private fun LeaderboardHeader(text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.semidark)
            .clickableNoEffect { onClick() }
            .padding(vertical = AppTheme.dimensions.smallSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(start = AppTheme.dimensions.smallSpacing),
            text = text,
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.body
        )
        Image(
            imageResource = Icons.ChevronDown
                .withTint(appColors.body)
        )
    }
}

/**
 * Draws one ranking row: rank, avatar, name and points. A non-null dp fixes the rank text width so
 * the ranks line up across rows, while a null dp lets the text wrap its content and report its
 * width.
 */
@Composable
fun LeaderRow(user: User, dp: Dp?, onWidthMeasured: (Int) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.backgroundSecondary)
            .padding(
                vertical = AppTheme.dimensions.smallSpacing,
                horizontal = AppTheme.dimensions.smallSpacing
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier
                .then(if (dp != null) Modifier.width(dp) else Modifier)
                .onGloballyPositioned {
                    // Only an unsized rank reports its width. A row given a fixed dp would
                    // otherwise report back the width it was forced to, rather than its natural
                    // width. Layout can run more than once, and each pass calls onWidthMeasured
                    // again.
                    if (dp == null) {
                        onWidthMeasured(it.size.width)
                    }
                },
            text = user.rank.toString(),
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.body
        )
        Spacer(modifier = Modifier.width(width = AppTheme.dimensions.tinySpacing))
        UserIcon(user)
        Spacer(modifier = Modifier.width(width = AppTheme.dimensions.tinySpacing))
        // The name takes whatever width is left and is cut to one ellipsised line, so a long name
        // cannot push the points off the row.
        Text(
            modifier = Modifier.weight(weight = 1f),
            text = username(user),
            style = AppTheme.typography.caption2,
            color = AppTheme.colors.body,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(width = AppTheme.dimensions.smallSpacing))
        Text(
            text = user.points.toString(),
            style = AppTheme.typography.paragraph2,
            color = AppTheme.colors.body
        )
    }
}

/**
 * The current user is labelled with the leaderboard_you string rather than their own username.
 */
@Composable
private fun username(user: User): String {
    return if (user.itsMe) stringResource(id = R.string.leaderboard_you) else user.username
}

/**
 * Preview where the current user ranks 9th, inside the top ten, so hasRank is true and no separate
 * row or dots appear.
 */
@PreviewLightDark
@Composable
private fun PreviewLeaderboardScreen_top10() {
    val list = listOf(
        User(username = "paco34", avatarUrl = null, rank = 1, itsMe = false, points = 1_000),
        User(
            username = "peter3 is a very long username very very long",
            avatarUrl = null,
            rank = 2,
            points = 678,
            itsMe = false
        ),
        User(username = "antonis007", avatarUrl = null, rank = 3, points = 312, itsMe = false),
        User(username = "lola13", avatarUrl = null, rank = 4, points = 310, itsMe = false),
        User(username = "ruth0", avatarUrl = null, rank = 5, points = 255, itsMe = false),
        User(username = "nico6", avatarUrl = null, rank = 6, points = 201, itsMe = false),
        User(username = "sol87", avatarUrl = null, rank = 7, points = 199, itsMe = false),
        User(username = "seba99", avatarUrl = null, rank = 8, points = 100, itsMe = false),
        User(username = "lulu09", avatarUrl = null, rank = 9, points = 98, itsMe = true),
        User(username = "matt12", avatarUrl = null, rank = 10, points = 88, itsMe = false)
    )
    val category = Category.Phase(
        name = "Launch",
        ranking = list,
        id = 0
    )
    LeaderboardScreen(
        category = category,
        onClick = {}
    )
}

/**
 * Preview with eleven users where the current user ranks 16th. take(10) leaves that user out of
 * the list, so the dots and the separate bottom row are shown.
 */
@PreviewLightDark
@Composable
private fun PreviewLeaderboardScreen() {
    val list = listOf(
        User(username = "paco34", avatarUrl = null, rank = 1, itsMe = false, points = 1_000),
        User(
            username = "peter3 is a very long username very very long",
            avatarUrl = null,
            rank = 2,
            points = 678,
            itsMe = false
        ),
        User(username = "antonis007", avatarUrl = null, rank = 3, points = 312, itsMe = false),
        User(username = "lola13", avatarUrl = null, rank = 4, points = 310, itsMe = false),
        User(username = "ruth0", avatarUrl = null, rank = 5, points = 255, itsMe = false),
        User(username = "nico6", avatarUrl = null, rank = 6, points = 201, itsMe = false),
        User(username = "sol87", avatarUrl = null, rank = 7, points = 199, itsMe = false),
        User(username = "seba99", avatarUrl = null, rank = 8, points = 100, itsMe = false),
        User(username = "matt12", avatarUrl = null, rank = 9, points = 88, itsMe = false),
        User(username = "luis16", avatarUrl = null, rank = 10, points = 7, itsMe = false),
        User(username = "lulu09", avatarUrl = null, rank = 16, points = 7, itsMe = true)
    )
    val category = Category.Phase(
        name = "Launch",
        ranking = list,
        id = 0
    )
    LeaderboardScreen(
        category = category,
        onClick = {}
    )
}

/**
 * Draws the user's avatar clipped to a circle, using a remote image or the local placeholder as
 * the comment inside describes.
 */
@Composable
fun UserIcon(user: User) {
    val placeholder = ImageResource.Local(HomeR.drawable.ic_avatar_placeholder)
    // With no avatarUrl the unsized local placeholder is shown. A remote image is sized to
    // standardSpacing.
    val remote = user.avatarUrl?.let {
        ImageResource.Remote(it).withSize(AppTheme.dimensions.standardSpacing)
    } ?: placeholder
    // The circle clip applies to both image kinds, so the placeholder is also drawn round.
    Image(
        imageResource = remote,
        modifier = Modifier.clip(shape = CircleShape)
    )
}
