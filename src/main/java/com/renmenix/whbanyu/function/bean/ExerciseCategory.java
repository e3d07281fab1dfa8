/*
 * Three exercise categories, each holding only a display label; getEntries returns a list of all
 * constants, built once from values() when the enum is initialized.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ExerciseCategory {
    CARDIO("有氧"),
    STRENGTH("力量"),
    FLEXIBILITY("柔韧");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String displayName;

    private ExerciseCategory(String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public static EnumEntries<ExerciseCategory> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }
}
