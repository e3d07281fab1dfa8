/*
 * Gives typed access to one recipe list item: its root RelativeLayout, the ImageView for the
 * favorite icon and four TextViews for name, time, difficulty and calories. Both inflate overloads
 * lead to the three-argument one, which inflates item_recipe and hands the root to bind. bind
 * looks up the favorite icon first and then the text views, and builds the binding only if all
 * five are present. The first missing one is named in the exception.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvovia.R;

/**
 * 对应布局文件: item_recipe.xml
 * 提供了代码中访问UI组件的便捷方式
 */
public final class ItemRecipeBinding implements ViewBinding {

    // 根布局视图（也是当前布局的容器）
    @NonNull
    public final RelativeLayout rootView;

    // 布局中的UI组件
    @NonNull
    public final ImageView ivFavorite;        // 显示收藏图标的图像视图

    @NonNull
    public final TextView tvRecipeCalories;   // 显示食谱热量的文本视图

    @NonNull
    public final TextView tvRecipeDifficulty; // 显示食谱难度的文本视图

    @NonNull
    public final TextView tvRecipeName;       // 显示食谱名称的文本视图

    @NonNull
    public final TextView tvRecipeTime;       // 显示食谱用时的文本视图

    /**
     * 构造函数
     */
    public ItemRecipeBinding(
            @NonNull RelativeLayout rootView,
            @NonNull ImageView ivFavorite,
            @NonNull TextView tvRecipeCalories,
            @NonNull TextView tvRecipeDifficulty,
            @NonNull TextView tvRecipeName,
            @NonNull TextView tvRecipeTime) {
        // Stores the views unchecked; bind calls this only after verifying each one, so a direct
        // caller takes on that duty.
        this.rootView = rootView;
        this.ivFavorite = ivFavorite;
        this.tvRecipeCalories = tvRecipeCalories;
        this.tvRecipeDifficulty = tvRecipeDifficulty;
        this.tvRecipeName = tvRecipeName;
        this.tvRecipeTime = tvRecipeTime;
    }

    /**
     * 返回根布局视图
     * ViewBinding接口要求实现的方法
     * @return 根布局视图
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * 从布局资源文件创建绑定对象
     * @param inflater 用于解析XML布局的LayoutInflater
     * @return 创建的绑定对象实例
     */
    @NonNull
    public static ItemRecipeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is not attached and gets no layout params from a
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
    public static ItemRecipeBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // 从布局资源文件解析视图
        View root = inflater.inflate(R.layout.item_recipe, parent, false);
        // Passing parent to inflate lets the root's layout_ attributes resolve against it.
        // attachToRoot stays false, so the item root, not the parent, comes back. The root is
        // attached here when asked, which needs a non-null parent.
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
    public static ItemRecipeBinding bind(@NonNull View rootView) {
        // 定义一个变量用于跟踪当前查找的视图ID
        int id;

        // 查找iv_favorite组件（收藏图标）
        id = R.id.iv_favorite;
        // The ImageView is found with the same generic lookup as the TextViews. The result type is
        // inferred from the declared variable, so a view of another class under this id would fail
        // with ClassCastException.
        ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);

        if (ivFavorite != null) {
            // 查找tv_recipe_calories组件（食谱热量）
            id = R.id.tv_recipe_calories;
            TextView tvRecipeCalories = ViewBindings.findChildViewById(rootView, id);

            if (tvRecipeCalories != null) {
                // 查找tv_recipe_difficulty组件（食谱难度）
                id = R.id.tv_recipe_difficulty;
                TextView tvRecipeDifficulty = ViewBindings.findChildViewById(rootView, id);

                if (tvRecipeDifficulty != null) {
                    // 查找tv_recipe_name组件（食谱名称）
                    id = R.id.tv_recipe_name;
                    TextView tvRecipeName = ViewBindings.findChildViewById(rootView, id);

                    if (tvRecipeName != null) {
                        // 查找tv_recipe_time组件（食谱用时）
                        id = R.id.tv_recipe_time;
                        TextView tvRecipeTime = ViewBindings.findChildViewById(rootView, id);

                        // All five views exist here; the cast requires the layout root to be a
                        // RelativeLayout, matching getRoot's return type.
                        if (tvRecipeTime != null) {
                            // 所有组件都找到了，创建并返回绑定对象
                            return new ItemRecipeBinding(
                                    (RelativeLayout) rootView,
                                    ivFavorite,
                                    tvRecipeCalories,
                                    tvRecipeDifficulty,
                                    tvRecipeName,
                                    tvRecipeTime);
                        }
                    }
                }
            }
        }

        // 如果任何必需的组件未找到，抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if iv_favorite is missing, no text view is looked up, id stays
        // R.id.iv_favorite, and the message names that id in the form package:id/iv_favorite.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
