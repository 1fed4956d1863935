/*
 * Builds a vertical layout of a tab row, a 1 px underline, and a container that stacks the content
 * view, a tinted mask and a popup frame. setDropDownMenu must run before any tab can be used: it
 * creates one tab per text and adds the matching popup views in the same order, so tab i shows
 * popup child i. currentTabPosition is the only state. switchMenu opens, swaps or closes based on
 * it, closeMenu resets it to -1, and setTabText renames only the open tab. Colors, text size and
 * icons come from XML attributes with defaults.
 */
package com.hm.op.mf_app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.op.mf_app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：顶部一排标签，下面是内容；点标签时在半透明遮罩上展开该标签的下拉视图，
 * 再点同一标签或点遮罩收起。
 */
public class DropDownMenu extends LinearLayout {

    private LinearLayout tabMenuView;//标签栏
    private FrameLayout containerView;//内容+遮罩+下拉视图
    private FrameLayout popupMenuViews;//下拉视图
    private View maskView;//遮罩
    /**
     * Holds only the TextViews, without dividers, so indexOf gives a position that matches the
     * popup indices.
     */
    private List<TextView> tabs = new ArrayList<>();
    private int currentTabPosition = -1;//当前打开的标签，-1为收起

    private int dividerColor;
    private int menuBackgroundColor = Color.WHITE;
    private int textSelectedColor;
    private int textUnselectedColor;
    private int maskColor;
    private float menuTextSize;
    private int menuSelectedIcon;
    private int menuUnselectedIcon;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The underline color is needed only while building, so it stays local.
        int underlineColor = 0xFFCCCCCC;
        dividerColor = 0xFFCCCCCC;
        textSelectedColor = getResources().getColor(R.color.drop_down_selected);
        textUnselectedColor = getResources().getColor(R.color.drop_down_unselected);
        maskColor = getResources().getColor(R.color.mask_color);
        // 14sp is converted to pixels here, matching the attribute read below, which getDimension
        // also returns in pixels.
        menuTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        menuSelectedIcon = R.drawable.drop_down_selected_icon;
        menuUnselectedIcon = R.drawable.drop_down_unselected_icon;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropDownMenu);
            underlineColor = a.getColor(R.styleable.DropDownMenu_ddunderlineColor, underlineColor);
            dividerColor = a.getColor(R.styleable.DropDownMenu_dddividerColor, dividerColor);
            textSelectedColor = a.getColor(R.styleable.DropDownMenu_ddtextSelectedColor, textSelectedColor);
            textUnselectedColor = a.getColor(R.styleable.DropDownMenu_ddtextUnselectedColor, textUnselectedColor);
            menuBackgroundColor = a.getColor(R.styleable.DropDownMenu_ddmenuBackgroundColor, menuBackgroundColor);
            maskColor = a.getColor(R.styleable.DropDownMenu_ddmaskColor, maskColor);
            menuTextSize = a.getDimension(R.styleable.DropDownMenu_ddmenuTextSize, menuTextSize);
            menuSelectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuSelectedIcon, menuSelectedIcon);
            menuUnselectedIcon = a.getResourceId(R.styleable.DropDownMenu_ddmenuUnselectedIcon, menuUnselectedIcon);
            a.recycle();
        }

        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View underLine = new View(context);
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        containerView = new FrameLayout(context);
        // Height 0 with weight 1 makes the container take all the space left under the tab row and
        // the underline.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /**
     * 设置标签、各标签的下拉视图和内容视图（二者数量须一致）
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tab i opens popup i, so the two lists must be the same length; a mismatch is refused up
        // front.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("标签数与下拉视图数不一致");
        }
        // Clearing everything and resetting the open tab lets the method be called again to
        // rebuild the menu.
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        tabs.clear();
        currentTabPosition = -1;

        // pad is 12 dp in pixels; at density 2 it is 24, which gives each tab 12 px of side
        // padding and 24 px of top and bottom padding.
        int pad = dp(12);
        for (int i = 0; i < tabTexts.size(); i++) {
            // The tab is final so the click listener below can refer to it.
            final TextView tab = new TextView(getContext());
            tab.setSingleLine();
            // The unit is PX because menuTextSize is already in pixels; SP here would scale it a
            // second time.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
            tab.setTextColor(textUnselectedColor);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuUnselectedIcon, 0);
            tab.setCompoundDrawablePadding(dp(4));
            // 文字和箭头居中，整格都可点
            LinearLayout tabItem = new LinearLayout(getContext());
            tabItem.setGravity(Gravity.CENTER);
            tabItem.setPadding(pad / 2, pad, pad / 2, pad);
            tabItem.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tab.setText(tabTexts.get(i));
            // The listener sits on the whole cell, so a tap anywhere in it switches tabs.
            tabItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tab);
                }
            });
            // Zero width with weight 1 gives all tabs equal widths.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.gravity = Gravity.CENTER_VERTICAL;
            tabMenuView.addView(tabItem, lp);
            tabs.add(tab);
            // Dividers go only between tabs: three tabs get two, so tabMenuView's child indices
            // differ from the tab positions.
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(dividerColor);
                LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(1, dp(16));
                dlp.gravity = Gravity.CENTER_VERTICAL;
                tabMenuView.addView(divider, dlp);
            }
        }

        // Add order is z-order: the content sits at the bottom, the mask over it, and the popups
        // on top.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        maskView.setBackgroundColor(maskColor);
        maskView.setVisibility(GONE);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setBackgroundColor(menuBackgroundColor);
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            // A view can have only one parent, so a view already placed elsewhere is detached
            // before it is added here.
            if (popupView.getParent() != null) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            // Popups are added in list order, so child i of popupMenuViews belongs to tab i.
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 改变当前打开的标签的文字
     */
    public void setTabText(String text) {
        // With no tab open there is nothing to rename, so the call does nothing.
        if (currentTabPosition != -1) {
            tabs.get(currentTabPosition).setText(text);
        }
    }

    /**
     * 收起下拉视图
     */
    public void closeMenu() {
        // If the menu is already closed, returning here keeps the closing animations from running
        // again.
        if (currentTabPosition == -1) {
            return;
        }
        setTabChecked(tabs.get(currentTabPosition), false);
        currentTabPosition = -1;
        // 已隐藏(GONE)的视图在动画期间仍会被父布局绘制，所以收起动画可见
        popupMenuViews.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
        popupMenuViews.setVisibility(GONE);
        maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
        maskView.setVisibility(GONE);
    }

    private void switchMenu(TextView target) {
        // indexOf runs on the tab list, not on the tabMenuView children, so the dividers do not
        // shift the position.
        int position = tabs.indexOf(target);
        // Tapping the open tab again closes it.
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        // Only opening from the closed state animates the frame and the mask in; moving between
        // tabs keeps them visible and just swaps the popups.
        if (currentTabPosition == -1) {
            popupMenuViews.setVisibility(VISIBLE);
            popupMenuViews.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
            maskView.setVisibility(VISIBLE);
            maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
        } else {
            setTabChecked(tabs.get(currentTabPosition), false);
        }
        // Exactly one popup child stays visible: with tabs A, B and C and B tapped, children 0 and
        // 2 are GONE and child 1 is VISIBLE.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        setTabChecked(target, true);
        // The position is recorded last, after the previous tab has been unchecked using the old
        // value.
        currentTabPosition = position;
    }

    private void setTabChecked(TextView tab, boolean checked) {
        tab.setTextColor(checked ? textSelectedColor : textUnselectedColor);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, checked ? menuSelectedIcon : menuUnselectedIcon, 0);
    }

    private int dp(int value) {
        // Converts dp to pixels for this device, and the cast drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
