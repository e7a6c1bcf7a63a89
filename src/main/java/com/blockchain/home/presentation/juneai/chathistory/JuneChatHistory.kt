/*
 * Builds the chat-history screen from a view model's state. JuneChatHistory wraps the caller's
 * callbacks and passes them to JuneChatScreen, which shows either the main history view or a
 * search view depending on a local flag. Search text goes to the view model as an intent, and the
 * list that comes back is drawn with every match highlighted. Content snippets are trimmed to the
 * words around the first match by addQueryInVisibleContext. SessionTitle measures how much of a
 * title fits on one line and re-renders it starting just before the match when the match would be
 * cut off.
 */
package com.blockchain.home.presentation.juneai.chathistory

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.blockchain.ChatSession
import com.blockchain.commonarch.presentation.mvi_v2.compose.MviScreen
import com.blockchain.componentlib.basic.Image
import com.blockchain.componentlib.control.CancelableOutlinedSearch
import com.blockchain.componentlib.control.PrimarySwitch
import com.blockchain.componentlib.icons.ChatPrivacyMode
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.icons.MessageCirclePlus
import com.blockchain.componentlib.icons.Search
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.SmallSpacer
import com.blockchain.componentlib.theme.TinySpacer
import com.blockchain.componentlib.utils.clickableNoEffect
import com.blockchain.componentlib.utils.conditional
import com.blockchain.data.DataResource
import com.blockchain.home.juneprivacymode.JunePrivacyModeService
import com.blockchain.home.leaderboard.models.User
import com.blockchain.home.presentation.juneai.JuneLogoBeta
import com.blockchain.home.presentation.juneai.leaderboard.composable.UserIcon
import com.blockchain.koin.payloadScope
import com.blockchain.stringResources.R
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

const val JUNE_HISTORY_SESSION_ID = "JUNE_HISTORY_SESSION_ID"
const val JUNE_NEW_CHAT = "JUNE_NEW_CHAT"

/**
 * Gets ChatHistoryViewModel from payloadScope and, inside MviScreen, builds remembered callbacks
 * so JuneChatScreen keeps the same lambdas across recompositions until their keys change.
 * Selecting a session or starting a new chat also calls onClose, so the history screen is
 * dismissed after either action.
 */
@Composable
fun JuneChatHistory(
    onSessionSelected: (ChatSession) -> Unit,
    onOpenLeaderboard: () -> Unit,
    startNewChat: () -> Unit,
    onClose: () -> Unit
) {
    val model: ChatHistoryViewModel = koinViewModel(scope = payloadScope)

    MviScreen(model, { }) { state ->

        val onSelect = remember(onSessionSelected, onClose) {
            { it: ChatSession ->
                onSessionSelected(it)
                onClose()
            }
        }

        // Deletion and search both go to the view model as intents, and their effect returns
        // through state.displayedSessions.
        val onDelete = remember(model) {
            { it: ChatSession ->
                model.onIntent(ChatHistoryIntent.Delete(it))
            }
        }

        val onSearch = remember(model) {
            { it: String ->
                model.onIntent(ChatHistoryIntent.SearchUpdated(it))
            }
        }

        val onNewChat = remember(startNewChat, onClose) {
            {
                startNewChat()
                onClose()
            }
        }

        val onCloseAction = remember(onClose) { { onClose() } }

        val onLeaderboard = remember(onOpenLeaderboard) { { onOpenLeaderboard() } }
        // handle state
        JuneChatScreen(state, onSelect, onDelete, onSearch, onNewChat, onCloseAction, onLeaderboard)
    }
}

/**
 * Chooses between the history view and the search view, and decides what back does. Callbacks from
 * the caller are forwarded unchanged.
 */
@Composable
private fun JuneChatScreen(
    state: ChatHistoryViewState,
    onSessionSelected: (ChatSession) -> Unit,
    onDeleteSession: (ChatSession) -> Unit,
    onSearchUpdated: (String) -> Unit,
    onNewChat: () -> Unit,
    onClose: () -> Unit,
    onOpenLeaderboard: () -> Unit
) {
    // Despite its name, isSearching holds the privacy switch value. It is set from the switch
    // callback in HistoryMainContent. It starts at the privacy mode the state reported initially
    // and is reset whenever that initial value changes.
    val isSearching = remember(state.privateModeEnabledInitially) {
        mutableStateOf(state.privateModeEnabledInitially)
    }

    // Back starts a new chat if the privacy switch now differs from its initial value, and
    // otherwise only closes. For example, starting at false and switching on gives true != false,
    // so onNewChat runs, which also closes. Keying on isSearching.value recreates the derived
    // state on every toggle.
    val onBack = remember(isSearching.value, state.privateModeEnabledInitially) {
        derivedStateOf {
            if (state.privateModeEnabledInitially != isSearching.value) {
                onNewChat
            } else {
                onClose
            }
        }
    }

    // The handler reads onBack.value only when back is pressed, so it uses the latest choice.
    // While the search view is shown, its own BackHandler is composed later and gets the press
    // first.
    BackHandler(onBack = { onBack.value.invoke() })

    // searchActive lives only in this composable, not in the view model, so it starts as false
    // each time the screen enters composition.
    val searchActive = remember {
        mutableStateOf(false)
    }
    if (!searchActive.value) {
        // onBack.value is passed as onClose, so tapping the logo behaves exactly like back.
        HistoryMainContent(
            state,
            isSearching.value,
            onBack.value,
            onOpenLeaderboard,
            onSessionSelected,
            onDeleteSession,
            onNewChat,
            { isSearching.value = it },
            { searchActive.value = true }
        )
    } else {
        SearchingContent(
            state,
            onSearchUpdated,
            { searchActive.value = false },
            onSessionSelected
        )
    }
}

/**
 * Shows a focused search field, an optional "no results" line, and the sessions that match the
 * query.
 */
@Composable
private fun SearchingContent(
    state: ChatHistoryViewState,
    onSearchUpdated: (String) -> Unit,
    onCancel: () -> Unit,
    onSessionSelected: (ChatSession) -> Unit
) {
    // Keeps a local copy of the typed query so that highlighting uses what the user typed
    // immediately. The view model receives the same text.
    val searchText: MutableState<String> = remember { mutableStateOf("") }
    val requester = remember { FocusRequester() }

    // Keyed on Unit, so focus is requested only once, when the search view first appears.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.smallSpacing)
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back leaves the search (this search field has no cancel button).
        BackHandler(onBack = onCancel)
        CancelableOutlinedSearch(
            modifier = Modifier.focusRequester(requester),
            placeholder = stringResource(R.string.search),
            onQueryChanged = { text ->
                onSearchUpdated(text)
                searchText.value = text
            }
        )

        TinySpacer()

        // Only the Data state gives rows; loading or error states leave the list empty.
        val results = (state.displayedSessions as? DataResource.Data<List<DisplayedSession>>)?.data
            ?: emptyList()

        // The message depends only on the state's noResults flag, not on whether results is empty,
        // so it can appear alongside rows.
        if (state.noResults) {
            SmallSpacer()
            Text(
                stringResource(R.string.common_no_results_found),
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.body
            )
        }

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing)
        ) {
            // Rows are keyed by session id. Compose's LazyColumn throws if two items share a key,
            // so ids must be unique within the results.
            items(
                results.size,
                key = { results[it].session.id }
            ) {
                val session = results[it]
                SearchedResultSession(session, onSessionSelected, searchText.value)
            }
        }
    }
}

/**
 * Finds the first case-insensitive occurrence of query and splits text into whitespace-separated
 * tokens with their offsets. It keeps the tokens that overlap the match, widens the range by the
 * given word counts, and rejoins the tokens with single spaces. Example: "the quick brown fox
 * jumps", query "own f", 1 before and 1 after. The match spans 12 to 17, which overlaps "brown"
 * (10 to 15) and "fox" (16 to 19), so the tokens are 2 and 3. Widening gives tokens 1 to 4: "quick
 * brown fox jumps".
 */
private fun addQueryInVisibleContext(
    text: String,
    query: String,
    wordsBefore: Int,
    wordsAfter: Int
): String? {
    class Token(val text: String, val start: Int, val end: Int)

    val queryStart = text.indexOf(query, ignoreCase = true)
    // An empty query matches at 0 with queryEnd 0. No token can then start before 0, so the
    // empty-overlap check below returns null.
    if (queryStart == -1) return null

    val queryEnd = queryStart + query.length

    // split into words, but keep index positions
    val tokens = Regex("\\S+").findAll(text)
        .map { match ->
            Token(
                text = match.value,
                start = match.range.first,
                end = match.range.last + 1
            )
        }
        .toList()

    // find indices of tokens that overlap the query
    val queryTokenIndices = tokens.mapIndexedNotNull { index, token ->
        if (token.end > queryStart && token.start < queryEnd) index else null
    }
    // This also happens when the match lies entirely in whitespace, such as a single space between
    // two words.
    if (queryTokenIndices.isEmpty()) return null

    val firstIndex = queryTokenIndices.first()
    val lastIndex = queryTokenIndices.last()

    // expand N words before/after
    val start = (firstIndex - wordsBefore).coerceAtLeast(0)
    // Both ends are clamped to the token list. This is why a large wordsAfter, such as 1000,
    // simply runs to the last word.
    val end = (lastIndex + wordsAfter).coerceAtMost(tokens.size - 1)

    return tokens.subList(start, end + 1).joinToString(" ") { it.text }
}

/**
 * The whole row is clickable and selects the session. The title is shown through SessionTitle, and
 * a one-line content snippet is shown only when the session has content.
 */
@Composable
private fun SearchedResultSession(
    session: DisplayedSession,
    onClick: (ChatSession) -> Unit,
    query: String
) {
    Row(
        modifier = Modifier
            .padding(vertical = AppTheme.dimensions.verySmallSpacing, horizontal = AppTheme.dimensions.tinySpacing)
            .clickableNoEffect {
                onClick(session.session)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallestSpacing),
            horizontalAlignment = Alignment.Start
        ) {

            val highlightedTitleColor = AppTheme.colors.primary
            val highlightedSpanStyle = AppTheme.typography.paragraph4.toSpanStyle()
            // Keyed on the session, so the title is re-read when a different session occupies this
            // row.
            val displayedTitle = remember(session.session) {
                mutableStateOf(session.session.title)
            }
            SessionTitle(
                text = displayedTitle.value,
                query = query,
                highlightColor = highlightedTitleColor,
                style = highlightedSpanStyle
            )

            session.content?.let { content ->
                val highlightedSpanStyle = AppTheme.typography.caption4.toSpanStyle()
                val highlightedTextColor = AppTheme.colors.primary
                // The snippet keeps 3 words before the match and 10 after. When the content has no
                // match, the full content is used instead.
                val technicalContentSubstring =
                    addQueryInVisibleContext(content, query, wordsBefore = 3, wordsAfter = 10)
                val technicalSubstringOrContent = technicalContentSubstring ?: content
                // Adds "..." unless the snippet is a prefix of the content. Example: content
                // "hello world" with query "hello" gives no ellipsis. Because tokens are rejoined
                // with single spaces, content with runs of whitespace gets the "..." even when the
                // snippet begins at its start.
                val displayedContent = (if (content.startsWith(technicalSubstringOrContent)) "" else "...").plus(technicalSubstringOrContent)
                // Recomputed only when content or query change. The theme styles read above are
                // not keys.
                val annotatedFinal = remember(content, query) {
                    queryHighlightedText(
                        displayedContent,
                        query,
                        highlightedSpanStyle,
                        highlightedTextColor
                    )
                }
                Text(
                    text = annotatedFinal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption1,
                    color = AppTheme.colors.body
                )
            }
        }

    }
}

/**
 * Renders the title in two passes. The first pass draws the full title, and onTextLayout records
 * the part that fits on one line. If the title contains the query but that visible part does not,
 * the effect sets shouldCenterQueryOnTitle. The title is then redrawn from one word before the
 * match, with a "..." prefix.
 */
@Composable
private fun SessionTitle(text: String, query: String, highlightColor: Color, style: SpanStyle) {
    val displayedTitle = remember(text, query) {
        mutableStateOf("")
    }
    // This flag only ever changes from false to true. Its remember keys reset it when the title or
    // query changes.
    val shouldCenterQueryOnTitle = remember(text, query) { mutableStateOf(false) }
    // displayedTitle starts empty, so the check does nothing until the first layout has recorded
    // the visible text.
    LaunchedEffect(displayedTitle.value) {
        if (displayedTitle.value.isNotEmpty() && text.contains(
                query,
                ignoreCase = true
            ) && !displayedTitle.value.contains(query, ignoreCase = true)
        ) {
            if (!shouldCenterQueryOnTitle.value) {
                shouldCenterQueryOnTitle.value = true
            }
        }
    }
    val shouldCenter = shouldCenterQueryOnTitle.value
    // A wordsAfter of 1000 keeps every word after the match. If no match is found, the whole title
    // follows the "...".
    val final = remember(shouldCenter, text, query) {
        val textToDisplay = if (shouldCenter) {
            val title = addQueryInVisibleContext(
                text,
                query,
                wordsBefore = 1,
                wordsAfter = 1000
            )
            "...${title ?: text}"
        } else {
            text
        }
        queryHighlightedText(textToDisplay, query, style, highlightColor)
    }
    // With maxLines 1, getLineEnd with visibleEnd true gives the offset where the ellipsis cuts
    // the text. The prefix of final up to that offset becomes displayedTitle, and a change there
    // re-runs the effect above.
    Text(
        text = final,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.paragraph2,
        color = AppTheme.colors.body,
        onTextLayout = { textLayout ->
            val lastVisibleCharIndex = textLayout.getLineEnd(
                lineIndex = textLayout.lineCount - 1,
                visibleEnd = true
            )
            displayedTitle.value = final.toString().substring(0, lastVisibleCharIndex)
        }
    )
}

/**
 * Lays out the logo header, then a column with the new-chat row, the privacy switch row, the chats
 * header with its search icon, the session list, and the leaderboard footer.
 */
@Composable
private fun HistoryMainContent(
    state: ChatHistoryViewState,
    isSearching: Boolean,
    onClose: () -> Unit,
    onOpenLeaderboard: () -> Unit,
    onSessionSelected: (ChatSession) -> Unit,
    onDeleteSession: (ChatSession) -> Unit,
    onNewChat: () -> Unit,
    onPrivacyModeChanged: (Boolean) -> Unit,
    onSearchClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        JuneLogoBeta(
            modifier = Modifier
                .padding(
                    top = AppTheme.dimensions.smallSpacing,
                    start = AppTheme.dimensions.smallSpacing,
                    end = AppTheme.dimensions.smallSpacing
                )
                .background(AppTheme.colors.background),
            onClick = onClose
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .clickableNoEffect {
                    onNewChat()
                }
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.standardSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                imageResource = Icons.MessageCirclePlus.withTint(AppTheme.colors.primary)
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                stringResource(R.string.chat),
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.primary,
                overflow = TextOverflow.Ellipsis
            )
        }

        HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.medium)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = AppTheme.dimensions.standardSpacing,
                    vertical = AppTheme.dimensions.smallSpacing
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                imageResource = Icons.ChatPrivacyMode.withTint(AppTheme.colors.primary)
            )
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                stringResource(R.string.privacy_plus_mode, stringResource(R.string.privacy_plus)),
                style = AppTheme.typography.paragraph2,
                color = AppTheme.colors.primary
            )
            Spacer(Modifier.weight(1f))
            // The switch's state comes from the injected JunePrivacyModeService. onCheckChanged
            // additionally reports each change back to JuneChatScreen.
            val privacyModeService: JunePrivacyModeService = koinInject()
            PrimarySwitch(
                onCheckChanged = { onPrivacyModeChanged(it) },
                switchable = privacyModeService
            )
        }

        HorizontalDivider(thickness = 1.dp, color = AppTheme.colors.medium)

        // The chats header and list appear only when displayedSessions is Data. In any other state
        // only the footer follows.
        Spacer(modifier = Modifier.size(AppTheme.dimensions.smallSpacing))

        (state.displayedSessions as? DataResource.Data)?.let { sessions ->
            Row(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimensions.smallSpacing),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    stringResource(R.string.chats_title),
                    style = AppTheme.typography.paragraph3,
                    color = AppTheme.colors.primary
                )

                Spacer(Modifier.weight(1f))

                // Search can be opened only while isSearching is false and at least one session
                // exists. Otherwise the icon is dimmed to 40% alpha and has no click handler.
                val searchEnabled = remember(sessions.data, isSearching) {
                    derivedStateOf { !isSearching && sessions.data.isNotEmpty() }
                }
                Image(
                    imageResource = Icons.Search.withTint(
                        AppTheme.colors.body.copy(alpha = if (searchEnabled.value) 1f else 0.4f)
                    ),
                    modifier = Modifier.conditional(searchEnabled.value) {
                        clickableNoEffect(onClick = onSearchClick)
                    }
                )
            }

            Spacer(Modifier.size(AppTheme.dimensions.verySmallSpacing))

            // weight(1f) lets the list take the remaining height, which keeps the footer at the
            // bottom.
            Box(modifier = Modifier.weight(1f)) {
                val sessionsList = sessions.data.map {
                    it.session
                }

                SessionsList(
                    isSearching,
                    sessionsList,
                    { session -> onSessionSelected(session) },
                    { session -> onDeleteSession(session) }
                )
            }
        }

        LeaderboardFooter(state.user, onOpenLeaderboard)
    }
}

/**
 * Shows a "no recent chats" message for an empty list; otherwise shows a LazyColumn keyed by
 * session id. Ids must be unique, as in the search list.
 */
@Composable
private fun SessionsList(
    isSearching: Boolean,
    list: List<ChatSession>,
    onSessionSelected: (ChatSession) -> Unit,
    onDeleteSession: (ChatSession) -> Unit
) {
    val swipingStateId = remember { mutableStateOf<String?>(null) }
    val density = LocalDensity.current
    val coroutineScope = rememberCoroutineScope()
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(horizontal = AppTheme.dimensions.smallSpacing)
    ) {
       if(list.isEmpty()) {
           Text(
               stringResource(R.string.no_recent_chats),
               modifier = Modifier
                   .background(AppTheme.colors.background)
                   .padding(horizontal = 0.dp, vertical = AppTheme.dimensions.verySmallSpacing),
               style = AppTheme.typography.paragraph2,
               color = AppTheme.colors.title
           )
       }else {
           LazyColumn(modifier = Modifier.fillMaxWidth()) {
               items(
                   list.size,
                   key = { list[it].id }
               ) {
                   val session = list[it]
                   SessionItem(session, isSearching, onSessionSelected, onDeleteSession)
               }
           }
       }
    }
}

/**
 * Shows the user's icon and points only when user is not null. The leaderboard link always
 * appears. The points text is weighted, so it pushes the link to the end of the row; without a
 * user, the link sits at the start.
 */
@Composable
private fun LeaderboardFooter(user: User?, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(
                horizontal = AppTheme.dimensions.smallSpacing,
                vertical = AppTheme.dimensions.verySmallSpacing
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (user != null) {
            UserIcon(user)
            Spacer(Modifier.size(AppTheme.dimensions.tinySpacing))
            Text(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.leaderboard_points, user.points.toString()),
                style = AppTheme.typography.paragraph3,
                color = AppTheme.colors.body
            )
        }
        Text(
            modifier = Modifier.clickableNoEffect(onClick = onClick),
            text = stringResource(R.string.view_leaderboard),
            style = AppTheme.typography.caption3,
            color = AppTheme.colors.primary
        )
    }
}

/**
 * Returns text with every case-insensitive, non-overlapping occurrence of query styled with
 * highlightStyle and highlightColor. Matches are scanned from left to right. Example: text "Abab"
 * with query "ab" highlights "Ab" at 0 and "ab" at 2, then appends the empty tail. Highlighted
 * parts keep the casing from text, because they are taken from text rather than from query.
 */
private fun queryHighlightedText(
    text: String,
    query: String,
    highlightStyle: SpanStyle,
    highlightColor: Color
): AnnotatedString {
    return buildAnnotatedString {
        // Without this check, an empty query would match at startIndex on every pass without
        // advancing, so the loop would never end.
        if (query.isBlank()) {
            append(text)
            return@buildAnnotatedString
        }

        var startIndex = 0

        while (true) {
            val index = text.indexOf(query, startIndex, ignoreCase = true)

            if (index == -1) {
                append(text.substring(startIndex))
                break
            }

            // non-highlighted part
            append(text.substring(startIndex, index))

            // highlighted part
            withStyle(highlightStyle.copy(color = highlightColor)) {
                append(
                    text.substring(
                        index,
                        index + query.length
                    )
                )
            }

            // Resuming after the whole match keeps matches from overlapping. For example, "aaa"
            // with query "aa" highlights only the first two characters.
            startIndex = index + query.length
        }
    }
}
