/*
 * A LinearLayout that turns every RadioButton beneath it, at any depth, into one single-choice
 * group, tracked by view id. After inflation each button gets the shared childListener. When a
 * button becomes checked, the group unchecks the previous one with protectFromCheckedChange set,
 * then records the new id and notifies its own listener. clearCheck unchecks the current button in
 * the same guarded way and reports -1.
 */
package com.mc.developmentkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：RadioButton 可以放在嵌套的行里（如两行各两个），组内同时只有一个被选中。
 */
public class VHRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /**
         * @param checkedId 新选中的按钮 id，清空选择时为 -1
         */
        void onCheckedChanged(VHRadioGroup group, int checkedId);
    }

    private int checkedId = -1;
    /** Set while the group itself unchecks a button, so that change is not taken as a new pick. */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks are ignored wherever they come from; only a button turning checked makes a
            // new choice.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            // For example, if A is checked and B is tapped, A is unchecked under the guard so its
            // own callback returns early. checkedId then becomes B's id, and the listener hears
            // about it once.
            if (checkedId != -1) {
                setCheckedStateForView(checkedId, false);
            }
            // checkedId is updated before the listener runs, so a clearCheck() made from the
            // listener (RechargeActivity's TextWatcher, when a preset writes the amount) finds
            // the new button and unchecks it, and nothing here overwrites that afterwards.
            setCheckedId(buttonView.getId());
        }
    };

    public VHRadioGroup(Context context) {
        super(context);
    }

    public VHRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    /**
     * 清空选择；已经没有选中项时什么也不做。
     */
    public void clearCheck() {
        if (checkedId == -1) {
            return;
        }
        setCheckedStateForView(checkedId, false);
        setCheckedId(-1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        trackRadioButtons(this);
    }

    /**
     * Hooks every RadioButton below this group, however deeply nested, and takes one that is
     * already checked in XML as the checked one.
     */
    private void trackRadioButtons(ViewGroup parent) {
        // This runs once, after inflation, so RadioButtons added in code later are not hooked. If
        // several buttons are checked in XML, the last one found becomes checkedId.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
            } else if (child instanceof ViewGroup) {
                trackRadioButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so a button in a nested row is found. A view
        // that is not a RadioButton is left alone.
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
}
