package com.renmenix.whbanyu.function.bean;

import ak.l;

import bf.a_2;
import bf.c_2;

public enum ExerciseType {
    /**
     * timeRange is display text, not a parsed duration; WARMUP and COOLDOWN share the same range.
     */
    WARMUP("热身", "5-10分钟"),
    MAIN("主训练", "30-45分钟"),
    COOLDOWN("拉伸放松", "5-10分钟"),
    CARDIO("有氧", "20-30分钟");

    /**
     * Built once from values(), in declaration order.
     */
    private static final a_2 $ENTRIES = c_2.c(values());
    @l
    private final String displayName;
    @l
    private final String timeRange;

    private ExerciseType(String displayName, String timeRange) {
        this.displayName = displayName;
        this.timeRange = timeRange;
    }

    @l
    public static a_2<ExerciseType> getEntries() {
        return $ENTRIES;
    }

    @l
    public final String getDisplayName() {
        return this.displayName;
    }

    @l
    public final String getTimeRange() {
        return this.timeRange;
    }
}
