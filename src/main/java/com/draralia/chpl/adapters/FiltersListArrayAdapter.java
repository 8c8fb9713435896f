/*
 * Backs a checkbox list for one of four filter groups in DataSingleton, chosen by id: 1 routes, 2
 * statuses, 3 warnings, 4 levels. Each row shows a Setting's checked state with its short and long
 * descriptions. Ticking the box writes the new state straight back into that Setting in the
 * singleton. Any other id gives a count of 0, so no rows are drawn.
 */
package com.draralia.chpl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draralia.chpl.R;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.Setting;

public class FiltersListArrayAdapter extends ArrayAdapter {
    private Context context;
    /**
     * Fixed at construction; the switch in getView shows which list each value selects.
     */
    private int id;
    private DataSingleton dataSingleton;
    /**
     * Holds the Setting of whichever row was bound last; it is overwritten on every getView call
     * and only meaningful inside that call.
     */
    private Setting setting;

    public FiltersListArrayAdapter(Context context, int id) {

        super(context, R.layout.filters_list_row);

        this.dataSingleton = DataSingleton.getInstance();
        this.context = context;
        this.setting = null;
        this.id = id;
    }

    private FiltersListArrayAdapter.ViewHolder createViewHolder(View v) {

        FiltersListArrayAdapter.ViewHolder viewHolder = new FiltersListArrayAdapter.ViewHolder();
        viewHolder.shortTextView = v.findViewById(R.id.short_text_view);
        viewHolder.longTextView = v.findViewById(R.id.long_text_view);
        viewHolder.checkBox = v.findViewById(R.id.checkbox);

        return viewHolder;
    }

    static class ViewHolder {
        private TextView shortTextView;
        private TextView longTextView;
        private CheckBox checkBox;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        FiltersListArrayAdapter.ViewHolder viewHolder;
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.filters_list_row, null);
            viewHolder = createViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (FiltersListArrayAdapter.ViewHolder) v.getTag();
            if (viewHolder == null) {
                viewHolder = createViewHolder(v);
            }
        }

        // The same id-to-list mapping is repeated in the listener and in getCount, so a new group
        // needs a case in all three places.
        switch (id) {
            case 1:
                this.setting = this.dataSingleton.getRoutesAt(position);
                break;
            case 2:
                this.setting = this.dataSingleton.getStatusAt(position);
                break;
            case 3:
                this.setting = this.dataSingleton.getWarningAt(position);
                break;
            case 4:
                this.setting = this.dataSingleton.getLevelAt(position);
                break;
        }

        // detach the listener of a recycled row so it does not change the previous item
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // A position with no Setting shows as unchecked with empty texts.
        viewHolder.checkBox.setChecked(this.setting == null ? false : this.setting.getChecked());
        viewHolder.shortTextView.setText(this.setting == null ? "" : this.setting.getShort_description());
        viewHolder.longTextView.setText(this.setting == null ? "" : this.setting.getLong_description());
        // The long line is hidden when empty so the row collapses; both branches set visibility
        // because a recycled row keeps the last value.
        if (viewHolder.longTextView.getText()
                                   .toString()
                                   .isEmpty()) {
            viewHolder.longTextView.setVisibility(View.GONE);
        } else {
            viewHolder.longTextView.setVisibility(View.VISIBLE);
        }

        // The listener fetches the Setting again by the captured position instead of using
        // this.setting, because that field points at a different row once other rows are bound. It
        // is attached only after setChecked, so binding never triggers it.
        viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            switch (id) {
                case 1:
                    this.dataSingleton.getRoutesAt(position)
                                 .setChecked(isChecked);
                    break;
                case 2:
                    this.dataSingleton.getStatusAt(position)
                                 .setChecked(isChecked);
                    break;
                case 3:
                    this.dataSingleton.getWarningAt(position)
                                 .setChecked(isChecked);
                    break;
                case 4:
                    this.dataSingleton.getLevelAt(position)
                                 .setChecked(isChecked);
                    break;
            }
        });

        return v;
    }

    @Override
    public int getCount() {

        // The row count comes from the selected singleton list, not from the adapter's own empty
        // item list.
        switch (id) {
            case 1:

                return this.dataSingleton.getRoutesSize();
            case 2:

                return this.dataSingleton.getStatusesSize();
            case 3:

                return this.dataSingleton.getWarningsSize();
            case 4:

                return this.dataSingleton.getLevelsSize();
            default:
                return 0;
        }
    }

}
