package com.brirario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirario.R;
import com.brirario.activity.LoginActivity;
import com.brirario.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide a user who has not logged in sees on the splash screen: what the app does, page by
 * page, and a button on to LoginActivity.
 */
public class GuideFragment extends BaseLifecycleLogFragment {

    static final String TAG = GuideFragment.class.getSimpleName();

    static final int[] PAGE_IMAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
    static final int[] PAGE_TITLES = {R.string.guide_title_1, R.string.guide_title_2, R.string.guide_title_3};

    @Override
    protected String getLogTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.view_pager);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < PAGE_IMAGES.length; i++) {
            TextView page = (TextView) inflater.inflate(R.layout.item_guide_page, pager, false);
            page.setCompoundDrawablesWithIntrinsicBounds(0, PAGE_IMAGES[i], 0, 0);
            page.setText(PAGE_TITLES[i]);
            pages.add(page);
        }
        pager.setAdapter(new ViewListPagerAdapter(pages));
        view.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
