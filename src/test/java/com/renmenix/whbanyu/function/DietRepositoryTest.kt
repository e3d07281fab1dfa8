/*
 * Checks DietRepository against its shipped entries under Robolectric: category and type filters,
 * case-insensitive search that reads more than names, id lookups that give null when missing, and
 * a favourite toggle whose state outlives the instance. Several assertions rest on the data
 * itself, such as a single tip matching SMART and no food in AGILITY.
 */
package com.renmenix.whbanyu.function

import androidx.test.core.app.ApplicationProvider
import com.renmenix.whbanyu.function.bean.DietRepository
import com.renmenix.whbanyu.function.bean.ExerciseCategory
import com.renmenix.whbanyu.function.bean.FoodCategory
import com.renmenix.whbanyu.function.bean.PlanType
import com.renmenix.whbanyu.function.bean.TipCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DietRepositoryTest {
    /**
     * JUnit builds a new test instance, and so a new repository, for each test.
     */
    private val repo = DietRepository(ApplicationProvider.getApplicationContext())

    @Test
    fun filtersKeepOnlyTheAskedCategoryOrType() {
        val strength = repo.getExercisesByCategory(ExerciseCategory.STRENGTH)
        assertTrue(strength.isNotEmpty() && strength.all { it.category == ExerciseCategory.STRENGTH })
        assertTrue(repo.getFoodsByCategory(FoodCategory.BALANCE).all { it.category == FoodCategory.BALANCE })
        assertTrue(repo.getFoodsByCategory(FoodCategory.AGILITY).isEmpty())
        val tips = repo.getTipsByCategory(TipCategory.RECOVERY)
        assertTrue(tips.isNotEmpty() && tips.all { it.category == TipCategory.RECOVERY })
        // Vacuously true for a type with no plans; it only proves that no entry of another type
        // leaks in.
        PlanType.values().forEach { t -> assertTrue(repo.getPlansByType(t).all { it.type == t }) }
    }

    @Test
    fun searchesMatchNameOrTextIgnoringCase() {
        // 慢跑 does not contain 最基础 in its name, so the search must also match the entry's text.
        assertEquals(listOf("慢跑"), repo.searchFoods("最基础").map { it.name })
        assertEquals(repo.getAllFoods().size, repo.searchFoods("").size)
        assertTrue(repo.searchExercises("核心").all { it.name.contains("核心") || it.tags.contains("核心") })
        assertTrue(repo.searchExercises("核心").isNotEmpty())
        assertTrue(repo.searchPlans("燃脂").isNotEmpty())
        assertTrue(repo.searchTips("SMART").single().title.contains("坚持"))
        // Lower case finds what SMART found, so matching ignores case.
        assertTrue(repo.searchTips("smart").isNotEmpty())
        assertTrue(repo.searchExercises("no such thing").isEmpty())
    }

    @Test
    fun lookupsByIdFindTheEntryOrNull() {
        val plan = repo.getAllPlans().first()
        assertEquals(plan, repo.getPlanById(plan.id))
        assertNull(repo.getPlanById("missing"))
        val ex = repo.getExercisesByCategory(ExerciseCategory.CARDIO).first()
        assertEquals(ex.name, repo.getExerciseById(ex.id)!!.name)
        assertNull(repo.getTipById("missing"))
    }

    @Test
    fun favouriteToggleReportsAndStoresTheNewState() {
        val ex = repo.getExercisesByCategory(ExerciseCategory.FLEXIBILITY)[1]
        assertTrue(repo.toggleFavoriteExercise(ex.id))
        assertEquals(listOf(ex.id), repo.getFavoriteExercises().map { it.id })
        // A second repository sees the flag, so the favourite is stored outside this instance's
        // memory.
        assertTrue(DietRepository(ApplicationProvider.getApplicationContext()).getExerciseById(ex.id)!!.isFavorite)
        // The toggle returns the new state, now false.
        assertFalse(repo.toggleFavoriteExercise(ex.id))
        assertTrue(repo.getFavoriteExercises().isEmpty())
        assertFalse(repo.getExerciseById(ex.id)!!.isFavorite)
    }
}
