/*
 * Builds a fixed catalog of 24 exercise records once, when the class is first initialized, and
 * hands it out through one shared instance. The static initializer first prepares step lists and
 * tag lists as locals, passes them into Exercise constructors, and then groups the results into
 * three category lists of eight entries each: CARDIO, STRENGTH and FLEXIBILITY. getAllExercises
 * joins those three lists in that fixed order on every call. Each entry gets a fresh random UUID
 * string as its first argument, so the ids change every time the class is loaded and will not line
 * up with ids kept from an earlier process.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

/**
 * Follows the Kotlin object pattern. The constructor is private, and callers reach the catalog
 * through INSTANCE. All the data sits in static fields that are assigned once in the initializer,
 * so every caller reads the same three lists.
 */
public final class ExerciseDataProvider
{
    /**
     * Assigned as the first statement of the static initializer, before any list is filled. That
     * order causes no trouble only because the constructor reads no fields.
     */
    @NotNull
    public static final ExerciseDataProvider INSTANCE;
    /**
     * Eight entries, and every one is built with ExerciseCategory.CARDIO. They fill indexes 0-7 of
     * the getAllExercises result.
     */
    @NotNull
    private static final List<Exercise> cardioExercises;
    /**
     * Eight entries, all with ExerciseCategory.STRENGTH. They fill indexes 8-15 of the
     * getAllExercises result.
     */
    @NotNull
    private static final List<Exercise> strengthExercises;
    /**
     * Eight entries, all with ExerciseCategory.FLEXIBILITY. Checked entry by entry, none of them
     * uses Difficulty.HARD; they use only EASY and MEDIUM.
     */
    @NotNull
    private static final List<Exercise> flexibilityExercises;
    
    /**
     * The body is empty on purpose. All state is static and is set in the initializer, so an
     * instance carries nothing of its own.
     */
    private ExerciseDataProvider() {
    }
    
    /**
     * Returns all 24 entries in the order cardio, strength, flexibility, with each group in its
     * own declared order. The three static lists are read but never changed here.
     */
    @NotNull
    public final List<Exercise> getAllExercises() {
        // Kotlin's plus copies into a new list. The inner call builds a 16-element list and the
        // outer call builds the 24-element result, so each call allocates two lists and returns
        // one that does not alias any static field. For example, index 8 of the result is pushUp
        // and index 23 is the last flexibility entry.
        return CollectionsKt.plus(CollectionsKt.plus(cardioExercises, strengthExercises), flexibilityExercises);
    }
    
    static {
        INSTANCE = new ExerciseDataProvider();
        // Each tag list has two strings and goes in as the tenth constructor argument. Every entry
        // gets its own list even when the values repeat elsewhere; for example, tags8 holds the
        // same two values as tags6 but is a separate object.
        final List<String> tags = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u5168\u8eab" });
        // The first argument runs 1..n within each step list.
        final List list = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u53cc\u811a\u5e76\u62e2\u7ad9\u7acb", "", 0), new ExerciseStep(2, "\u8df3\u8d77\u540c\u65f6\u53cc\u624b\u62cd\u638c", "", 0), new ExerciseStep(3, "\u53cc\u811a\u6253\u5f00", "", 0), new ExerciseStep(4, "\u53cc\u624b\u653e\u4e0b", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        // Every entry in this file uses the same argument layout: UUID id, a name string,
        // category, difficulty, two ints, two empty strings, a description, the tag list, the step
        // list, a second string list of one to three values, then "", false, 0, 0. Between
        // entries, only the name, category, difficulty, the two ints, the description and the
        // three lists change.
        final Exercise jumpingJack = new Exercise(UUID.randomUUID().toString(), "\u5f00\u5408\u8df3", ExerciseCategory.CARDIO, Difficulty.EASY, 10, 100, "", "", "\u5168\u8eab\u6709\u6c27\uff0c\u63d0\u5347\u5fc3\u7387", tags, list, CollectionsKt.listOf(new String[] { "\u5168\u8eab", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags2 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u9ad8\u5f3a\u5ea6" });
        // Each ExerciseStep here takes an index, a text, an empty string and 0. Across the catalog
        // a step list holds four to six steps; this one has four.
        final List list2 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u7ad9\u7acb\u5f00\u59cb", "", 0), new ExerciseStep(2, "\u4ea4\u66ff\u62ac\u817f\u81f3\u8170\u90e8", "", 0), new ExerciseStep(3, "\u4fdd\u6301\u5feb\u901f", "", 0), new ExerciseStep(4, "\u624b\u81c2\u81ea\u7136\u6446\u52a8", "", 0) });
        // Across all 24 entries, the first of the two ints runs from 5 to 30 and the second from
        // 10 to 200. For highKnees they are 10 and 120.
        final Exercise highKnees = new Exercise(UUID.randomUUID().toString(), "\u9ad8\u62ac\u817f", ExerciseCategory.CARDIO, Difficulty.MEDIUM, 10, 120, "", "", "\u9ad8\u5f3a\u5ea6\u6709\u6c27\uff0c\u953b\u70bc\u4e0b\u80a2\u548c\u6838\u5fc3", tags2, list2, CollectionsKt.listOf(new String[] { "\u4e0b\u80a2", "\u6838\u5fc3", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags3 = CollectionsKt.listOf(new String[] { "\u9ad8\u5f3a\u5ea6", "\u5168\u8eab" });
        // With six steps, this is the longest step list in the catalog. Every other list has four
        // or five.
        final List steps = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u6df1\u8e72", "", 0), new ExerciseStep(2, "\u53cc\u624b\u6491\u5730", "", 0), new ExerciseStep(3, "\u53cc\u811a\u540e\u8df3", "", 0), new ExerciseStep(4, "\u4fef\u5367\u6491", "", 0), new ExerciseStep(5, "\u53cc\u811a\u8df3\u56de", "", 0), new ExerciseStep(6, "\u8df3\u8d77\u62cd\u638c", "", 0) });
        // burpee is the only cardio entry built with Difficulty.HARD. The other seven split into
        // four EASY and three MEDIUM.
        final Exercise burpee = new Exercise(UUID.randomUUID().toString(), "\u6ce2\u6bd4\u8df3", ExerciseCategory.CARDIO, Difficulty.HARD, 15, 150, "", "", "\u5168\u8eab\u9ad8\u5f3a\u5ea6\u8bad\u7ec3\uff0c\u7ed3\u5408\u6df1\u8e72\u3001\u4fef\u5367\u6491\u548c\u8df3\u8dc3", tags3, steps, CollectionsKt.listOf(new String[] { "\u5168\u8eab", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags4 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u4f4e\u5f3a\u5ea6" });
        final List list3 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u70ed\u8eab5\u5206\u949f", "", 0), new ExerciseStep(2, "\u4fdd\u6301\u5300\u901f\u6162\u8dd1", "", 0), new ExerciseStep(3, "\u6ce8\u610f\u547c\u5438\u8282\u594f", "", 0), new ExerciseStep(4, "\u653e\u677e\u62c9\u4f38", "", 0) });
        // slowJog, brisk and the final inline cardio entry all pass 30 as the first int, the
        // largest value it takes anywhere in the catalog.
        final Exercise slowJog = new Exercise(UUID.randomUUID().toString(), "\u6162\u8dd1", ExerciseCategory.CARDIO, Difficulty.EASY, 30, 200, "", "", "\u4f4e\u5f3a\u5ea6\u6709\u6c27\uff0c\u9002\u5408\u521d\u5b66\u8005", tags4, list3, CollectionsKt.listOf(new String[] { "\u4e0b\u80a2", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags5 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u534f\u8c03" });
        final List steps3 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u53cc\u624b\u63e1\u7ef3", "", 0), new ExerciseStep(2, "\u624b\u8155\u53d1\u529b\u6447\u7ef3", "", 0), new ExerciseStep(3, "\u524d\u811a\u638c\u7740\u5730", "", 0), new ExerciseStep(4, "\u4fdd\u6301\u8282\u594f", "", 0) });
        // jumpRope uses steps3. Locals are named inconsistently (list, steps, listN, stepsN), so
        // match each Exercise to its step list by the variable it passes, not by the numbering.
        final Exercise jumpRope = new Exercise(UUID.randomUUID().toString(), "\u8df3\u7ef3", ExerciseCategory.CARDIO, Difficulty.MEDIUM, 15, 180, "", "", "\u9ad8\u6548\u6709\u6c27\uff0c\u953b\u70bc\u534f\u8c03\u6027\u548c\u5fc3\u80ba", tags5, steps3, CollectionsKt.listOf(new String[] { "\u5168\u8eab", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags6 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u4f4e\u51b2\u51fb" });
        final List list4 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u633a\u80f8\u62ac\u5934", "", 0), new ExerciseStep(2, "\u81ea\u7136\u6446\u81c2", "", 0), new ExerciseStep(3, "\u52a0\u5feb\u6b65\u4f10", "", 0), new ExerciseStep(4, "\u4fdd\u6301\u7a33\u5b9a\u8282\u594f", "", 0) });
        // brisk takes tags6 and list4. Its second int is 150, the same as burpee's.
        final Exercise brisk = new Exercise(UUID.randomUUID().toString(), "\u5feb\u8d70", ExerciseCategory.CARDIO, Difficulty.EASY, 30, 150, "", "", "\u4f4e\u51b2\u51fb\u6709\u6c27\uff0c\u9002\u5408\u6240\u6709\u4eba\u7fa4", tags6, list4, CollectionsKt.listOf(new String[] { "\u4e0b\u80a2", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags7 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u6838\u5fc3" });
        final List steps5 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5e73\u677f\u652f\u6491\u59ff\u52bf", "", 0), new ExerciseStep(2, "\u4ea4\u66ff\u63d0\u819d\u81f3\u80f8\u90e8", "", 0), new ExerciseStep(3, "\u4fdd\u6301\u5feb\u901f", "", 0), new ExerciseStep(4, "\u6838\u5fc3\u6536\u7d27", "", 0) });
        // mountainClimber's trailing string list has three values, the most any entry in this file
        // passes there.
        final Exercise mountainClimber = new Exercise(UUID.randomUUID().toString(), "\u767b\u5c71\u8005", ExerciseCategory.CARDIO, Difficulty.MEDIUM, 10, 130, "", "", "\u6838\u5fc3\u6709\u6c27\u8bad\u7ec3\uff0c\u71c3\u70e7\u8102\u80aa", tags7, steps5, CollectionsKt.listOf(new String[] { "\u6838\u5fc3", "\u80a9\u90e8", "\u5fc3\u80ba" }), "", false, 0, 0);
        final List<String> tags8 = CollectionsKt.listOf(new String[] { "\u6709\u6c27", "\u4f4e\u51b2\u51fb" });
        // steps6 and tags8 are held only for the eighth cardio entry, which is built inline inside
        // the list call below rather than stored in a named local.
        final List steps6 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u8c03\u6574\u963b\u529b", "", 0), new ExerciseStep(2, "\u53cc\u624b\u63e1\u628a\u624b", "", 0), new ExerciseStep(3, "\u5300\u901f\u8e29\u8e0f", "", 0), new ExerciseStep(4, "\u4fdd\u6301\u76f4\u7acb", "", 0) });
        // The array order here becomes the element order of cardioExercises, and so of indexes 0-7
        // in getAllExercises. The inline entry comes last, at index 7.
        cardioExercises = CollectionsKt.listOf(new Exercise[] { jumpingJack, highKnees, burpee, slowJog, jumpRope, brisk, mountainClimber, new Exercise(UUID.randomUUID().toString(), "\u692d\u5706\u673a", ExerciseCategory.CARDIO, Difficulty.EASY, 30, 180, "", "", "\u4f4e\u51b2\u51fb\u6709\u6c27\uff0c\u4fdd\u62a4\u819d\u5173\u8282", tags8, steps6, CollectionsKt.listOf(new String[] { "\u4e0b\u80a2", "\u5fc3\u80ba" }), "", false, 0, 0) });
        // The strength block uses the same layout, with ExerciseCategory.STRENGTH in the third
        // slot.
        final List<String> tags9 = CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u4e0a\u80a2" });
        final List steps7 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u624b\u638c\u6491\u5730", "", 0), new ExerciseStep(2, "\u8eab\u4f53\u4fdd\u6301\u76f4\u7ebf", "", 0), new ExerciseStep(3, "\u7f13\u6162\u4e0b\u653e", "", 0), new ExerciseStep(4, "\u63a8\u8d77\u81f3\u8d77\u59cb\u4f4d", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        // pushUp is the first strength entry, so it lands at index 8 of getAllExercises, right
        // after the eight cardio entries.
        final Exercise pushUp = new Exercise(UUID.randomUUID().toString(), "\u4fef\u5367\u6491", ExerciseCategory.STRENGTH, Difficulty.MEDIUM, 15, 100, "", "", "\u4e0a\u80a2\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u80f8\u808c\u548c\u4e09\u5934\u808c", tags9, steps7, CollectionsKt.listOf(new String[] { "\u80f8\u90e8", "\u4e09\u5934\u808c", "\u6838\u5fc3" }), "", false, 0, 0);
        final List<String> tags10 = CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u4e0b\u80a2" });
        final List steps8 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u53cc\u811a\u4e0e\u80a9\u540c\u5bbd", "", 0), new ExerciseStep(2, "\u81c0\u90e8\u540e\u5750", "", 0), new ExerciseStep(3, "\u4e0b\u8e72\u81f3\u5927\u817f\u5e73\u884c", "", 0), new ExerciseStep(4, "\u8d77\u8eab\u8fd8\u539f", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        final Exercise squat = new Exercise(UUID.randomUUID().toString(), "\u6df1\u8e72", ExerciseCategory.STRENGTH, Difficulty.MEDIUM, 15, 120, "", "", "\u4e0b\u80a2\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u5927\u817f\u548c\u81c0\u90e8", tags10, steps8, CollectionsKt.listOf(new String[] { "\u5927\u817f", "\u81c0\u90e8", "\u6838\u5fc3" }), "", false, 0, 0);
        final List<String> tags11 = CollectionsKt.listOf(new String[] { "\u6838\u5fc3", "\u7a33\u5b9a\u6027" });
        final List steps9 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u524d\u81c2\u652f\u6491", "", 0), new ExerciseStep(2, "\u8eab\u4f53\u4fdd\u6301\u76f4\u7ebf", "", 0), new ExerciseStep(3, "\u6536\u7d27\u8179\u90e8", "", 0), new ExerciseStep(4, "\u4fdd\u6301\u547c\u5438", "", 0), new ExerciseStep(5, "\u575a\u6301\u81f3\u529b\u7aed", "", 0) });
        // plank passes 60 as its second int, the lowest value among the strength entries.
        final Exercise plank = new Exercise(UUID.randomUUID().toString(), "\u5e73\u677f\u652f\u6491", ExerciseCategory.STRENGTH, Difficulty.MEDIUM, 10, 60, "", "", "\u6838\u5fc3\u8bad\u7ec3\uff0c\u953b\u70bc\u8179\u90e8\u548c\u80cc\u90e8\u808c\u7fa4", tags11, steps9, CollectionsKt.listOf(new String[] { "\u8179\u90e8", "\u80cc\u90e8", "\u6838\u5fc3" }), "", false, 0, 0);
        final List<String> tags12 = CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u5e73\u8861" });
        final List list5 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5411\u524d\u8de8\u6b65", "", 0), new ExerciseStep(2, "\u4e0b\u8e72\u81f3\u524d\u817f\u5c48\u819d90\u5ea6", "", 0), new ExerciseStep(3, "\u540e\u817f\u819d\u76d6\u63a5\u8fd1\u5730\u9762", "", 0), new ExerciseStep(4, "\u8d77\u8eab\u8fd8\u539f", "", 0), new ExerciseStep(5, "\u6362\u817f\u91cd\u590d", "", 0) });
        // lunge and pullUp are the only two strength entries with Difficulty.HARD.
        final Exercise lunge = new Exercise(UUID.randomUUID().toString(), "\u7bad\u6b65\u8e72", ExerciseCategory.STRENGTH, Difficulty.HARD, 15, 130, "", "", "\u5355\u817f\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u4e0b\u80a2\u548c\u5e73\u8861", tags12, list5, CollectionsKt.listOf(new String[] { "\u5927\u817f", "\u81c0\u90e8", "\u5e73\u8861" }), "", false, 0, 0);
        final List<String> tags13 = CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u80cc\u90e8" });
        final List steps10 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u53cc\u624b\u63e1\u6760", "", 0), new ExerciseStep(2, "\u80a9\u80db\u9aa8\u4e0b\u6c89", "", 0), new ExerciseStep(3, "\u62c9\u8d77\u81f3\u4e0b\u5df4\u8fc7\u6760", "", 0), new ExerciseStep(4, "\u7f13\u6162\u4e0b\u653e", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        final Exercise pullUp = new Exercise(UUID.randomUUID().toString(), "\u5f15\u4f53\u5411\u4e0a", ExerciseCategory.STRENGTH, Difficulty.HARD, 15, 110, "", "", "\u80cc\u90e8\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u80cc\u9614\u808c", tags13, steps10, CollectionsKt.listOf(new String[] { "\u80cc\u90e8", "\u4e8c\u5934\u808c" }), "", false, 0, 0);
        final List<String> tags14 = CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u80a9\u90e8" });
        final List list6 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u53cc\u624b\u63e1\u54d1\u94c3", "", 0), new ExerciseStep(2, "\u4e3e\u81f3\u80a9\u90e8", "", 0), new ExerciseStep(3, "\u5411\u4e0a\u63a8\u4e3e", "", 0), new ExerciseStep(4, "\u7f13\u6162\u4e0b\u653e", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        // dumbbellPress is the last strength entry stored in a local. The two entries after it are
        // built inline.
        final Exercise dumbbellPress = new Exercise(UUID.randomUUID().toString(), "\u54d1\u94c3\u63a8\u4e3e", ExerciseCategory.STRENGTH, Difficulty.MEDIUM, 15, 90, "", "", "\u80a9\u90e8\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u4e09\u89d2\u808c", tags14, list6, CollectionsKt.listOf(new String[] { "\u80a9\u90e8", "\u4e09\u5934\u808c" }), "", false, 0, 0);
        // list7 and list8 are used only by the two inline entries at the end of strengthExercises.
        // Their tag lists and trailing string lists are also created inline, so they have no
        // locals of their own.
        final List list7 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u4ef0\u5367\u5c48\u819d", "", 0), new ExerciseStep(2, "\u53cc\u624b\u7f6e\u4e8e\u8033\u4fa7", "", 0), new ExerciseStep(3, "\u6536\u7d27\u8179\u90e8\u5377\u8d77", "", 0), new ExerciseStep(4, "\u7f13\u6162\u4e0b\u653e", "", 0), new ExerciseStep(5, "\u91cd\u590d\u52a8\u4f5c", "", 0) });
        // The first step text in list8 is identical to the first one in list7, but the two lists
        // are separate objects.
        final List list8 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u4ef0\u5367\u5c48\u819d", "", 0), new ExerciseStep(2, "\u53cc\u811a\u8e29\u5730", "", 0), new ExerciseStep(3, "\u81c0\u90e8\u53d1\u529b\u62ac\u8d77", "", 0), new ExerciseStep(4, "\u9876\u5cf0\u6536\u7f29", "", 0), new ExerciseStep(5, "\u7f13\u6162\u4e0b\u653e", "", 0) });
        // For the single-element list, CollectionsKt.listOf is called with one value rather than an array.
        strengthExercises = CollectionsKt.listOf(new Exercise[] { pushUp, squat, plank, lunge, pullUp, dumbbellPress, new Exercise(UUID.randomUUID().toString(), "\u5377\u8179", ExerciseCategory.STRENGTH, Difficulty.EASY, 10, 80, "", "", "\u8179\u90e8\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u8179\u76f4\u808c", CollectionsKt.listOf(new String[] { "\u6838\u5fc3", "\u8179\u90e8" }), list7, CollectionsKt.listOf("\u8179\u90e8"), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u81c0\u6865", ExerciseCategory.STRENGTH, Difficulty.EASY, 12, 70, "", "", "\u81c0\u90e8\u529b\u91cf\u8bad\u7ec3\uff0c\u953b\u70bc\u81c0\u5927\u808c", CollectionsKt.listOf(new String[] { "\u529b\u91cf", "\u81c0\u90e8" }), list8, CollectionsKt.listOf(new String[] { "\u81c0\u90e8", "\u5927\u817f\u540e\u4fa7" }), "", false, 0, 0) });
        // The flexibility locals are all prepared before any flexibility Exercise is built. tags15
        // and list9 go to exercise, and every other list prepared below goes to an entry built
        // inline in the final list call.
        final List<String> tags15 = CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u6062\u590d" });
        final List list9 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u80f8\u90e8\u62c9\u4f38", "", 0), new ExerciseStep(2, "\u80a9\u90e8\u62c9\u4f38", "", 0), new ExerciseStep(3, "\u5927\u817f\u524d\u4fa7\u62c9\u4f38", "", 0), new ExerciseStep(4, "\u5c0f\u817f\u62c9\u4f38", "", 0), new ExerciseStep(5, "\u80cc\u90e8\u62c9\u4f38", "", 0) });
        // rollerTags and rollerSteps go to the second flexibility entry, index 17 of
        // getAllExercises.
        final List rollerTags = CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u7b4b\u819c" });
        final List rollerSteps = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5927\u817f\u524d\u4fa7", "", 0), new ExerciseStep(2, "\u5927\u817f\u540e\u4fa7", "", 0), new ExerciseStep(3, "\u5c0f\u817f", "", 0), new ExerciseStep(4, "\u80cc\u90e8", "", 0) });
        // yogaSteps goes to the third flexibility entry. That entry builds its tag list inline.
        final List yogaSteps = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5a74\u513f\u5f0f", "", 0), new ExerciseStep(2, "\u4e0b\u72ac\u5f0f", "", 0), new ExerciseStep(3, "\u732b\u725b\u5f0f", "", 0), new ExerciseStep(4, "\u5750\u59ff\u524d\u5c48", "", 0) });
        // list10 through list13 go, in that order, to the fourth through seventh flexibility
        // entries.
        final List list10 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5355\u81c2\u6a2a\u62c9\u81f3\u80f8\u524d", "", 0), new ExerciseStep(2, "\u4fdd\u630115-30\u79d2", "", 0), new ExerciseStep(3, "\u6362\u8fb9\u91cd\u590d", "", 0), new ExerciseStep(4, "\u53cc\u81c2\u4ea4\u53c9\u62c9\u4f38", "", 0) });
        final List list11 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u8774\u8776\u5f0f\u5750\u59ff", "", 0), new ExerciseStep(2, "\u53cc\u811a\u811a\u5e95\u76f8\u5408", "", 0), new ExerciseStep(3, "\u819d\u76d6\u81ea\u7136\u4e0b\u6c89", "", 0), new ExerciseStep(4, "\u4e0a\u534a\u8eab\u7f13\u6162\u524d\u503e", "", 0) });
        final List list12 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u5750\u59ff\u53cc\u817f\u4f38\u76f4", "", 0), new ExerciseStep(2, "\u53f3\u817f\u8de8\u8fc7\u5de6\u817f", "", 0), new ExerciseStep(3, "\u5de6\u624b\u6276\u53f3\u819d", "", 0), new ExerciseStep(4, "\u53f3\u624b\u6491\u5730\u626d\u8f6c", "", 0) });
        final List list13 = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u7ad9\u7acb\u6216\u5750\u59ff", "", 0), new ExerciseStep(2, "\u4e00\u817f\u4f38\u76f4\u811a\u5c16\u5411\u4e0a", "", 0), new ExerciseStep(3, "\u7f13\u6162\u524d\u503e\u89e6\u78b0\u811a\u5c16", "", 0), new ExerciseStep(4, "\u4fdd\u630115-30\u79d2", "", 0) });
        // tags20 and neckSteps go to the last flexibility entry, which is the last element of
        // getAllExercises. Its ints, 5 and 10, are the smallest first and second values in the
        // catalog.
        final List<String> tags20 = CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u9888\u90e8" });
        final List neckSteps = CollectionsKt.listOf(new ExerciseStep[] { new ExerciseStep(1, "\u7f13\u6162\u5de6\u503e", "", 0), new ExerciseStep(2, "\u7f13\u6162\u53f3\u503e", "", 0), new ExerciseStep(3, "\u7f13\u6162\u524d\u503e", "", 0), new ExerciseStep(4, "\u7f13\u6162\u540e\u4ef0", "", 0), new ExerciseStep(5, "\u6bcf\u4e2a\u65b9\u5411\u4fdd\u630115\u79d2", "", 0) });
        // exercise is the only flexibility entry held in a named local. It comes first in
        // flexibilityExercises, and its trailing string list has a single value.
        final Exercise exercise = new Exercise(UUID.randomUUID().toString(), "\u9759\u6001\u62c9\u4f38", ExerciseCategory.FLEXIBILITY, Difficulty.EASY, 10, 20, "", "", "\u8fd0\u52a8\u540e\u62c9\u4f38\uff0c\u7f13\u89e3\u808c\u8089\u7d27\u5f20", tags15, list9, CollectionsKt.listOf("\u5168\u8eab"), "", false, 0, 0);
        // The order of this list fixes indexes 16-23 in getAllExercises.
        flexibilityExercises = CollectionsKt.listOf(new Exercise[] { exercise, new Exercise(UUID.randomUUID().toString(), "\u6ce1\u6cab\u8f74\u653e\u677e", ExerciseCategory.FLEXIBILITY, Difficulty.EASY, 10, 15, "", "", "\u7b4b\u819c\u653e\u677e\uff0c\u7f13\u89e3\u808c\u8089\u9178\u75db", rollerTags, rollerSteps, CollectionsKt.listOf("\u5168\u8eab"), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u745c\u4f3d\u62c9\u4f38", ExerciseCategory.FLEXIBILITY, Difficulty.MEDIUM, 15, 40, "", "", "\u745c\u4f3d\u52a8\u4f5c\u653e\u677e\u5168\u8eab", CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u8eab\u5fc3" }), yogaSteps, CollectionsKt.listOf("\u5168\u8eab"), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u80a9\u90e8\u62c9\u4f38", ExerciseCategory.FLEXIBILITY, Difficulty.EASY, 8, 15, "", "", "\u62c9\u4f38\u80a9\u90e8\u548c\u4e0a\u80cc\u90e8", CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u80a9\u90e8" }), list10, CollectionsKt.listOf(new String[] { "\u80a9\u90e8", "\u4e0a\u80cc" }), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u9acb\u90e8\u6253\u5f00", ExerciseCategory.FLEXIBILITY, Difficulty.MEDIUM, 10, 20, "", "", "\u62c9\u4f38\u9acb\u90e8\u548c\u8179\u80a1\u6c9f", CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u9acb\u90e8" }), list11, CollectionsKt.listOf(new String[] { "\u9acb\u90e8", "\u5927\u817f\u5185\u4fa7" }), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u810a\u67f1\u626d\u8f6c", ExerciseCategory.FLEXIBILITY, Difficulty.MEDIUM, 10, 18, "", "", "\u626d\u8f6c\u810a\u67f1\uff0c\u589e\u52a0\u67d4\u97e7\u6027", CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u810a\u67f1" }), list12, CollectionsKt.listOf(new String[] { "\u810a\u67f1", "\u80cc\u90e8" }), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u8158\u7ef3\u808c\u62c9\u4f38", ExerciseCategory.FLEXIBILITY, Difficulty.EASY, 8, 12, "", "", "\u62c9\u4f38\u5927\u817f\u540e\u4fa7\u808c\u7fa4", CollectionsKt.listOf(new String[] { "\u653e\u677e", "\u5927\u817f\u540e\u4fa7" }), list13, CollectionsKt.listOf("\u5927\u817f\u540e\u4fa7"), "", false, 0, 0), new Exercise(UUID.randomUUID().toString(), "\u9888\u90e8\u62c9\u4f38", ExerciseCategory.FLEXIBILITY, Difficulty.EASY, 5, 10, "", "", "\u7f13\u89e3\u9888\u90e8\u7d27\u5f20\u548c\u50f5\u786c", tags20, neckSteps, CollectionsKt.listOf(new String[] { "\u9888\u90e8", "\u80a9\u90e8" }), "", false, 0, 0) });
    }
}
