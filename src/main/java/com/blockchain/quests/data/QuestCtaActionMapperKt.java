package com.blockchain.quests.data;

import com.blockchain.api.quests.data.QuestCtaActionDto;
import com.blockchain.quests.domain.model.QuestCtaAction;

import kotlin.NoWhenBranchMatchedException;

public abstract class QuestCtaActionMapperKt {
    /**
     * A null dto throws NullPointerException at the switch. Any constant without a branch here
     * throws NoWhenBranchMatchedException.
     */
    public static final QuestCtaAction toDomain(QuestCtaActionDto dto) {
        switch (dto) {
            case START: {
                return QuestCtaAction.START;
            }
            case IDLE: {
                return QuestCtaAction.IDLE;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
