/*
 * Gives typed access to one food encyclopedia list item: its root LinearLayout and the four
 * TextViews for name, calories, protein and benefits. Both inflate overloads end in the
 * three-argument one, which inflates item_food_encyclopedia and hands the root to bind. bind looks
 * up each child and builds the object only when all four are found; otherwise it throws.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

/**
 * 对应布局文件: item_food_encyclopedia.xml
 * 提供了代码中访问UI组件的便捷方式
 */
public final class ItemFoodEncyclopediaBinding implements ViewBinding {

    // 根布局视图（也是当前布局的容器）
    @NonNull
    public final LinearLayout rootView;

    // 布局中的UI组件
    @NonNull
    public final TextView tvFoodBenefits;   // 显示食物功效的文本视图

    @NonNull
    public final TextView tvFoodCalories;   // 显示食物热量的文本视图

    @NonNull
    public final TextView tvFoodName;       // 显示食物名称的文本视图

    @NonNull
    public final TextView tvFoodProtein;    // 显示食物蛋白质含量的文本视图

    /**
     * 构造函数
     */
    public ItemFoodEncyclopediaBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvFoodBenefits,
            @NonNull TextView tvFoodCalories,
            @NonNull TextView tvFoodName,
            @NonNull TextView tvFoodProtein) {
        this.rootView = rootView;
        this.tvFoodBenefits = tvFoodBenefits;
        this.tvFoodCalories = tvFoodCalories;
        this.tvFoodName = tvFoodName;
        this.tvFoodProtein = tvFoodProtein;
    }

    /**
     * 返回根布局视图
     * ViewBinding接口要求实现的方法
     * @return 根布局视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局资源文件创建绑定对象
     * @param inflater 用于解析XML布局的LayoutInflater
     * @return 创建的绑定对象实例
     */
    @NonNull
    public static ItemFoodEncyclopediaBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false leaves the root detached and without layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    /**
     * 从布局资源文件创建绑定对象并添加到父容器
     * 这是实际执行解析工作的方法
     * @param inflater 用于解析XML布局的LayoutInflater
     * @param parent 要将视图添加到的父容器（可以为null）
     * @param attachToParent 如果为true，则将解析的视图附加到父容器
     * @return 创建的绑定对象实例
     */
    @NonNull
    public static ItemFoodEncyclopediaBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 从布局资源文件解析视图
        View root = inflater.inflate(R.layout.item_food_encyclopedia, parent, false);
        // The parent goes to inflate only so the root's layout_ attributes are resolved against
        // it. Attaching is done here so that inflate returns the item root, not the parent. A true
        // flag needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到ViewBinding对象
     * 这个方法负责查找布局中的具体视图组件并将它们关联到绑定对象
     * @param rootView 解析后的布局视图
     * @return 绑定完成的ViewBinding对象
     */
    @NonNull
    public static ItemFoodEncyclopediaBinding bind(@NonNull View rootView) {
        // 定义一个变量用于跟踪当前查找的视图ID
        int id;

        // 查找tv_food_benefits组件（食物功效）
        id = R.id.tv_food_benefits;
        // id is set before each lookup, so after a failed lookup it still holds that view's id for
        // the error below.
        TextView tvFoodBenefits = ViewBindings.findChildViewById(rootView, id);

        if (tvFoodBenefits != null) {
            // 查找tv_food_calories组件（食物热量）
            id = R.id.tv_food_calories;
            TextView tvFoodCalories = ViewBindings.findChildViewById(rootView, id);

            // The nested checks stop at the first missing view, so only that one is reported even
            // if several are absent.
            if (tvFoodCalories != null) {
                // 查找tv_food_name组件（食物名称）
                id = R.id.tv_food_name;
                TextView tvFoodName = ViewBindings.findChildViewById(rootView, id);

                if (tvFoodName != null) {
                    // 查找tv_food_protein组件（食物蛋白质）
                    id = R.id.tv_food_protein;
                    TextView tvFoodProtein = ViewBindings.findChildViewById(rootView, id);

                    // The cast requires the layout root to be a LinearLayout; any other root type
                    // throws ClassCastException here.
                    if (tvFoodProtein != null) {
                        // 所有组件都找到了，创建并返回绑定对象
                        return new ItemFoodEncyclopediaBinding(
                                (LinearLayout) rootView,
                                tvFoodBenefits,
                                tvFoodCalories,
                                tvFoodName,
                                tvFoodProtein);
                    }
                }
            }
        }

        // 如果任何必需的组件未找到，抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if tv_food_benefits and tv_food_calories exist but tv_food_name does not, id is
        // R.id.tv_food_name, and getResourceName yields a name of the form package:id/tv_food_name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
