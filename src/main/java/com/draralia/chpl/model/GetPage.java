package com.draralia.chpl.model;

import com.draralia.chpl.fragments.PageFragment;

import org.json.JSONArray;

public class GetPage extends GetData {

    private final PageFragment fragment;

    public GetPage(PageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void setDataAfterLoading(JSONArray data) {
        if (fragment.getActivity() != null) {
            fragment.loadImagePage(data);
        }
    }
}
