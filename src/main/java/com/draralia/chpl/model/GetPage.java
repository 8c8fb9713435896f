/*
 * Passes the downloaded JSON array, which may be null, together with its page number to a
 * PageFragment, but only while that fragment has an activity.
 */
package com.draralia.chpl.model;

import com.draralia.chpl.fragments.PageFragment;

import org.json.JSONArray;

public class GetPage extends GetData {

    private final PageFragment fragment;
    private final int page;

    public GetPage(PageFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void setDataAfterLoading(JSONArray data) {
        if (fragment.getActivity() != null) {
            fragment.loadImagePage(data, page);
        }
    }
}
