/*
 * Supplies fixed fitness content through a singleton whose static initializer builds four lists of
 * HealthTip and one list of FitnessQA, which the two getters return. All of this data is built
 * once, when the class is initialized, so every UUID id and System.currentTimeMillis timestamp is
 * fixed at that point and differs from one process run to the next. getAllQA returns the stored
 * list itself, while getAllTips builds a new combined list on each call.
 */
package com.renmenix.whbanyu.function.bean;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

public final class HealthDataProvider {
    @NotNull
    public static final HealthDataProvider INSTANCE = new HealthDataProvider();
    @NotNull
    private static final List<FitnessQA> fitnessQA;
    @NotNull
    private static final List<HealthTip> fitnessTips;
    @NotNull
    private static final List<HealthTip> motivationTips;
    @NotNull
    private static final List<HealthTip> nutritionTips;
    @NotNull
    private static final List<HealthTip> recoveryTips;

    static {
        // Each tip gets a new random UUID string, so ids are unique within a run but change
        // between runs; the timestamp is read once per tip, so values within a list may differ
        // slightly.
        fitnessTips = CollectionsKt.listOf(new HealthTip(UUID.randomUUID().toString(), "运动前一定要热身", TipCategory.FITNESS, "充分的热身可以预防运动伤害，提升运动表现。\n\n热身步骤：\n1. 关节环绕（颈、肩、腰、膝、踝）\n2. 动态拉伸（高抬腿、后踢腿、侧弓步）\n3. 轻度有氧（慢跑、开合跳）\n\n热身时间：5-10分钟\n热身强度：微微出汗即可，不疲劳", "科学热身的重要性及方法", "", 3, false, 0, System.currentTimeMillis()), new HealthTip(UUID.randomUUID().toString(), "运动后拉伸放松", TipCategory.RECOVERY, "运动后拉伸可以缓解肌肉紧张，加速恢复，预防伤害。\n\n拉伸要点：\n- 静态拉伸：保持15-30秒\n- 不弹震：避免肌肉反射性收缩\n- 全面拉伸：重点肌群都要拉伸\n- 配合呼吸：呼气时加深拉伸\n\n主要拉伸部位：\n1. 胸部、肩部\n2. 大腿前侧、后侧\n3. 小腿、臀部\n4. 背部、腰部", "运动后拉伸的重要性及方法", "", 4, false, 0, System.currentTimeMillis()), new HealthTip(UUID.randomUUID().toString(), "如何判断运动强度", TipCategory.FITNESS, "掌握合适运动强度，才能安全高效锻炼。\n\n判断方法：\n1. 心率法：最大心率 = 220 - 年龄\n   - 燃脂区：60-70%最大心率\n   - 有氧区：70-80%最大心率\n   - 无氧区：80-90%最大心率\n\n2. 谈话测试：\n   - 能轻松说话：低强度\n   - 能说话但微喘：中等强度\n   - 说话困难：高强度\n\n3. RPE量表（自觉疲劳度）：\n   - 1-10级，7-8级为高强度", "科学判断运动强度的方法", "", 5, false, 0, System.currentTimeMillis()));
        nutritionTips = CollectionsKt.listOf(new HealthTip(UUID.randomUUID().toString(), "运动前后怎么吃", TipCategory.NUTRITION, "科学饮食可以提升运动表现，加速恢复。\n\n运动前（1-2小时）：\n- 适量碳水：香蕉、燕麦、全麦面包\n- 少量蛋白：鸡蛋、酸奶\n- 避免：高脂肪、高纤维、大餐\n\n运动中：\n- 补水：每15-20分钟喝150-200ml\n- 超过1小时：补充运动饮料或香蕉\n\n运动后（30-60分钟内）：\n- 蛋白+碳水：比例1:3\n- 例如：鸡胸肉+米饭、酸奶+水果\n- 补充水分和电解质", "运动前后的科学饮食指导", "", 4, false, 0, System.currentTimeMillis()), new HealthTip(UUID.randomUUID().toString(), "增肌人群的营养策略", TipCategory.NUTRITION, "增肌需要热量盈余和充足蛋白质。\n\n营养要点：\n1. 蛋白质：每公斤体重1.5-2.0g\n   - 分多次摄入，每次20-30g\n   - 运动后及时补充\n\n2. 碳水化合物：\n   - 训练日：每公斤体重3-5g\n   - 优先复杂碳水\n\n3. 热量盈余：\n   - 每日超出200-500卡路里\n   - 避免过度盈余导致脂肪堆积\n\n4. 水分：\n   - 每日30-40ml/kg体重", "增肌人群的科学营养方案", "", 5, false, 0, System.currentTimeMillis()));
        recoveryTips = CollectionsKt.listOf(new HealthTip(UUID.randomUUID().toString(), "休息也是训练的一部分", TipCategory.RECOVERY, "肌肉是在休息时生长的，不是训练时。\n\n恢复要点：\n1. 睡眠：每晚7-9小时\n   - 生长激素主要在深度睡眠时分泌\n   - 睡眠不足会影响恢复和增肌\n\n2. 休息日：\n   - 同一肌群训练间隔48小时\n   - 每周至少1-2天完全休息\n\n3. 主动恢复：\n   - 轻度活动：散步、瑜伽、游泳\n   - 促进血液循环，加速恢复\n\n4. 泡沫轴放松：\n   - 缓解筋膜紧张\n   - 改善肌肉柔韧性", "科学恢复的重要性及方法", "", 4, false, 0, System.currentTimeMillis()));
        motivationTips = CollectionsKt.listOf(new HealthTip(UUID.randomUUID().toString(), "如何坚持运动习惯", TipCategory.MOTIVATION, "养成运动习惯需要策略和耐心。\n\n坚持技巧：\n1. 设定SMART目标：\n   - Specific（具体）：减5kg，不是\"减肥\"\n   - Measurable（可衡量）：每周3次，每次30分钟\n   - Achievable（可达成）：从低强度开始\n   - Relevant（相关）：选择喜欢的运动\n   - Time-bound（有时限）：3个月达成\n\n2. 记录进步：\n   - 体重、体脂、围度\n   - 运动表现：重量、次数、时长\n\n3. 找伙伴：\n   - 互相监督鼓励\n   - 增加趣味性\n\n4. 奖励机制：\n   - 达成小目标后奖励自己\n   - 不关于食物，可以是新装备", "如何科学养成运动习惯", "", 5, false, 0, System.currentTimeMillis()));
        // Three question-and-answer pairs, each with a random UUID id and a category, and all of
        // them ending with the same 0 and false arguments.
        fitnessQA = CollectionsKt.listOf(new FitnessQA(UUID.randomUUID().toString(), "每天运动多久合适？", "WHO建议成年人每周至少150分钟中等强度有氧，或75分钟高强度有氧。可分5次，每次30分钟。力量训练每周2-3次，间隔48小时。初学者从15-20分钟开始，逐渐增加。", TipCategory.FITNESS, 0, false), new FitnessQA(UUID.randomUUID().toString(), "运动后肌肉酸痛怎么办？", "延迟性肌肉酸痛（DOMS）是正常现象，24-48小时最明显，3-5天缓解。处理方法：轻度活动、拉伸、热敷、按摩、充足休息。如剧痛或持续超1周，需就医。预防：循序渐进增加强度，充分热身和放松。", TipCategory.RECOVERY, 0, false), new FitnessQA(UUID.randomUUID().toString(), "空腹运动好还是饭后运动好？", "因人而异。空腹运动（晨练）适合低强度有氧，可能更燃脂，但易疲劳、低血糖。饭后1-2小时运动较安全，能提供能量。高强度训练前一定要进食。糖尿病患者避免空腹运动。关键是找到适合自己的方式。", TipCategory.NUTRITION, 0, false));
    }

    private HealthDataProvider() {
    }

    @NotNull
    public final List<FitnessQA> getAllQA() {
        // Returns the shared list rather than a copy, so every call returns the same object.
        return fitnessQA;
    }

    @NotNull
    public final List<HealthTip> getAllTips() {
        // Joins the lists in the order fitness, nutrition, recovery, motivation: 3 + 2 + 1 + 1
        // gives 7 tips, with the first three taken from fitnessTips. Each call allocates new
        // lists, but the elements are the same HealthTip objects every time.
        return CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.plus(fitnessTips, nutritionTips), recoveryTips), motivationTips);
    }
}
