/*
 * Four workout phases, each with a display label and a suggested duration that is kept as display
 * text.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExerciseType {
    WARMUP("热身", "5-10分钟"),
    MAIN("主训练", "30-45分钟"),
    COOLDOWN("拉伸放松", "5-10分钟"),
    CARDIO("有氧", "20-30分钟");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String displayName;
    @NotNull
    private final String timeRange;

    private ExerciseType(String displayName, String timeRange) {
        this.displayName = displayName;
        this.timeRange = timeRange;
    }

    @NotNull
    public static EnumEntries<ExerciseType> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public final String getTimeRange() {
        return this.timeRange;
    }
}
