/*
 * Feeds an expandable table-of-contents list. The group rows are the keys of the given map, in the
 * order returned by DataSingleton.sortHeaders, and each group's children are that key's list in
 * the map. Group and child rows share one row layout that shows a name and a page range. They
 * differ only in background colour: groups are group_blue while expanded and white otherwise, and
 * children are always child_blue.
 */
package com.draralia.chpl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldanor.utils.Utils;
import com.draralia.chpl.R;
import com.draralia.chpl.objects.ContentsElement;
import com.draralia.chpl.objects.DataSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentsArrayAdapter extends BaseExpandableListAdapter {
    private Context context;
    private HashMap<ContentsElement, List<ContentsElement>> contentsList;
    /**
     * Group order is kept here because HashMap key order is unspecified; every group position is
     * resolved through this list, so it must hold only keys of contentsList.
     */
    private ArrayList<ContentsElement> headers = new ArrayList<>();
    private DataSingleton dataSingleton = DataSingleton.getInstance();

    public ContentsArrayAdapter(Context context, HashMap<ContentsElement, List<ContentsElement>> contentsList) {

        this.context = context;
        this.contentsList = contentsList;
        headers.clear();
        headers.addAll(contentsList.keySet());
        // The list returned by sortHeaders replaces the copy, so its order is the on-screen group
        // order.
        headers = dataSingleton.sortHeaders(headers);
    }

    @Override
    public int getGroupCount() {

        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A group position is first mapped to its header, so child counts and child rows line up
        // with what getGroup returns.
        return contentsList.get(headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return contentsList.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are plain positions, so child 0 of every group gets id 0; hasStableIds reports that
        // these ids are not stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {

        // A recycled row is reused when one is given; a new row is inflated only when there is
        // none.
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.contents_list_row, null);
        }
        TextView name = view.findViewById(R.id.name_text_view);
        TextView pages = view.findViewById(R.id.pages_text_view);
        ContentsElement ce = headers.get(groupPosition);
        // A null header renders as a row with an empty name and empty pages.
        name.setText(ce == null ? "" : ce.getName());
        // Pages are shown one higher than stored and formatted with the Utils.PL locale: first
        // page 0 and last page 4 give "1 - 5".
        pages.setText(ce == null ? "" :
                              String.format(Utils.PL, "%d - %d", (Integer.valueOf(ce.getFirst_page()) + 1), (Integer.valueOf(ce.getLast_page()) + 1)));
        name.setTextColor(ContextCompat.getColor(context, R.color.deep_grey));
        pages.setTextColor(ContextCompat.getColor(context, R.color.deep_grey));
        // Both branches set the background because a recycled row may still carry the other
        // state's colour.
        if (isExpanded) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.group_blue));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        return view;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.contents_list_row, null);
        }
        TextView name = view.findViewById(R.id.name_text_view);
        TextView pages = view.findViewById(R.id.pages_text_view);

        ContentsElement ce = contentsList.get(headers.get(groupPosition)).get(childPosition);
        name.setText(ce == null ? "" : ce.getName());
        pages.setText(ce == null ? "" :
                              String.format(Utils.PL, "%d - %d", (Integer.valueOf(ce.getFirst_page()) + 1), (Integer.valueOf(ce.getLast_page()) + 1)));
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.child_blue));

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }
}
