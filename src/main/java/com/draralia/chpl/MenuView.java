package com.draralia.chpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MenuView extends LinearLayout implements View.OnClickListener {

    private OnMenuItemClick onMenuItemClickListener = null;

    public MenuView(android.content.Context context) {
        super(context);
        inflate(context);
    }

    public MenuView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public MenuView(android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public MenuView(android.content.Context context, int disabledViewId) {
        super(context);
        inflate(context, disabledViewId);
    }

    private void inflate(android.content.Context context, int disabledViewId) {
        inflate(context, R.layout.menu_view, this);
        if (disabledViewId != -1) {
            View disabledView = findViewById(disabledViewId);
            if (disabledView != null) {
                disabledView.setEnabled(false);
            }
        }

        int[] ids = {R.id.bDrugs, R.id.bSettings, R.id.bInfo, R.id.bClose};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void inflate(android.content.Context context) {
        inflate(context, -1);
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
        void onMenuItemClick(int iId);
    }
}
