package com.blockchain.componentlib.system

/** What a story does after its last page: stay there, start over, or finish. */
enum class StoryEndBehavior {
    Stay, Loop, Finish
}

/** The step a story takes when a page's time is up. */
sealed class StoryCompletionAction {
    data class GoToPage(val index: Int) : StoryCompletionAction()
    object Finish : StoryCompletionAction()
    object None : StoryCompletionAction()
}

// Finish only counts when finished is false.
fun shouldInvokeStoryFinished(behavior: StoryEndBehavior, finished: Boolean): Boolean =
    behavior == StoryEndBehavior.Finish && !finished

fun resolveStoryCompletionAction(current: Int, pageCount: Int, endBehavior: StoryEndBehavior): StoryCompletionAction {
    // A zero or negative page count means there is nowhere to move.
    if (pageCount <= 0) return StoryCompletionAction.None
    // Before the last page the story always advances. With 3 pages, 0 goes to 1, 1 goes to 2,
    // and page 2 applies endBehavior.
    if (current < pageCount - 1) return StoryCompletionAction.GoToPage(current + 1)
    return when (endBehavior) {
        StoryEndBehavior.Loop -> StoryCompletionAction.GoToPage(0)
        StoryEndBehavior.Finish -> StoryCompletionAction.Finish
        // Any other end behavior stays put with no action.
        else -> StoryCompletionAction.None
    }
}
