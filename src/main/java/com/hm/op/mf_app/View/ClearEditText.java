/*
 * Shows the right-hand compound drawable as a clear button only while the field has focus and
 * text, checking again on every focus or text change. A tap released over that drawable's area
 * empties the text, which in turn hides the icon.
 */
package com.hm.op.mf_app.View;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hm.op.mf_app.R;

/**
 * 带清除按钮的输入框：有内容且有焦点时右侧显示清除图标，点击图标清空内容。
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;
    /**
     * Shadows View.hasFocus() and is kept up to date from onFocusChanged.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 布局里设了 drawableRight 就用它，否则用默认的清除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.edt_delete_btn_bg);
        }
        // Bounds are required because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's own bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        hasFocus = hasFocus();
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        hasFocus = focused;
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit strip runs from width − totalPaddingRight to width − paddingRight, which
            // covers the icon and its drawable padding but not the outer padding.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                // Returning true consumes the tap, and the emptied text fires onTextChanged, which
                // hides the icon.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        // 父类构造时也会调用 onTextChanged，此时还没有图标
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The drawables are set only when the visibility actually changes, not on every keystroke.
        if ((drawables[2] != null) != visible) {
            setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
        }
    }
}
