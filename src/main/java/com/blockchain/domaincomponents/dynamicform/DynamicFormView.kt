/*
 * Renders a multi-page form and walks the user through it, keeping two pieces of saveable state: a
 * stack of visited page ids, whose last entry is the page on screen, and a map of answers keyed by
 * field id. Next and Submit buttons first validate the current page's answers with the checker.
 * Next then pushes a page id picked by resolveNextPageId, and Submit hands the built submission to
 * onSubmit. Back pops the stack, or calls onBack once only the first page is left. PageContent and
 * ElementList lay out header, scrolling body and footer, drawing each element with the shared
 * answers and error ids. Sample pages and previews at the end build a three-page flow.
 */
package com.blockchain.domaincomponents.dynamicform

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.system.LinearProgressBar
import com.blockchain.componentlib.theme.AppColors
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.domain.dynamicform.DynamicForm
import com.blockchain.domain.dynamicform.DynamicFormButtonAction
import com.blockchain.domain.dynamicform.DynamicFormButtonStyle
import com.blockchain.domain.dynamicform.DynamicFormColor
import com.blockchain.domain.dynamicform.DynamicFormElement
import com.blockchain.domain.dynamicform.DynamicFormInputType
import com.blockchain.domain.dynamicform.DynamicFormOption
import com.blockchain.domain.dynamicform.DynamicFormPage
import com.blockchain.domain.dynamicform.DynamicFormSubmission
import com.blockchain.domain.dynamicform.DynamicFormTextStyle
import com.blockchain.presentation.input.InputFormatChecker

/**
 * Navigation history as page ids: Next appends an entry, back removes the last one, and the last
 * entry decides which page is shown.
 */
typealias PageStack = SnapshotStateList<String>

/**
 * Hosts the whole form: it owns the page stack, the answers and the error ids, and passes them
 * down to PageContent together with the callbacks that change them.
 */
@Composable
fun DynamicFormView(
    modifier: Modifier = Modifier,
    form: DynamicForm,
    checker: InputFormatChecker,
    onBack: () -> Unit,
    onClose: () -> Unit,
    onSubmit: (DynamicFormSubmission) -> Unit,
    hideNavigation: Boolean = false
) {

    // Keyed by form, so a different form starts a new stack at its first page, while
    // pageIdPathSaver lets the same form keep its history across configuration changes.
    val pageIdPath = rememberSaveable(form, saver = pageIdPathSaver) {
        mutableStateListOf<String>(
            form.pages.firstOrNull()?.id ?: ""
        )
    }
    // Only remembered, not saved; it exists just to choose the slide direction of the next page
    // transition and is set right before each stack change.
    var isForward by remember(form) { mutableStateOf(true) }

    // The initializer runs only when the map is first created or the form changes; a restored map
    // comes from answerStateMapSaver and skips initialAnswerStates.
    val answers = rememberSaveable(form, saver = answerStateMapSaver) {
        mutableStateMapOf<String, AnswerState>().apply {
            putAll(initialAnswerStates(form))
        }
    }

    // Ids of fields that failed the last Next or Submit attempt; not saved, so errors vanish after
    // recreation, and reset when the form changes.
    val invalidFieldIds = remember(form) { mutableStateListOf<String>() }

    // If the top of the stack matches no page id, the first page is shown instead.
    val currentPage = form.pages.firstOrNull { it.id == pageIdPath.lastOrNull() }
        ?: form.pages.first()

    // A page holding a Submit button always reads as complete; otherwise progress is stack depth
    // over page count. With three pages, the stack [page1] gives 1/3 and [page1, page2] gives 2/3.
    // The cap at 1 covers a stack longer than the page list, which repeated visits to a page can
    // produce.
    val progress by animateFloatAsState(
        targetValue = if (isLastStep(currentPage)) {
            1f
        } else {
            (pageIdPath.size.toFloat() / form.pages.size).coerceAtMost(1f)
        },
        animationSpec = tween(250),
        label = "DynamicFormProgress"
    )

    val focusManager = LocalFocusManager.current

    // Focus is cleared first so the keyboard closes before the page slides away; isForward must be
    // set before the pop so the transition runs backwards.
    val onBackClick: () -> Unit = {
        focusManager.clearFocus()
        if (pageIdPath.size > 1) {
            isForward = false
            pageIdPath.removeAt(pageIdPath.lastIndex)
        } else {
            onBack()
        }
    }

    // Editing a field clears only that field's error; other fields keep their error marks until
    // they are edited or revalidated.
    val onAnswerChanged: (String, AnswerState) -> Unit = { fieldId, state ->
        answers[fieldId] = state
        invalidFieldIds.remove(fieldId)
    }

    // Labelled so a failed validation can leave the lambda early with return@onClick.
    val onButtonClick: (DynamicFormElement.Button) -> Unit = onClick@{ btn ->
        when (btn.action) {
            DynamicFormButtonAction.NEXT,
            DynamicFormButtonAction.SUBMIT -> {
                // Reads the stack at click time rather than the page captured at composition, so
                // validation targets the page actually on top.
                val page = form.pages.firstOrNull { it.id == pageIdPath.last() }
                    ?: form.pages.first()
                // Only fields of the current page are checked. On failure the error list is
                // replaced wholesale, so ids left over from an earlier attempt do not linger.
                val invalidIds = invalidAnswerFieldIds(answers, page, checker)
                if (invalidIds.isNotEmpty()) {
                    invalidFieldIds.clear()
                    invalidFieldIds.addAll(invalidIds)
                    return@onClick
                }

                // Submit leaves the stack untouched and builds the submission from the whole
                // answer map, not just the current page.
                if (btn.action == DynamicFormButtonAction.SUBMIT) {
                    focusManager.clearFocus()
                    onSubmit(toSubmission(answers, form))
                } else {
                    // A null target means no page matched or followed, so the click does nothing
                    // and the user stays on this page.
                    val target = resolveNextPageId(btn, pageIdPath.last(), form, answers)
                    if (target != null) {
                        focusManager.clearFocus()
                        isForward = true
                        pageIdPath.add(target)
                    }
                }
            }
            // Buttons with an unrecognised action are shown but ignored.
            DynamicFormButtonAction.UNKNOWN -> Unit
        }
    }

    // System back shares onBackClick with the toolbar; when navigation is hidden the handler is
    // disabled, so back presses pass to other handlers.
    BackHandler(
        enabled = !hideNavigation,
        onBack = onBackClick,
    )

    // Navigation bar insets are consumed before imePadding, so the keyboard padding does not add
    // the navigation bar height a second time.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppColors.background)
            .consumeWindowInsets(WindowInsets.navigationBars)
            .imePadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With navigation hidden, both buttons get null, leaving only the empty-titled bar.
        NavigationBar(
            title = "",
            onBackButtonClick = if (!hideNavigation) onBackClick else null,
            onCloseButtonClick = if (!hideNavigation) onClose else null
        )

        // The spacers around the progress bar only separate it from the navigation bar and the
        // page content.
        Spacer(Modifier.size(AppTheme.dimensions.verySmallSpacing))

        LinearProgressBar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimensions.smallSpacing)
                .height(AppTheme.dimensions.smallestSpacing),
            progress = progress
        )

        Spacer(Modifier.size(AppTheme.dimensions.smallSpacing))

        // The target is the page id, so a transition runs only when the id changes. Going forward,
        // the new page enters from the right (offset +width) while the old one leaves to the left;
        // going back flips both signs. Each slot looks up its page from the pageId it was given,
        // so the outgoing page keeps its own content while animating.
        AnimatedContent(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            targetState = currentPage.id,
            transitionSpec = {
                val direction = if (isForward) 1 else -1
                slideInHorizontally(animationSpec = tween(250)) { width -> direction * width } togetherWith
                    slideOutHorizontally(animationSpec = tween(250)) { width -> -direction * width }
            },
            label = "DynamicFormPage",
        ) { pageId ->
            val page = form.pages.firstOrNull { it.id == pageId } ?: form.pages.first()
            // requiredFieldsFilled is worked out for the page in this slot and passed to every
            // element as its enabled flag.
            PageContent(
                page = page,
                form = form,
                answers = answers,
                pageIdPath = pageIdPath,
                requiredFieldsFilled = areRequiredFieldsFilled(answers, page),
                invalidFieldIds = invalidFieldIds,
                hideNavigation = hideNavigation,
                onAnswerChanged = onAnswerChanged,
                onButtonClick = onButtonClick
            )
        }
    }
}

/**
 * Splits a page into a weighted, scrolling column for header and body, with the footer fixed below
 * it so footer buttons stay visible.
 */
@Composable
private fun PageContent(
    page: DynamicFormPage,
    form: DynamicForm,
    answers: SnapshotStateMap<String, AnswerState>,
    pageIdPath: List<String>,
    requiredFieldsFilled: Boolean,
    invalidFieldIds: List<String>,
    hideNavigation: Boolean,
    onAnswerChanged: (String, AnswerState) -> Unit,
    onButtonClick: (DynamicFormElement.Button) -> Unit,
) {
    // The last input that is not disabled, searched in header, body, footer order; null when the
    // page has no such input. The same id goes to every element.
    val lastInputId = (page.header + page.body + page.footer)
        .filterIsInstance<DynamicFormElement.Input>()
        .lastOrNull { !it.disabled }?.id
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppTheme.dimensions.smallSpacing),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ElementList(
                list = page.header,
                form = form,
                answers = answers,
                pageIdPath = pageIdPath,
                requiredFieldsFilled = requiredFieldsFilled,
                invalidFieldIds = invalidFieldIds,
                lastInputId = lastInputId,
                hideNavigation = hideNavigation,
                onAnswerChanged = onAnswerChanged,
                onButtonClick = onButtonClick,
            )
            // The gap after the header is added only when there is a header to separate.
            if (page.header.isNotEmpty()) {
                Spacer(Modifier.height(AppTheme.dimensions.largeSpacing))
            }

            // Body spacing is placed before each element except the first, so a checkbox gets a
            // larger gap above it than other elements do.
            page.body.forEachIndexed { index, element ->
                if (index > 0) {
                    Spacer(
                        Modifier.height(
                            // Manually adjust spacing between CheckBoxes
                            if (element is DynamicFormElement.CheckBox) {
                                AppTheme.dimensions.largeSpacing
                            } else {
                                AppTheme.dimensions.smallSpacing
                            }
                        )
                    )
                }
                DynamicFormElement(
                    element = element,
                    answer = answers[element.id],
                    form = form,
                    answers = answers,
                    summaryKeys = pageIdPath,
                    enabled = requiredFieldsFilled,
                    invalidInputIds = invalidFieldIds,
                    lastInputId = lastInputId,
                    loading = false,
                    onAnswer = onAnswerChanged,
                    onButtonClick = onButtonClick,
                )
            }
        }
        // This gap between the scroll area and the footer is always drawn, even when the footer is
        // empty.
        Spacer(Modifier.height(AppTheme.dimensions.largeSpacing))
        ElementList(
            list = page.footer,
            form = form,
            answers = answers,
            pageIdPath = pageIdPath,
            requiredFieldsFilled = requiredFieldsFilled,
            invalidFieldIds = invalidFieldIds,
            lastInputId = lastInputId,
            hideNavigation = hideNavigation,
            onAnswerChanged = onAnswerChanged,
            onButtonClick = onButtonClick,
        )
    }
}

/**
 * Draws header or footer elements with uniform spacing from spacedBy, unlike the body, whose gaps
 * are added one by one.
 */
@Composable
private fun ElementList(
    list: List<DynamicFormElement>,
    form: DynamicForm,
    answers: SnapshotStateMap<String, AnswerState>,
    pageIdPath: List<String>,
    requiredFieldsFilled: Boolean,
    invalidFieldIds: List<String>,
    lastInputId: String?,
    hideNavigation: Boolean,
    onAnswerChanged: (String, AnswerState) -> Unit,
    onButtonClick: (DynamicFormElement.Button) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(AppTheme.dimensions.smallSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        // Each element gets its own answer plus the full map and the page stack as summary keys;
        // loading is always false here.
        list.forEach { element ->
            DynamicFormElement(
                element = element,
                answer = answers[element.id],
                form = form,
                answers = answers,
                summaryKeys = pageIdPath,
                enabled = requiredFieldsFilled,
                invalidInputIds = invalidFieldIds,
                lastInputId = lastInputId,
                loading = false,
                onAnswer = onAnswerChanged,
                onButtonClick = onButtonClick,
            )
        }
    }
}

/**
 * A page counts as the last step when any element in header, body or footer is a Submit button; a
 * page with no elements never does.
 */
fun isLastStep(page: DynamicFormPage): Boolean {
    val elements = page.header + page.body + page.footer
    return if (elements.isEmpty()) {
        false
    } else {
        elements.any { it is DynamicFormElement.Button && it.action == DynamicFormButtonAction.SUBMIT }
    }
}

/**
 * Chooses where a Next button leads and returns null when that target is not a page of the form.
 */
fun resolveNextPageId(
    btn: DynamicFormElement.Button,
    currentPageId: String,
    form: DynamicForm,
    answers: Map<String, AnswerState>,
): String? {
    // Conditions are checked in order and the first whose field answer matches its value wins; a
    // field with no answer is passed to matchesValue as null.
    val matched = btn.conditions.firstOrNull { cond ->
        matchesValue(answers[cond.field], cond.value)
    }

    // Priority is matched condition, then the button's own page id, then the next page in list
    // order. From page1 at index 0 that gives pages[1]. If the current id is not found,
    // indexOfFirst yields -1, so the fallback picks index 0. From the last page, getOrNull gives
    // null.
    val target = matched?.pageId ?: btn.pageId ?: run {
        val nextIndex = form.pages.indexOfFirst { it.id == currentPageId } + 1
        form.pages.getOrNull(nextIndex)?.id
    }

    // Any target that names no page in the form, whether it came from a condition or the button,
    // turns into null.
    return target?.takeIf { form.pages.any { p -> p.id == target } }
}

/**
 * Stores the stack as a plain List of strings for saved state and rebuilds a snapshot list on
 * restore, so later pushes and pops still trigger recomposition.
 */
val pageIdPathSaver: Saver<PageStack, Any> = listSaver(
    save = { stateList: SnapshotStateList<String> -> stateList.toList() },
    restore = { list: List<String> -> list.toMutableStateList() },
)

/**
 * Shared footer text reused by all three sample pages.
 */
val sampleDisclaimer = DynamicFormElement.Text(
    id = "disclaimer",
    style = DynamicFormTextStyle.MINI,
    color = DynamicFormColor.BODY,
    text = "Important: This loan agreement is not regulated by the Financial Conduct Authority (FCA). You will not have the protections typically afforded to consumers under the UK Consumer Credit Act or access to the Financial Ombudsman Service. Your collateral is at risk of liquidation if its value falls below the required threshold."
)

/**
 * First sample page: a radio choice between two options. Its Next button is built without
 * conditions or a page id here, so it goes to page2 by list order whatever is chosen.
 */
fun samplePageEligibilityType(
): DynamicFormPage {

    val header: List<DynamicFormElement> = listOf(
        DynamicFormElement.Text(
            id = "p1-title",
            style = DynamicFormTextStyle.TITLE2,
            color = DynamicFormColor.TITLE,
            text = "Eligibility Check: Crypto-Backed Loans for UK Residents"
        ),
        DynamicFormElement.Text(
            id = "p1-subtitle",
            style = DynamicFormTextStyle.PARAGRAPH2,
            color = DynamicFormColor.BODY,
            text = "To comply with UK regulations, our loan products are currently only available to business users or certified High-Net-Worth Individuals. Please select your status:"
        ),
    )

    val body: List<DynamicFormElement> = listOf(
        DynamicFormElement.RadioBox(
            id = "eligibility-type",
            isAnswerParam = true,
            options = listOf(
                DynamicFormOption(
                    id = "rb-business",
                    style = DynamicFormTextStyle.PARAGRAPH3,
                    color = DynamicFormColor.TITLE,
                    text = "I am a Business (Loan must be for business use)",
                ),
                DynamicFormOption(
                    id = "rb-hnwi",
                    style = DynamicFormTextStyle.PARAGRAPH3,
                    color = DynamicFormColor.TITLE,
                    text = "I am a High-Net-Worth Individual (Requires accountant's certificate)",
                ),
            ),
        ),
    )

    val footer: List<DynamicFormElement> = listOf(
        sampleDisclaimer,
        DynamicFormElement.Button(
            id = "p1-next",
            style = DynamicFormButtonStyle.PRIMARY,
            text = "Next",
            action = DynamicFormButtonAction.NEXT,
        ),
    )

    return DynamicFormPage(
        id = "page1",
        header = header,
        body = body,
        footer = footer,
    )
}

/**
 * Second sample page: a single email input marked as an answer parameter, followed by a Next
 * button that leads to page3 by list order.
 */
fun samplePageAccountantEmail(): DynamicFormPage {
    val header: List<DynamicFormElement> = listOf(
        DynamicFormElement.Text(
            id = "p2-title",
            style = DynamicFormTextStyle.TITLE2,
            color = DynamicFormColor.TITLE,
            text = "Accountant Verification Required"
        ),
        DynamicFormElement.Text(
            id = "p2-subtitle",
            style = DynamicFormTextStyle.PARAGRAPH2,
            color = DynamicFormColor.BODY,
            text = "To proceed as a High-Net-Worth Individual, we need to verify your status. Please provide your accountant's professional email address."
        ),
    )

    val body: List<DynamicFormElement> = listOf(
        DynamicFormElement.Input(
            id = "accountant-email",
            inputType = DynamicFormInputType.EMAIL,
            isAnswerParam = true,
            style = DynamicFormTextStyle.BODY2,
            color = DynamicFormColor.TITLE,
            title = "Accountant's professional email address",
            placeholder = "Enter email address here"
        ),
    )

    val footer: List<DynamicFormElement> = listOf(
        sampleDisclaimer,
        DynamicFormElement.Button(
            id = "p2-next",
            style = DynamicFormButtonStyle.PRIMARY,
            text = "Next",
            action = DynamicFormButtonAction.NEXT,
        ),
    )

    return DynamicFormPage(
        id = "page2",
        header = header,
        body = body,
        footer = footer,
    )
}

/**
 * Third sample page: a checkbox with checkedToSubmit set and a Submit button, so isLastStep is
 * true and progress reads 1 here.
 */
fun samplePageBusinessUseConfirm(): DynamicFormPage {
    val header: List<DynamicFormElement> = listOf(
        DynamicFormElement.Text(
            id = "p3-title",
            style = DynamicFormTextStyle.TITLE2,
            color = DynamicFormColor.TITLE,
            text = "Confirm Business Use"
        ),
        DynamicFormElement.Text(
            id = "p3-subtitle",
            style = DynamicFormTextStyle.PARAGRAPH2,
            color = DynamicFormColor.BODY,
            text = "To qualify for this loan, you must confirm that the funds will be used strictly for business purposes (e.g., inventory, equipment, or business cash flow)."
        ),
    )

    val body: List<DynamicFormElement> = listOf(
        DynamicFormElement.CheckBox(
            id = "business-use-confirm",
            isAnswerParam = true,
            checkedToSubmit = true,
            style = DynamicFormTextStyle.CAPTION2,
            color = DynamicFormColor.TITLE,
            text = "I confirm this loan is wholly or predominantly for business purposes.",
        ),
    )

    val footer: List<DynamicFormElement> = listOf(
        sampleDisclaimer,
        DynamicFormElement.Button(
            id = "p3-submit",
            style = DynamicFormButtonStyle.PRIMARY,
            text = "Submit",
            action = DynamicFormButtonAction.SUBMIT,
        ),
    )

    return DynamicFormPage(
        id = "page3",
        header = header,
        body = body,
        footer = footer,
    )
}

/**
 * Full three-page flow, starting on page1 with progress 1/3.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PreviewDynamicFormFullFlow() {
    DynamicFormView(
        form = DynamicForm(
            pages = listOf(
                samplePageEligibilityType(),
                samplePageAccountantEmail(),
                samplePageBusinessUseConfirm()
            )
        ),
        checker = InputFormatChecker(),
        onBack = {},
        onClose = {},
        onSubmit = {},
    )
}

/**
 * A lone page with no Submit button: the stack depth of 1 over 1 page gives full progress, and its
 * Next button finds no following page, so it does nothing.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PreviewDynamicFormEmailPage() {
    DynamicFormView(
        form = DynamicForm(
            pages = listOf(samplePageAccountantEmail())
        ),
        checker = InputFormatChecker(),
        onBack = {},
        onClose = {},
        onSubmit = {},
    )
}

/**
 * A lone checkbox page, whose Submit button fills the progress bar at once.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun PreviewDynamicFormCheckBoxPage() {
    DynamicFormView(
        form = DynamicForm(
            pages = listOf(samplePageBusinessUseConfirm())
        ),
        checker = InputFormatChecker(),
        onBack = {},
        onClose = {},
        onSubmit = {},
    )
}
