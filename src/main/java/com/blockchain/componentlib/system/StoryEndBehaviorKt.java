package com.blockchain.componentlib.system;

import kotlin.jvm.internal.Intrinsics;

public abstract class StoryEndBehaviorKt {
    public static final boolean shouldInvokeStoryFinished(StoryEndBehavior storyEndBehavior, boolean z) {
        Intrinsics.checkNotNullParameter(storyEndBehavior, "<this>");
        // Finish only counts when z is false.
        return storyEndBehavior == StoryEndBehavior.Finish && !z;
    }

    public static final StoryCompletionAction resolveStoryCompletionAction(int i, int i2, StoryEndBehavior endBehavior) {
        Intrinsics.checkNotNullParameter(endBehavior, "endBehavior");
        // A zero or negative page count means there is nowhere to move.
        if (i2 <= 0) {
            return StoryCompletionAction.None.INSTANCE;
        }
        // Before the last page the story always advances. With 3 pages, 0 goes to 1, 1 goes to 2,
        // and page 2 applies endBehavior.
        if (i < i2 - 1) {
            return new StoryCompletionAction.GoToPage(i + 1);
        }
        if (endBehavior == StoryEndBehavior.Loop) {
            return new StoryCompletionAction.GoToPage(0);
        }
        if (endBehavior == StoryEndBehavior.Finish) {
            return StoryCompletionAction.Finish.INSTANCE;
        }
        // Any other end behavior stays put with no action.
        return StoryCompletionAction.None.INSTANCE;
    }
}
