/*
 * Serves lookups over food, meal-plan, exercise and health-tip data taken from provider objects,
 * filtering or searching the full lists in memory on every call with nothing cached. The only
 * state it keeps is a set of favourite exercise ids in a private SharedPreferences file. Every
 * exercise lookup goes through getAllExercises, which sets each exercise's isFavorite from that
 * set, and toggleFavoriteExercise rewrites the set.
 */
package com.renmenix.whbanyu.function.bean

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

class DietRepository(context: Context) {
    /**
     * The key "favorite_exercises" in this file is read by getAllExercises and
     * getFavoriteExercises and written by toggleFavoriteExercise, so all three must use the same
     * name.
     */
    private val sp: SharedPreferences = context.getSharedPreferences("fitness_encyclopedia", Context.MODE_PRIVATE)
    private val gson = Gson()

    // 食物分类
    internal fun getAllFoods(): List<FoodEncyclopedia> = FoodDataProvider.INSTANCE.getAllExercises()
    fun getFoodsByCategory(category: FoodCategory): List<FoodEncyclopedia> {
        return getAllFoods().filter { it.category == category }
    }
    fun getFoodById(id: String): FoodEncyclopedia? = getAllFoods().find { it.id == id }
    /**
     * Matching ignores case and checks the name or the description.
     */
    fun searchFoods(query: String): List<FoodEncyclopedia> {
        return getAllFoods().filter { it.name.contains(query, ignoreCase = true) || it.description.contains(query, ignoreCase = true) }
    }

    // 饮食方案
    internal fun getAllPlans(): List<LightMealPlan> = PlanDataProvider.getAllPlans()
    fun getPlansByType(type: PlanType): List<LightMealPlan> {
        return getAllPlans().filter { it.type == type }
    }
    fun getPlanById(id: String): LightMealPlan? = getAllPlans().find { it.id == id }
    fun searchPlans(query: String): List<LightMealPlan> {
        // Plans match on the name or any tag, not on a description.
        return getAllPlans().filter { it.name.contains(query, ignoreCase = true) || it.tags.any { tag -> tag.contains(query, ignoreCase = true) } }
    }

    // 健身百科
    // Each exercise carries whether its id is among the stored favourites.
    internal fun getAllExercises(): List<Exercise> {
        val favoriteIds = sp.getStringSet("favorite_exercises", emptySet()) ?: emptySet()
        // copy makes new objects, so the favourite flag is worked out again from the stored ids on
        // each call.
        return ExerciseDataProvider.INSTANCE.getAllExercises().map { it.copy(isFavorite = it.id in favoriteIds) }
    }
    fun getExercisesByCategory(category: ExerciseCategory): List<Exercise> {
        return getAllExercises().filter { it.category == category }
    }
    /**
     * Returns null when no exercise has this id.
     */
    fun getExerciseById(id: String): Exercise? = getAllExercises().find { it.id == id }
    fun searchExercises(query: String): List<Exercise> {
        return getAllExercises().filter { it.name.contains(query, ignoreCase = true) || it.tags.any { tag -> tag.contains(query, ignoreCase = true) } }
    }

    // 健康知识库
    internal fun getAllTips(): List<HealthTip> = HealthDataProvider.INSTANCE.getAllTips()
    fun getAllFitnessQA(): List<FitnessQA> = HealthDataProvider.INSTANCE.getAllQA()
    fun getTipsByCategory(category: TipCategory): List<HealthTip> {
        return getAllTips().filter { it.category == category }
    }
    fun getTipById(id: String): HealthTip? = getAllTips().find { it.id == id }
    fun searchTips(query: String): List<HealthTip> {
        // Tips match on the title or the content, ignoring case.
        return getAllTips().filter { it.title.contains(query, ignoreCase = true) || it.content.contains(query, ignoreCase = true) }
    }

    // 收藏功能
    fun getFavoriteExercises(): List<Exercise> {
        // The result keeps the provider's order, and each returned exercise already has isFavorite
        // set to true by getAllExercises.
        val favoriteIds = sp.getStringSet("favorite_exercises", emptySet()) ?: emptySet()
        return getAllExercises().filter { favoriteIds.contains(it.id) }
    }

    /**
     * Returns the new state. For example, if id "a" is not stored, it is added and true is
     * returned; a second call removes it and returns false.
     */
    fun toggleFavoriteExercise(exerciseId: String): Boolean {
        // Copy the stored set: SharedPreferences' own instance must not be modified, or the change is not saved
        val favoriteIds = sp.getStringSet("favorite_exercises", mutableSetOf())?.toMutableSet() ?: mutableSetOf()
        val isFavorite = favoriteIds.contains(exerciseId)
        if (isFavorite) favoriteIds.remove(exerciseId) else favoriteIds.add(exerciseId)
        // apply saves in the background, but later reads through sp see the new set at once.
        sp.edit().putStringSet("favorite_exercises", favoriteIds).apply()
        return !isFavorite
    }
}
