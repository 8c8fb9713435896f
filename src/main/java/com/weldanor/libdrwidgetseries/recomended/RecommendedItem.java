/*
 * Row view that shows one recommended application. Each constructor inflates the recommended_item
 * layout into itself and caches its icon and two text views. After that, setData fills them from a
 * RecommendedItemData and setTextColor recolours both texts. The nested data class holds only
 * resource ids plus a package id, so the text and icon are resolved against the caller's Context
 * when the row is bound.
 */
package com.weldanor.libdrwidgetseries.recomended;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldanor.libdrwidgetseries.R;
import com.weldanor.utils.TextUtils;

public class RecommendedItem extends LinearLayout {

    /**
     * Looked up once in inflate; because every constructor calls inflate, setData and setTextColor
     * can be used straight after construction.
     */
    private ImageView icon;
    private TextView tvName;
    private TextView tvCaption;

    public RecommendedItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public RecommendedItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public RecommendedItem(final Context context) {
        super(context);
        inflate(context);
    }

    public void setTextColor(int color) {
        tvName.setTextColor(color);
        tvCaption.setTextColor(color);
    }

    private void inflate(final Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as the root attaches the inflated views as children of this
        // LinearLayout, so the findViewById calls below can find them.
        layoutInflater.inflate(R.layout.recommended_item, this);
        icon = findViewById(R.id.ivIcon);
        tvName = findViewById(R.id.tvNameApp);
        tvCaption = findViewById(R.id.tvCaption);
    }

    public void setData(final Context context, final RecommendedItemData data) {
        icon.setImageResource(data.iconId);
        tvName.setText(context.getString(data.titleId));
        // The caption goes through TextUtils.setTextFormHtml, while the title is set directly.
        TextUtils.setTextFormHtml(tvCaption, context.getString(data.captionId));
    }

    /**
     * Immutable. packageId is never shown in the row; it is only read through getPackageId, where
     * the list filters entries and handles clicks.
     */
    public static class RecommendedItemData {
        private final int iconId;
        private final int titleId;
        private final int captionId;
        private final String packageId;

        public RecommendedItemData(final int iconId,
                                   final int titleId,
                                   final int captionId,
                                   final String packageId) {
            this.iconId = iconId;
            this.titleId = titleId;
            this.captionId = captionId;
            this.packageId = packageId;
        }

        public String getPackageId() {
            return packageId;
        }
    }

}
