/*
 * Three difficulty levels, each pairing a display label with a star count from 1 for EASY to 3 for
 * HARD.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Difficulty {
    EASY("简单", 1),
    MEDIUM("中等", 2),
    HARD("困难", 3);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String displayName;
    /**
     * Equals ordinal plus one for every constant, but is stored on its own, so reordering the
     * constants does not change it.
     */
    private final int stars;

    private Difficulty(String displayName, int stars) {
        this.displayName = displayName;
        this.stars = stars;
    }

    @NotNull
    public static EnumEntries<Difficulty> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getDisplayName() {
        return this.displayName;
    }

    public final int getStars() {
        return this.stars;
    }
}
