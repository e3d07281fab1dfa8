/*
 * Drives the encyclopedia screens of the running app under Robolectric: launchEncyclopedia opens
 * the encyclopedia tab, select switches its inner tabs, and each test then reads the child
 * fragment, its view model and its RecyclerView rows. Child fragments are kept by tag and hidden
 * when another tab shows, so a fragment found once stays the same instance. View-model lists fill
 * after launch, so the tests wait with waitFor before reading them, and they call rows to force a
 * layout before reading row views.
 */
package com.renmenix.whbanyu.function

import android.graphics.Paint
import android.os.Looper
import android.widget.TextView
import com.norvovia.R
import com.norvovia.waitFor
import com.renmenix.whbanyu.function.bean.ExerciseCategory
import com.renmenix.whbanyu.function.bean.FoodCategory
import com.renmenix.whbanyu.function.bean.TipCategory
import com.renmenix.whbanyu.function.ui.DietEncyclopediaFragment
import com.renmenix.whbanyu.function.ui.ExerciseFragment
import com.renmenix.whbanyu.function.ui.FoodEncyclopediaFragment
import com.renmenix.whbanyu.function.ui.HealthTipsFragment
import com.renmenix.whbanyu.function.ui.LightMealFragment
import com.renmenix.whbanyu.function.ui.PlanDetailFragment
import com.renmenix.whbanyu.function.viewmodel.DietEncyclopediaViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EncyclopediaScreensTest {

    private fun child(f: DietEncyclopediaFragment, tag: String) = f.childFragmentManager.findFragmentByTag(tag)

    private fun select(f: DietEncyclopediaFragment, index: Int) {
        f.binding.tabLayout.getTabAt(index)!!.select()
        // Runs the work the selection posted to the main looper, such as a fragment transaction,
        // before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tabsShowTheirScreensAndKeepTheOthers() {
        val f = launchEncyclopedia()
        val titles = (0 until f.binding.tabLayout.tabCount).map { f.binding.tabLayout.getTabAt(it)!!.text.toString() }
        // Indexes 0 to 3 passed to select map to RECIPE_TAG, PLAN_TAG, TIPS_TAG and FOOD_TAG in
        // this order.
        assertEquals(listOf("运动项目", "训练计划", "健身知识", "运动分类"), titles)
        // Kept so the test can prove below that returning to tab 0 reuses this very instance.
        val exercises = child(f, DietEncyclopediaFragment.RECIPE_TAG) as ExerciseFragment
        select(f, 1)
        assertTrue(child(f, DietEncyclopediaFragment.PLAN_TAG) is LightMealFragment)
        // Switching away hides the earlier child instead of removing it.
        assertTrue(exercises.isHidden)
        select(f, 2)
        assertTrue(child(f, DietEncyclopediaFragment.TIPS_TAG) is HealthTipsFragment)
        select(f, 0)
        assertSame(exercises, child(f, DietEncyclopediaFragment.RECIPE_TAG))
        assertFalse(exercises.isHidden)
        // Going back to tab 0 hides the plan screen in turn.
        assertTrue(child(f, DietEncyclopediaFragment.PLAN_TAG)!!.isHidden)
    }

    @Test
    fun exercisesStartWithStrengthAndFollowTheCategory() {
        val ex = launchEncyclopedia().let { child(it, DietEncyclopediaFragment.RECIPE_TAG) as ExerciseFragment }
        val vm = ex.viewModel
        // The list may not be loaded yet (null or empty); once loaded it holds STRENGTH entries
        // only.
        waitFor { vm.exercises.value?.isNotEmpty() == true }
        assertTrue(vm.exercises.value!!.all { it.category == ExerciseCategory.STRENGTH })
        val strip = ex.binding.categoryContainer
        // Category chips are plain TextViews in categoryContainer; first throws if no chip reads
        // 有氧.
        val cardio = (0 until strip.childCount).map { strip.getChildAt(it) as TextView }.first { it.text == "有氧" }
        cardio.performClick()
        // Waits until both the view model and the first shown row have switched to CARDIO, so the
        // row checked below is not a leftover STRENGTH row.
        waitFor { vm.exercises.value!!.all { it.category == ExerciseCategory.CARDIO } && rows(ex.binding.recipesList).isNotEmpty() &&
            rows(ex.binding.recipesList)[0].findViewById<TextView>(R.id.tv_recipe_name).text == vm.exercises.value!![0].name }
        val row = rows(ex.binding.recipesList)[0]
        val first = vm.exercises.value!![0]
        // For example, caloriesBurned 200 and duration 30 must read 消耗200千卡 and 30分钟.
        assertEquals("消耗${first.caloriesBurned}千卡", row.findViewById<TextView>(R.id.tv_recipe_calories).text.toString())
        assertEquals("${first.duration}分钟", row.findViewById<TextView>(R.id.tv_recipe_time).text.toString())
        assertEquals(first.difficulty.displayName, row.findViewById<TextView>(R.id.tv_recipe_difficulty).text.toString())
    }

    @Test
    fun heartTogglesAStoredFavourite() {
        val ex = launchEncyclopedia().let { child(it, DietEncyclopediaFragment.RECIPE_TAG) as ExerciseFragment }
        val vm = ex.viewModel
        waitFor { vm.exercises.value?.isNotEmpty() == true && rows(ex.binding.recipesList).isNotEmpty() }
        val id = vm.exercises.value!![0].id
        // A lambda, so each use looks up the row again after the list rebinds.
        val heart = { rows(ex.binding.recipesList)[0].findViewById<android.widget.ImageView>(R.id.iv_favorite) }
        heart().performClick()
        // Robolectric records which resource a drawable was made from, so the icon is checked by
        // its id.
        waitFor { vm.exercises.value!![0].isFavorite && shadowOf(heart().drawable).createdFromResId == R.drawable.diet_ic_favorite }
        waitFor { vm.favoriteExercises.value?.map { it.id } == listOf(id) }
        // a new view model reads the stored favourite
        val fresh = DietEncyclopediaViewModel()
        waitFor { fresh.exercises.value?.isNotEmpty() == true }
        assertTrue(fresh.exercises.value!!.first { it.id == id }.isFavorite)
        heart().performClick()
        // A second click clears the flag and swaps the icon back to the border.
        waitFor { !vm.exercises.value!![0].isFavorite && shadowOf(heart().drawable).createdFromResId == R.drawable.diet_ic_favorite_border }
        waitFor { vm.favoriteExercises.value!!.isEmpty() }
    }

    /** The plan tab, once its list shows. */
    private fun openPlans(): LightMealFragment {
        val f = launchEncyclopedia()
        select(f, 1)
        val plans = child(f, DietEncyclopediaFragment.PLAN_TAG) as LightMealFragment
        // Rows exist only once the plan list has loaded and been laid out.
        waitFor { rows(plans.binding.planList).isNotEmpty() }
        return plans
    }

    @Test
    fun planListOpensTheDetailAndBackReturns() {
        val plans = openPlans()
        val plan = plans.viewModel.mealPlans.value!![0]
        val row = rows(plans.binding.planList)[0]
        assertEquals(plan.name, row.findViewById<TextView>(R.id.tv_plan_name).text.toString())
        assertEquals(plan.type.displayName, row.findViewById<TextView>(R.id.tv_plan_type).text.toString())
        // For example, duration 7 and targetCalories 1500 read 7天 and 1500千卡/天.
        assertEquals("${plan.duration}天", row.findViewById<TextView>(R.id.tv_plan_duration).text.toString())
        assertEquals("${plan.targetCalories}千卡/天", row.findViewById<TextView>(R.id.tv_plan_calories).text.toString())
        assertEquals(plan.description, row.findViewById<TextView>(R.id.tv_plan_description).text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one child exists, so the click added one detail fragment and
        // nothing else.
        val detail = plans.childFragmentManager.fragments.single() as PlanDetailFragment
        // The detail's view sits in plan_container inside the plan screen.
        assertEquals(R.id.plan_container, (detail.requireView().parent as android.view.View).id)
        plans.requireActivity().onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // Back must pop the detail, leaving the plan screen with no children.
        assertTrue(plans.childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun planDetailSelectsDaysAndMarksItemsDone() {
        val plans = openPlans()
        val plan = plans.viewModel.mealPlans.value!![0]
        // Opens the detail straight by id, without a row click.
        plans.showPlanDetail(plan.id)
        shadowOf(Looper.getMainLooper()).idle()
        val d = (plans.childFragmentManager.fragments.single() as PlanDetailFragment).binding
        assertEquals(plan.name, d.planNameText.text.toString())
        assertEquals(plan.description, d.planDescriptionText.text.toString())
        assertEquals("${plan.duration}天计划", d.planDurationText.text.toString())
        assertEquals("${plan.targetCalories}千卡/天", d.planCaloriesText.text.toString())
        val days = (0 until d.daySelectorContainer.childCount).map { d.daySelectorContainer.getChildAt(it) as TextView }
        // One TextView per day: a 3-day plan shows 第1天, 第2天, 第3天.
        assertEquals((1..plan.duration).map { "第${it}天" }, days.map { it.text.toString() })
        val white = android.graphics.Color.WHITE
        assertEquals(listOf(white) + List(days.size - 1) { -1 }, days.map { if (it.currentTextColor == white) white else -1 })
        assertEquals("第1天食谱安排", d.currentDayText.text.toString())
        // The list shows that day's exercises by name, in order.
        waitFor { rows(d.dailyMealsList).map { it.findViewById<TextView>(R.id.tv_meal_name).text.toString() } == plan.dailyPlans[0].exercises.map { it.name } }

        // A click moves the white highlight to that day and retitles the list.
        days[1].performClick()
        assertEquals(white, days[1].currentTextColor)
        assertTrue(days[0].currentTextColor != white)
        assertEquals("第2天食谱安排", d.currentDayText.text.toString())
        val day2 = plan.dailyPlans[1].exercises
        waitFor { rows(d.dailyMealsList).map { it.findViewById<TextView>(R.id.tv_meal_name).text.toString() } == day2.map { it.name } }

        rows(d.dailyMealsList)[0].findViewById<android.view.View>(R.id.btn_complete_meal).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("${day2[0].name} 已完成！", ShadowToast.getTextOfLatestToast())
        val done = rows(d.dailyMealsList)[0]
        // Only the tapped row changes: it reads 已完成 ✓, strikes its name through and disables its
        // button, while the next row still offers 标记完成.
        assertEquals("已完成 ✓", done.findViewById<TextView>(R.id.tv_complete_status).text.toString())
        assertTrue(done.findViewById<TextView>(R.id.tv_meal_name).paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertFalse(done.findViewById<android.view.View>(R.id.btn_complete_meal).isEnabled)
        assertEquals("标记完成", rows(d.dailyMealsList)[1].findViewById<TextView>(R.id.tv_complete_status).text.toString())
    }

    @Test
    fun tipsFilterByCategoryTab() {
        val f = launchEncyclopedia()
        select(f, 2)
        val tips = child(f, DietEncyclopediaFragment.TIPS_TAG) as HealthTipsFragment
        val tabs = tips.binding.categoryTabs
        // Tab 0 is 全部, then one tab per TipCategory in enum order, so tab index i shows
        // values()[i-1].
        assertEquals(listOf("全部") + TipCategory.values().map { it.displayName },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Taken while 全部 is selected, to compare after returning to it.
        val all = tips.viewModel.tips.value!!
        tabs.getTabAt(2)!!.select()
        // Tab 2 is values()[1], which these checks expect to be NUTRITION.
        waitFor { tips.viewModel.tips.value!!.let { l -> l.isNotEmpty() && l.all { it.category == TipCategory.NUTRITION } } }
        waitFor { rows(tips.binding.tipsList).size == tips.viewModel.tips.value!!.size }
        assertEquals(TipCategory.NUTRITION.displayName, rows(tips.binding.tipsList)[0].findViewById<TextView>(R.id.tv_tip_category).text.toString())
        tabs.getTabAt(0)!!.select()
        // Returning to 全部 must give back a list equal to the first one.
        waitFor { tips.viewModel.tips.value == all }
        assertEquals(TipCategory.values().toSet(), all.map { it.category }.toSet())
    }

    @Test
    fun foodScreenReloadsTheGridForATappedCategory() {
        val f = launchEncyclopedia()
        select(f, 3)
        val food = child(f, DietEncyclopediaFragment.FOOD_TAG) as FoodEncyclopediaFragment
        // Opening tab 3 hides the exercises screen as well.
        assertTrue(child(f, DietEncyclopediaFragment.RECIPE_TAG)!!.isHidden)
        assertEquals(2, (food.binding.foodList.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
        val strip = rows(food.binding.categoryList)
        // Strip chips follow FoodCategory order; the initial grid shows CARDIO, and strip[1] is
        // expected to load STRENGTH.
        assertEquals(FoodCategory.values()[0].displayName, strip[0].findViewById<TextView>(R.id.tv_category_name).text.toString())
        waitFor { rows(food.binding.foodList).isNotEmpty() }
        assertTrue(food.viewModel.foods.value!!.all { it.category == FoodCategory.CARDIO })
        strip[1].performClick()
        waitFor { food.viewModel.foods.value!!.let { l -> l.isNotEmpty() && l.all { it.category == FoodCategory.STRENGTH } } }
        waitFor { rows(food.binding.foodList)[0].findViewById<TextView>(R.id.tv_food_name).text == food.viewModel.foods.value!![0].name }
        // The view model's selected category follows the tapped chip.
        assertEquals(FoodCategory.STRENGTH, food.viewModel.category.value)
    }
}
