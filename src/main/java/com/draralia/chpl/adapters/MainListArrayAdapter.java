/*
 * Lists drugs from DataSingleton by position. Each row shows a drug's name, inn, company, status
 * and atc values. When the singleton has a snippet for the drug's cdid, the row also shows that
 * snippet rendered from HTML.
 */
package com.draralia.chpl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldanor.utils.TextUtils;
import com.draralia.chpl.R;
import com.draralia.chpl.objects.DataSingleton;
import com.draralia.chpl.objects.Drug;

public class MainListArrayAdapter extends ArrayAdapter {

    private Context context;
    private DataSingleton dataSingleton;

    public MainListArrayAdapter(Context context) {

        super(context, R.layout.main_list_row);

        this.dataSingleton = DataSingleton.getInstance();
        this.context = context;
    }

    private ViewHolder createViewHolder(View v) {

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = v.findViewById(R.id.drug_name_text_view);
        viewHolder.inn = v.findViewById(R.id.inn_right_text_view);
        viewHolder.company = v.findViewById(R.id.company_right_text_view);
        viewHolder.status = v.findViewById(R.id.status_right_text_view);
        viewHolder.atc = v.findViewById(R.id.atc_right_text_view);
        viewHolder.snippet = v.findViewById(R.id.snippet_text_view);

        return viewHolder;
    }

    static class ViewHolder {
        private TextView name;
        private TextView inn;
        private TextView company;
        private TextView status;
        private TextView atc;
        private TextView snippet;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = view;
        ViewHolder viewHolder;
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.main_list_row, null);
            viewHolder = createViewHolder(v);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
            // A recycled view with no holder tag gets a new holder, which is not stored.
            if (viewHolder == null) {
                viewHolder = createViewHolder(v);
            }
        }
        // A null drug leaves every text field blank instead of failing.
        Drug drug = this.dataSingleton.getDrugAt(position);
        if (drug != null) {
            // The name goes through the HTML helper so the <u> markup underlines it rather than
            // showing as text.
            TextUtils.setTextFormHtml(viewHolder.name, String.format("<u>%s<u>", drug.getName()));
        } else {
            viewHolder.name.setText("");
        }
        viewHolder.inn.setText(drug == null ? "" : drug.getInn());
        viewHolder.company.setText(drug == null ? "" : drug.getCompany());
        viewHolder.status.setText(drug == null ? "" : drug.getStatus());
        viewHolder.atc.setText(drug == null ? "" : drug.getAtc());

        // The snippet is looked up by cdid, with null passed when there is no drug. A null snippet
        // hides the view, and both branches set visibility because the row may be recycled.
        String snippet = this.dataSingleton.getSnippet((drug != null ? drug.getCdid() : null));
        if (snippet == null) {
            viewHolder.snippet.setVisibility(View.GONE);
        } else {
            TextUtils.setTextFormHtml(viewHolder.snippet, snippet);
            viewHolder.snippet.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public int getCount() {

        // The count comes from the singleton's drug list, not from the adapter's own empty item
        // list.
        return this.dataSingleton.getDrugsSize();
    }
}
