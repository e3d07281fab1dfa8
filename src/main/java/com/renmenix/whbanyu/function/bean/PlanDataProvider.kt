/*
 * Supplies a fixed set of three training plans held in memory. Each LightMealPlan carries its
 * type, length in days, daily calorie target, tags and one DailyPlan per day, and each DailyPlan
 * lists its PlanExercise entries by phase: warm-up, main, cardio and cool-down. Nothing is loaded
 * or changed at run time, and getAllPlans hands out the same list on every call.
 */
package com.renmenix.whbanyu.function.bean

/**
 * 训练计划数据：每个计划按天列出当天的训练项目。
 */
object PlanDataProvider {

    /**
     * Built once, on the object's first use. In every plan, duration equals the number of
     * DailyPlan entries (3, 5 and 4), and DailyPlan's first argument numbers the day from 1. The
     * five-day plan is generated: day d gets 380 + d * 10, so day 1 gives 390 and day 5 gives 430.
     * An odd day gets 跳绳 as cardio and an even day gets 波比跳 at 4 sets of 10, while every day keeps
     * the same warm-up, 登山者 and stretch.
     */
    private val plans = listOf(
        LightMealPlan(
            id = "plan_beginner_3",
            name = "新手入门三天计划",
            type = PlanType.BEGINNER,
            duration = 3,
            targetCalories = 200,
            description = "从热身到拉伸，适合刚开始运动的人群。",
            tags = listOf("新手", "低强度"),
            dailyPlans = listOf(
                DailyPlan(1, 180, listOf(
                    PlanExercise(ExerciseType.WARMUP, "开合跳", 40, 5),
                    PlanExercise(ExerciseType.MAIN, "快走", 120, 20),
                    PlanExercise(ExerciseType.COOLDOWN, "静态拉伸", 20, 5)
                )),
                DailyPlan(2, 200, listOf(
                    PlanExercise(ExerciseType.WARMUP, "动态拉伸", 30, 5),
                    PlanExercise(ExerciseType.MAIN, "深蹲", 80, 10, sets = 3, reps = 12),
                    PlanExercise(ExerciseType.MAIN, "平板支撑", 60, 5, sets = 3, reps = 1),
                    PlanExercise(ExerciseType.COOLDOWN, "泡沫轴放松", 30, 5)
                )),
                DailyPlan(3, 220, listOf(
                    PlanExercise(ExerciseType.WARMUP, "开合跳", 40, 5),
                    PlanExercise(ExerciseType.CARDIO, "慢跑", 160, 20),
                    PlanExercise(ExerciseType.COOLDOWN, "静态拉伸", 20, 5)
                ))
            )
        ),
        LightMealPlan(
            id = "plan_fat_loss_5",
            name = "五天燃脂计划",
            type = PlanType.FAT_LOSS,
            duration = 5,
            targetCalories = 400,
            description = "有氧与力量交替，提升心率，高效燃脂。",
            tags = listOf("燃脂", "有氧"),
            dailyPlans = (1..5).map { day ->
                DailyPlan(day, 380 + day * 10, listOf(
                    PlanExercise(ExerciseType.WARMUP, "高抬腿", 60, 5),
                    if (day % 2 == 1) PlanExercise(ExerciseType.CARDIO, "跳绳", 200, 20)
                    else PlanExercise(ExerciseType.MAIN, "波比跳", 150, 15, sets = 4, reps = 10),
                    PlanExercise(ExerciseType.MAIN, "登山者", 100, 10, sets = 3, reps = 20),
                    PlanExercise(ExerciseType.COOLDOWN, "静态拉伸", 20, 5)
                ))
            }
        ),
        LightMealPlan(
            id = "plan_muscle_gain_4",
            name = "四天增肌计划",
            type = PlanType.MUSCLE_GAIN,
            duration = 4,
            targetCalories = 300,
            description = "上下肢分化训练，逐步提升力量。",
            tags = listOf("增肌", "力量"),
            dailyPlans = listOf(
                DailyPlan(1, 300, listOf(
                    PlanExercise(ExerciseType.WARMUP, "动态拉伸", 30, 5),
                    PlanExercise(ExerciseType.MAIN, "俯卧撑", 100, 15, sets = 4, reps = 12),
                    PlanExercise(ExerciseType.MAIN, "哑铃弯举", 80, 10, sets = 3, reps = 12)
                )),
                DailyPlan(2, 320, listOf(
                    PlanExercise(ExerciseType.WARMUP, "开合跳", 40, 5),
                    PlanExercise(ExerciseType.MAIN, "深蹲", 120, 15, sets = 4, reps = 10),
                    PlanExercise(ExerciseType.MAIN, "箭步蹲", 100, 10, sets = 3, reps = 12)
                )),
                DailyPlan(3, 300, listOf(
                    PlanExercise(ExerciseType.WARMUP, "动态拉伸", 30, 5),
                    PlanExercise(ExerciseType.MAIN, "引体向上", 90, 15, sets = 4, reps = 8),
                    PlanExercise(ExerciseType.MAIN, "平板支撑", 60, 5, sets = 3, reps = 1)
                )),
                DailyPlan(4, 320, listOf(
                    PlanExercise(ExerciseType.WARMUP, "开合跳", 40, 5),
                    PlanExercise(ExerciseType.MAIN, "硬拉", 150, 20, sets = 4, reps = 8),
                    PlanExercise(ExerciseType.COOLDOWN, "泡沫轴放松", 30, 5)
                ))
            )
        )
    )

    /**
     * Returns the plans in the order they are built here, beginner, then fat loss, then muscle
     * gain, typed as a read-only List.
     */
    fun getAllPlans(): List<LightMealPlan> = plans
}
