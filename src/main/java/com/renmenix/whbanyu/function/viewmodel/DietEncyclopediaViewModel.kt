/*
 * Loads food, exercise, meal plan, health tip and fitness Q&A lists from one repository on the IO
 * dispatcher and exposes each as read-only LiveData. Construction starts five loads at once, and
 * each later call posts a fresh list that replaces the one shown. Because loads run as separate
 * coroutines, they can finish in any order. The favourite exercises list is refreshed after the
 * strength load and after every toggle.
 */
package com.renmenix.whbanyu.function.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import sc.AppContextHolder
import com.renmenix.whbanyu.function.bean.DietRepository
import com.renmenix.whbanyu.function.bean.Exercise
import com.renmenix.whbanyu.function.bean.ExerciseCategory
import com.renmenix.whbanyu.function.bean.FitnessQA
import com.renmenix.whbanyu.function.bean.FoodCategory
import com.renmenix.whbanyu.function.bean.FoodEncyclopedia
import com.renmenix.whbanyu.function.bean.HealthTip
import com.renmenix.whbanyu.function.bean.LightMealPlan
import com.renmenix.whbanyu.function.bean.TipCategory
import com.vellevik.lib_base.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DietEncyclopediaViewModel : BaseViewModel() {
    
    /**
     * One repository, built from the app-wide context, serves every loader in this view model.
     */
    private val repository = DietRepository(AppContextHolder.getContext())
    
    // Food encyclopedia
    private val _foods = MutableLiveData<List<FoodEncyclopedia>>()
    val foods: LiveData<List<FoodEncyclopedia>> = _foods
    
    /**
     * Starts at CARDIO to match the first load in init, so the selected category and the shown
     * foods agree from the start.
     */
    private val _category = MutableLiveData<FoodCategory>(FoodCategory.CARDIO)
    val category: LiveData<FoodCategory> = _category
    
    // Exercises
    private val _exercises = MutableLiveData<List<Exercise>>()
    val exercises: LiveData<List<Exercise>> = _exercises
    
    private val _favoriteExercises = MutableLiveData<List<Exercise>>()
    val favoriteExercises: LiveData<List<Exercise>> = _favoriteExercises
    
    // Meal plans
    private val _mealPlans = MutableLiveData<List<LightMealPlan>>()
    val mealPlans: LiveData<List<LightMealPlan>> = _mealPlans
    
    // Health tips
    private val _tips = MutableLiveData<List<HealthTip>>()
    val tips: LiveData<List<HealthTip>> = _tips
    
    // Fitness QA
    private val _fitnessQa = MutableLiveData<List<FitnessQA>>()
    val fitnessQa: LiveData<List<FitnessQA>> = _fitnessQa
    
    /**
     * These loads are launched, not awaited, so finishing order is not call order.
     */
    init {
        loadFoodsByCategory(FoodCategory.CARDIO)
        loadStrengthExercises()
        loadAllMealPlans()
        loadAllTips()
        loadAllFitnessQa()
    }
    
    // Food encyclopedia functions
    fun loadFoodsByCategory(category: FoodCategory) {
        // postValue is used because the coroutine runs off the main thread, where setting value
        // directly would throw.
        viewModelScope.launch(Dispatchers.IO) {
            val foods = repository.getFoodsByCategory(category)
            _foods.postValue(foods)
        }
    }
    
    fun selectFoodCategory(category: FoodCategory) {
        // This assigns value directly, so it must be called on the main thread before the
        // background load starts.
        _category.value = category
        loadFoodsByCategory(category)
    }
    
    /**
     * Search results go into the same list as category results, while the selected category stays
     * unchanged.
     */
    fun searchFoods(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val foods = repository.searchFoods(query)
            _foods.postValue(foods)
        }
    }
    
    // Exercise functions
    fun loadStrengthExercises() {
        viewModelScope.launch(Dispatchers.IO) {
            val exercises = repository.getExercisesByCategory(ExerciseCategory.STRENGTH)
            _exercises.postValue(exercises)
            // This runs inside the same IO coroutine, after the strength list is posted, so the
            // favourites read also stays off the main thread.
            loadFavoriteExercises()
        }
    }
    
    /**
     * Unlike the strength load, this does not refresh the favourites.
     */
    fun loadExercisesByCategory(category: ExerciseCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            val exercises = repository.getExercisesByCategory(category)
            _exercises.postValue(exercises)
        }
    }
    
    fun searchExercises(query: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val exercises = repository.searchExercises(query)
            _exercises.postValue(exercises)
        }
    }
    
    fun toggleFavoriteExercise(exerciseId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The repository returns the exercise's new favourite state, which is then used to
            // patch the shown list.
            val favorite = repository.toggleFavoriteExercise(exerciseId)
            // The shown list takes the new state, so the row's heart follows.
            _exercises.value?.let { list -> _exercises.postValue(list.map { if (it.id == exerciseId) it.copy(isFavorite = favorite) else it }) }
            loadFavoriteExercises()
        }
    }
    
    /**
     * This has no coroutine of its own, so callers must run it off the main thread, as both
     * current callers do.
     */
    private fun loadFavoriteExercises() {
        val favorites = repository.getFavoriteExercises()
        _favoriteExercises.postValue(favorites)
    }
    
    // Meal plan functions
    fun loadAllMealPlans() {
        viewModelScope.launch(Dispatchers.IO) {
            val plans = repository.getAllPlans()
            _mealPlans.postValue(plans)
        }
    }
    
    /**
     * Unlike the loaders, this runs on the caller's thread and returns its result directly. The
     * result may be null, so callers must handle a missing plan.
     */
    fun getMealPlan(planId: String): LightMealPlan? {
        return repository.getPlanById(planId)
    }
    
    // Health tip functions
    fun loadAllTips() {
        viewModelScope.launch(Dispatchers.IO) {
            val tips = repository.getAllTips()
            _tips.postValue(tips)
        }
    }
    
    /**
     * This shares its list with loadAllTips, so a filtered result replaces the full list until
     * loadAllTips runs again.
     */
    fun loadTipsByCategory(category: TipCategory) {
        viewModelScope.launch(Dispatchers.IO) {
            val tips = repository.getTipsByCategory(category)
            _tips.postValue(tips)
        }
    }
    
    // Fitness QA functions
    fun loadAllFitnessQa() {
        viewModelScope.launch(Dispatchers.IO) {
            val qaList = repository.getAllFitnessQA()
            _fitnessQa.postValue(qaList)
        }
    }
}
