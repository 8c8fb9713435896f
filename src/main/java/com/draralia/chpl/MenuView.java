/*
 * A horizontal or vertical LinearLayout that fills itself from the menu_view layout, can disable
 * one child by id, and reports clicks on its four buttons to a single listener as the clicked
 * view's id. The host reads that id to tell the buttons apart.
 */
package com.draralia.chpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Stays null until setOnMenuItemClickListener is called, and clicks that arrive before then
     * are dropped.
     */
    private OnMenuItemClick onMenuItemClickListener = null;

    public MenuView(Context context) {
        super(context);
        inflate(context);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    /**
     * Disables the child whose id is disabledViewId; passing View.NO_ID disables nothing.
     */
    public MenuView(Context context, int disabledViewId) {
        super(context);
        inflate(context, disabledViewId);
    }

    private void inflate(Context context, int disabledViewId) {
        // The three-argument call is the static View.inflate, which attaches the layout's children
        // to this view; it must run before the findViewById lookups below.
        inflate(context, R.layout.menu_view, this);
        if (disabledViewId != View.NO_ID) {
            View disabledView = findViewById(disabledViewId);
            // An id that is not in the inflated layout is ignored without error.
            if (disabledView != null) {
                disabledView.setEnabled(false);
            }
        }

        // Each of these ids must exist in menu_view, since the lookup result is used without a
        // null check. A disabled button still gets the listener, but a disabled view delivers no
        // clicks.
        int[] ids = {R.id.bDrugs, R.id.bSettings, R.id.bInfo, R.id.bClose};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void inflate(Context context) {
        inflate(context, View.NO_ID);
    }

    @Override
    public void onClick(View view) {
        if (onMenuItemClickListener != null) {
            onMenuItemClickListener.onMenuItemClick(view.getId());
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClick listener) {
        this.onMenuItemClickListener = listener;
    }

    public interface OnMenuItemClick {
        void onMenuItemClick(int id);
    }
}
