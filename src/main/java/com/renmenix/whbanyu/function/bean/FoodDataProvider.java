/*
 * Holds a fixed in-memory catalogue of exercise entries and exposes it through getAllExercises on
 * the single INSTANCE. The entries sit in five private static lists, one per group, and each list
 * is built once when the class initializes. Each entry is a FoodEncyclopedia made from a random
 * UUID string, a Chinese name, a FoodCategory, three integers, an empty string, a Chinese
 * description and four string lists. getAllExercises joins the five groups in a fixed order into
 * one new list on every call. Nothing is changed after class initialization, so callers only ever
 * read this data.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.collections.CollectionsKt;
import java.util.UUID;

/**
 * The class is final and its constructor is private, so INSTANCE is the only object of this type;
 * the data itself lives in static fields and is shared by the whole process.
 */
public final class FoodDataProvider {
    /**
     * Static fields initialize in textual order, so INSTANCE is created before any of the lists
     * below are assigned. The constructor is empty, so this order does no harm, but constructor
     * code that read the lists would see null.
     */
    @NotNull
    public static final FoodDataProvider INSTANCE = new FoodDataProvider();
    /**
     * Eight cardio entries, at indices 0 to 7 of the combined list. Each UUID.randomUUID() call
     * runs once, during class initialization, so ids are unique within a run but differ after
     * every process start; an id stored outside the process will not match after a restart. The
     * arguments are positional, so their order must follow the FoodEncyclopedia constructor. The
     * third string list names groups such as people with knee trouble and is empty for entries
     * like jogging.
     */
    @NotNull
    private static final List<FoodEncyclopedia> cardioExercises = CollectionsKt.listOf(new FoodEncyclopedia[]{new FoodEncyclopedia(UUID.randomUUID().toString(), "慢跑", FoodCategory.CARDIO, 300, 2, 30, "", "最基础的有氧运动，适合所有人群，提升心肺功能。", CollectionsKt.listOf(new String[]{"提升心肺", "燃脂减重", "增强耐力", "改善睡眠"}), CollectionsKt.listOf(new String[]{"所有人", "减肥人群"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"循序渐进", "注意心率", "选择合适的鞋"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "跳绳", FoodCategory.CARDIO, 400, 2, 20, "", "高效燃脂运动，随时随地可练，提升协调性。", CollectionsKt.listOf(new String[]{"高效燃脂", "提升协调性", "增强心肺", "便捷易行"}), CollectionsKt.listOf(new String[]{"年轻人", "减肥人群"}), CollectionsKt.listOf("膝关节不适者"), CollectionsKt.listOf(new String[]{"注意地面缓冲", "循序渐进", "穿运动鞋"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "游泳", FoodCategory.CARDIO, 500, 3, 45, "", "全身运动，对关节友好，适合所有年龄段。", CollectionsKt.listOf(new String[]{"全身锻炼", "关节友好", "提升心肺", "塑形美体"}), CollectionsKt.listOf(new String[]{"所有人", "关节不适者"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"热身充分", "注意安全", "不会游泳需教练"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "骑行", FoodCategory.CARDIO, 350, 2, 40, "", "低冲击有氧，适合长距离耐力训练。", CollectionsKt.listOf(new String[]{"低冲击", "提升耐力", "增强腿部力量", "户外乐趣"}), CollectionsKt.listOf(new String[]{"所有人", "膝盖康复者"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"调整座椅高度", "佩戴头盔", "遵守交规"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "椭圆机", FoodCategory.CARDIO, 280, 2, 30, "", "健身房常见有氧器械，对关节冲击小。", CollectionsKt.listOf(new String[]{"低冲击", "全身协调", "燃脂塑形", "安全易学"}), CollectionsKt.listOf(new String[]{"所有人", "康复人群"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持正确姿势", "循序渐进", "适度阻力"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "快走", FoodCategory.CARDIO, 200, 1, 40, "", "最适合入门的有氧运动，随时随地可练。", CollectionsKt.listOf(new String[]{"入门友好", "提升心肺", "燃脂减重", "改善心情"}), CollectionsKt.listOf(new String[]{"所有人", "大体重者"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持正确步态", "摆臂助平衡", "选择合适鞋"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "HIIT训练", FoodCategory.CARDIO, 450, 4, 20, "", "高强度间歇训练，短时间高效燃脂。", CollectionsKt.listOf(new String[]{"高效燃脂", "提升代谢", "节省时间", "增肌减脂"}), CollectionsKt.listOf(new String[]{"有一定基础者", "时间紧张者"}), CollectionsKt.listOf(new String[]{"初学者", "心血管患者"}), CollectionsKt.listOf(new String[]{"注意心率", "循序渐进", "充分休息"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "爬楼梯", FoodCategory.CARDIO, 320, 3, 20, "", "高强度有氧，锻炼下肢力量，提升心肺功能。", CollectionsKt.listOf(new String[]{"高效燃脂", "强化下肢", "提升心肺", "无需器械"}), CollectionsKt.listOf(new String[]{"年轻人", "下肢有力者"}), CollectionsKt.listOf(new String[]{"膝关节不适者", "体重过大者"}), CollectionsKt.listOf(new String[]{"循序渐进", "扶好扶手", "穿缓冲鞋"}))});
    /**
     * Eight STRENGTH entries, at indices 8 to 15. Some single-item arguments use listOf with one
     * String instead of an array; both forms give a list that callers cannot add to.
     */
    @NotNull
    private static final List<FoodEncyclopedia> strengthExercises = CollectionsKt.listOf(new FoodEncyclopedia[]{new FoodEncyclopedia(UUID.randomUUID().toString(), "俯卧撑", FoodCategory.STRENGTH, 200, 2, 15, "", "经典自重训练，锻炼胸肌、三头肌和核心。", CollectionsKt.listOf(new String[]{"增强上肢", "核心稳定", "无需器械", "随时随地"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持身体直线", "控制速度", "循序渐进加量"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "深蹲", FoodCategory.STRENGTH, 250, 2, 20, "", "下肢训练之王，锻炼大腿和臀部肌群。", CollectionsKt.listOf(new String[]{"强化下肢", "提升爆发力", "核心稳定", "燃脂塑形"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"膝盖不超脚尖", "臀部后坐", "保持背部挺直"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "哑铃弯举", FoodCategory.STRENGTH, 150, 2, 15, "", "经典二头肌训练，塑造手臂线条。", CollectionsKt.listOf(new String[]{"强化二头肌", "塑造手臂", "提升力量", "改善体态"}), CollectionsKt.listOf(new String[]{"健身人群", "增肌人群"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"控制动作", "不借力摆动", "选择合适重量"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "平板支撑", FoodCategory.STRENGTH, 100, 2, 10, "", "核心训练基础动作，锻炼腹部和背部肌群。", CollectionsKt.listOf(new String[]{"强化核心", "改善体态", "保护腰椎", "提升稳定性"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"身体保持直线", "不塌腰不撅臀", "循序渐进"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "硬拉", FoodCategory.STRENGTH, 300, 4, 20, "", "复合力量训练，锻炼全身后链肌群。", CollectionsKt.listOf(new String[]{"全身力量", "强化后链", "提升爆发力", "燃脂增肌"}), CollectionsKt.listOf(new String[]{"有经验者", "增肌人群"}), CollectionsKt.listOf(new String[]{"初学者", "腰背有伤者"}), CollectionsKt.listOf(new String[]{"保持背部挺直", "杠铃贴腿", "屈膝屈髋"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "卧推", FoodCategory.STRENGTH, 200, 3, 20, "", "上肢力量训练经典动作，锻炼胸肌和三头肌。", CollectionsKt.listOf(new String[]{"增强胸肌", "提升上肢力量", "塑造上身", "增加骨密度"}), CollectionsKt.listOf(new String[]{"健身人群", "增肌人群"}), CollectionsKt.listOf("肩袖有伤者"), CollectionsKt.listOf(new String[]{"下放控制", "杠铃不碰胸", "双脚踩实"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "引体向上", FoodCategory.STRENGTH, 180, 5, 15, "", "上肢力量试金石，锻炼背阔肌和二头肌。", CollectionsKt.listOf(new String[]{"强化背部", "提升上肢力量", "改善体态", "核心稳定"}), CollectionsKt.listOf("有基础者"), CollectionsKt.listOf(new String[]{"初学者", "肩袖有伤者"}), CollectionsKt.listOf(new String[]{"全程控制", "不摆动身体", "可借助弹力带"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "箭步蹲", FoodCategory.STRENGTH, 220, 3, 20, "", "单腿训练动作，锻炼下肢力量和平衡能力。", CollectionsKt.listOf(new String[]{"强化单腿", "提升平衡", "核心稳定", "改善不对称"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"前膝不超脚尖", "上身保持直立", "控制动作"}))});
    /**
     * Six FLEXIBILITY entries, at indices 16 to 21 of the combined list. Their third integer
     * ranges from 10 to 60, and 60 (yoga) is the largest value in the whole catalogue.
     */
    @NotNull
    private static final List<FoodEncyclopedia> flexibilityExercises = CollectionsKt.listOf(new FoodEncyclopedia[]{new FoodEncyclopedia(UUID.randomUUID().toString(), "瑜伽", FoodCategory.FLEXIBILITY, 150, 2, 60, "", "身心结合的运动，提升柔韧性、平衡和内心平静。", CollectionsKt.listOf(new String[]{"提升柔韧", "减压放松", "改善体态", "增强平衡"}), CollectionsKt.listOf(new String[]{"所有人", "压力大者"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"量力而行", "配合呼吸", "坚持练习"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "静态拉伸", FoodCategory.FLEXIBILITY, 50, 1, 15, "", "运动后必备，缓解肌肉紧张，提升柔韧性。", CollectionsKt.listOf(new String[]{"缓解肌肉紧张", "提升柔韧", "促进恢复", "预防伤害"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"运动后做", "保持15-30秒", "不弹震"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "泡沫轴放松", FoodCategory.FLEXIBILITY, 80, 1, 15, "", "自我肌筋膜放松，缓解肌肉酸痛和结节。", CollectionsKt.listOf(new String[]{"缓解酸痛", "松解筋膜", "促进恢复", "改善循环"}), CollectionsKt.listOf(new String[]{"运动人群", "久坐人群"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"慢速滚动", "在痛点停留", "配合呼吸"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "普拉提", FoodCategory.FLEXIBILITY, 180, 3, 45, "", "核心控制训练，改善体态和肌肉线条。", CollectionsKt.listOf(new String[]{"强化核心", "改善体态", "提升控制力", "塑形美体"}), CollectionsKt.listOf(new String[]{"所有人", "康复人群"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"专注呼吸", "控制动作", "循序渐进"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "太极", FoodCategory.FLEXIBILITY, 100, 2, 30, "", "中国传统运动，缓慢柔和，强身健体。", CollectionsKt.listOf(new String[]{"强身健体", "平衡身心", "改善平衡", "适合长者"}), CollectionsKt.listOf(new String[]{"所有人", "中老年人"}), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"动作缓慢", "配合呼吸", "坚持练习"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "动态拉伸", FoodCategory.FLEXIBILITY, 60, 1, 10, "", "运动前热身，激活肌肉，预防伤害。", CollectionsKt.listOf(new String[]{"热身激活", "预防伤害", "提升表现", "改善活动度"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"运动前做", "动作舒缓", "不强行拉伸"}))});
    /**
     * Three entries tagged FoodCategory.BALANCE, at indices 22 to 24. Code that filters the
     * combined list by category finds them under BALANCE.
     */
    @NotNull
    private static final List<FoodEncyclopedia> coreExercises = CollectionsKt.listOf(new FoodEncyclopedia[]{new FoodEncyclopedia(UUID.randomUUID().toString(), "卷腹", FoodCategory.BALANCE, 120, 2, 15, "", "腹部训练基础动作，锻炼腹直肌。", CollectionsKt.listOf(new String[]{"强化腹肌", "核心稳定", "改善体态", "无需器械"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"下背贴地", "不拉脖子", "控制动作"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "俄罗斯转体", FoodCategory.BALANCE, 150, 3, 15, "", "旋转核心训练，锻炼腹斜肌。", CollectionsKt.listOf(new String[]{"强化腹斜肌", "提升旋转力", "核心稳定", "燃脂塑形"}), CollectionsKt.listOf("有一定基础者"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持平衡", "控制动作", "可持重物"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "登山者", FoodCategory.BALANCE, 200, 3, 15, "", "动态核心训练，同时锻炼心肺功能。", CollectionsKt.listOf(new String[]{"核心稳定", "燃脂高效", "提升心肺", "全身协调"}), CollectionsKt.listOf("有一定基础者"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持骨盆稳定", "控制速度", "循序渐进"}))});
    /**
     * Three FULL_BODY entries, which come last in the combined list at indices 25 to 27.
     */
    @NotNull
    private static final List<FoodEncyclopedia> fullBodyExercises = CollectionsKt.listOf(new FoodEncyclopedia[]{new FoodEncyclopedia(UUID.randomUUID().toString(), "波比跳", FoodCategory.FULL_BODY, 300, 4, 15, "", "全身高强度训练，结合深蹲、俯卧撑和跳跃。", CollectionsKt.listOf(new String[]{"全身训练", "高效燃脂", "提升心肺", "无需器械"}), CollectionsKt.listOf(new String[]{"有基础者", "时间紧张者"}), CollectionsKt.listOf(new String[]{"初学者", "关节不适者"}), CollectionsKt.listOf(new String[]{"循序渐进", "注意落地缓冲", "控制节奏"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "开合跳", FoodCategory.FULL_BODY, 200, 2, 10, "", "简单高效的热身动作，全身协调训练。", CollectionsKt.listOf(new String[]{"热身激活", "全身协调", "提升心率", "便捷易行"}), CollectionsKt.listOf("所有人"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"落地轻柔", "保持节奏", "循序渐进"})), new FoodEncyclopedia(UUID.randomUUID().toString(), "高抬腿", FoodCategory.FULL_BODY, 250, 3, 10, "", "高强度有氧，锻炼下肢和核心，提升心率。", CollectionsKt.listOf(new String[]{"提升心率", "强化下肢", "燃脂高效", "提升协调性"}), CollectionsKt.listOf("有一定基础者"), CollectionsKt.emptyList(), CollectionsKt.listOf(new String[]{"保持上身挺直", "高抬膝盖", "控制节奏"}))});

    /**
     * The constructor is private and empty, so no other instance can be created and building
     * INSTANCE has no side effects.
     */
    private FoodDataProvider() {
    }

    /**
     * Each call returns a freshly built list, so a caller that changes the result does not touch
     * the static groups. The FoodEncyclopedia objects inside it are still the shared ones created
     * at class initialization.
     */
    @NotNull
    public final List<FoodEncyclopedia> getAllExercises() {
        // There are four nested plus calls, and each one copies its inputs into a new list. The
        // sizes grow from 8 + 8 = 16 to 22, then 25, then 28, so one call copies 91 element
        // references to return 28. The order is always cardio, strength, flexibility, balance and
        // then full body, so index positions are stable within a run.
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(cardioExercises, strengthExercises), flexibilityExercises), coreExercises), fullBodyExercises);
    }

    static {
    }
}
