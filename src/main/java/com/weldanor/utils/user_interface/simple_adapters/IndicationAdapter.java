/*
 * Adapts a list of string maps into list rows built from IndicationListItemBinding, reading each
 * value under the static key constants. A row whose onlyBorder value is "true" gets the InfoButton
 * style, a bordered background and fixed margins and padding. Other rows get a background colour
 * taken from a resource id stored as a decimal string.
 */
package com.weldanor.utils.user_interface.simple_adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.weldanor.utils.GraphicUtils;
import com.weldanor.utils.R;
import com.weldanor.utils.Utils;
import com.weldanor.utils.databinding.IndicationListItemBinding;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicationAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with the
     * newest activity's inflater.
     */
    private static LayoutInflater inflater = null;
    public static String INDIC_NAME = "indicName";
    public static String INDIC_DESCR = "indicDescr";
    public static String INDIC_ONLY_BORDER = "onlyBorder";
    public static String INDIC_COLOR_ID = "indicID";
    private IndicationListItemBinding binding;

    /**
     * The caller's list is stored, not copied; later changes appear after notifyDataSetChanged.
     */
    private final ArrayList<HashMap<String, String>> data;

    public IndicationAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.data = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the map, so callers must index data themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi;
        // A fresh row is inflated on each call and convertView is not reused. The binding field
        // only holds the most recent row.
        binding = IndicationListItemBinding.inflate(inflater);
        vi = binding.getRoot();
        HashMap<String, String> item = data.get(position);

        binding.indicationItemName.setText(item.get(INDIC_NAME));
        binding.indicationItemDescr.setText(item.get(INDIC_DESCR));
        // parseBoolean is true only for "true" in any case. A missing key gives null, hence false,
        // so the colour branch runs.
        if (Boolean.parseBoolean(item.get(INDIC_ONLY_BORDER))) {
            // The single-argument setTextAppearance exists only from API 23 (M), so older versions
            // use the overload that takes a Context.
            if (!Utils.isAndroidVersionOrHigher(Build.VERSION_CODES.M)) {
                binding.indicationItemName.setTextAppearance(vi.getContext(), R.style.InfoButton);
            } else {
                binding.indicationItemName.setTextAppearance(R.style.InfoButton);
            }

            binding.indicationItemName.setBackgroundResource(R.drawable.info_button_background);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Left and right margins are 36dp and the bottom margin is 8dp, each converted to
            // whole pixels.
            params.setMargins(GraphicUtils.dpToPxInt(36), 0, GraphicUtils.dpToPxInt(36), GraphicUtils.dpToPxInt(8));
            binding.indicationItemName.setLayoutParams(params);
            binding.indicationItemName.setPadding(GraphicUtils.dpToPxInt(8), GraphicUtils.dpToPxInt(8), GraphicUtils.dpToPxInt(8), GraphicUtils.dpToPxInt(8));
        } else {
            // The value must be a decimal resource id, such as String.valueOf of a colour id, or
            // parseInt throws NumberFormatException. A missing key leaves the default background.
            String colorId = item.get(INDIC_COLOR_ID);
            if (colorId != null) {
                binding.indicationItemName.setBackgroundColor(ContextCompat.getColor(vi.getContext(), Integer.parseInt(colorId)));
            }
        }
        return vi;
    }
}
