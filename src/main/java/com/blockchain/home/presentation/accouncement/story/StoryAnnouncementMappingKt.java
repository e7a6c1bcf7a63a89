/*
 * Maps story announcement pages from the domain model to FlowStoryPageUi items, tagging each with
 * the given surface. toFlowStoryPages walks the list in order and hands each page to
 * toFlowStoryPageUi, which copies the title, description and URLs and converts the duration from
 * seconds to milliseconds.
 */
package com.blockchain.home.presentation.accouncement.story;

import com.blockchain.componentlib.system.FlowStoryPageUi;
import com.blockchain.domain.announcements.StoryAnnouncementPage;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class StoryAnnouncementMappingKt {
    @NotNull
    public static final List toFlowStoryPages(@NotNull List pages, String surface) {
        // Because pages is a List, the capacity is its size; the 10 applies only to iterables of
        // unknown size.
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pages, 10));

        for (Object item : pages) {
            // The cast means any element that is not a StoryAnnouncementPage throws
            // ClassCastException.
            StoryAnnouncementPage page = (StoryAnnouncementPage)item;
            FlowStoryPageUi pageUi = toFlowStoryPageUi(page, surface);
            result.add(pageUi);
        }

        return result;
    }

    @NotNull
    public static final FlowStoryPageUi toFlowStoryPageUi(@NotNull StoryAnnouncementPage page, String surface) {

        String title = page.getTitle();
        String description = page.getDescription();
        Integer durationSecValue = page.getDurationSec();
        boolean hasDuration = true;
        int durationSeconds;
        // Unboxing here means a null duration throws NullPointerException instead of taking the
        // fallback.
        int durationSec = durationSecValue;
        if (durationSec > 0) {
            durationSeconds = durationSec;
        } else {
            hasDuration = false;
            durationSeconds = 0;
        }

        // Pages without a positive duration fall back to 4 seconds
        int durationMillis;
        if (hasDuration) {
            // Converts seconds to milliseconds, so a duration of 6 becomes 6000.
            durationMillis = 1000 * durationSeconds;
        } else {
            durationMillis = 4000;
        }

        String actionUrl = page.getActionUrl();
        String mediaUrl = page.getMediaUrl();
        return new FlowStoryPageUi(title, description, durationMillis, surface, actionUrl, mediaUrl);
    }
}
