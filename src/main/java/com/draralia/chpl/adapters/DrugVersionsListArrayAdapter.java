/*
 * Renders one row per drug version and takes both the row count and each row's data from
 * DataSingleton's drugs-to-display, not from the adapter's own item list. Each row shows kind,
 * dose, box and description, plus a price line built from the parallel price and price-type lists.
 * That line is then rescanned token by token so that each price type gets its own text style and a
 * blue background.
 */
package com.draralia.chpl.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draralia.chpl.R;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.DrugToDisplay;

import java.util.ArrayList;

public class DrugVersionsListArrayAdapter extends ArrayAdapter {

    private Context context;
    private DataSingleton dataSingleton;

    public DrugVersionsListArrayAdapter(Context context) {

        super(context, R.layout.drug_versions_list_row);

        this.dataSingleton = DataSingleton.getInstance();
        this.context = context;
    }

    private ViewHolder createViewHolder(View v) {

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.prices = v.findViewById(R.id.prices_text_view);
        viewHolder.kind = v.findViewById(R.id.kind_right_text_view);
        viewHolder.dose = v.findViewById(R.id.dose_right_text_view);
        viewHolder.box = v.findViewById(R.id.box_right_text_view);
        viewHolder.description = v.findViewById(R.id.description_text_view);

        return viewHolder;
    }

    static class ViewHolder {
        private TextView prices;
        private TextView kind;
        private TextView dose;
        private TextView box;
        private TextView description;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        ViewHolder viewHolder;
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.drug_versions_list_row, null);
            viewHolder = createViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
            // A recycled view without a holder tag gets a fresh holder, which is not stored back
            // in the tag.
            if (viewHolder == null) {
                viewHolder = createViewHolder(v);
            }
        }
        DrugToDisplay drugToDisplay = dataSingleton.getDrugToDisplayAt(position);
        StringBuilder sb = new StringBuilder();
        ArrayList<String> prices = drugToDisplay.getPrices();
        // priceTypes is read with the same index i as prices, so it needs at least as many entries
        // as prices.
        ArrayList<String> priceTypes = drugToDisplay.getPriceTypes();
        for (int i = 0; i < prices.size(); i++) {
            String price = prices.get(i);
            // Each case writes the type, a non-breaking space and then two more separators, so
            // each price entry yields exactly three tokens. "X" gives the type, an empty token and
            // "bd.". "bezpł." gives the type, the word and an empty token from the double space.
            // Any other price gives the type, the amount and "zł".
            switch (price) {
                case "X":
                    sb.append(priceTypes.get(i))
                      .append("\u00A0")
                      .append(" bd. ");
                    break;

                case "bezpł.":
                    sb.append(priceTypes.get(i))
                      .append("\u00A0")
                      .append(prices.get(i))
                      .append("  ");
                    break;

                default:
                    sb.append(priceTypes.get(i))
                      .append("\u00A0")
                      .append(prices.get(i))
                      .append(" zł ");
            }
        }
        viewHolder.prices.setText(sb.toString());
        viewHolder.kind.setText(drugToDisplay.getKind());
        viewHolder.dose.setText(drugToDisplay.getDose());
        viewHolder.box.setText(drugToDisplay.getBox());
        viewHolder.description.setText(drugToDisplay.getDrugDescr());
        // The span text is read back from the view, so it equals the string that was just built.
        SpannableString spans = new SpannableString(viewHolder.prices.getText().toString());
        // every third space-separated token is a price type and gets highlighted
        int colorCounter = 0;
        for (int i = 1, j = 0; i < spans.length() - 1; i++) {
            if (spans.charAt(i) == ' ' || spans.charAt(i) == '\u00A0') {
                if (colorCounter == 0) {
                    spans.setSpan(new TextAppearanceSpan(this.context, R.style
                            .DrugVersionsRowPriceTypeStyle), j, i, Spannable.SPAN_COMPOSING);

                    spans.setSpan(new BackgroundColorSpan(Color.BLUE), j, i, Spannable
                            .SPAN_COMPOSING);
                }
                j = i + 1;
                colorCounter++;
                colorCounter = colorCounter % 3;
            }

        }
        viewHolder.prices.setText(spans, TextView.BufferType.SPANNABLE);

        return v;
    }


    @Override
    public int getCount() {

        return this.dataSingleton.getDrugToDisplaySize();
    }

}
