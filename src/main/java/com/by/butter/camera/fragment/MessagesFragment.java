/*
 * Builds the inbox pager in onActivityCreated. Two MessageFragment pages, made with the names
 * notification and message, go into a FragmentListPagerAdapter on the child fragment manager. The
 * top navigation takes its titles from the message_tabs string array in that same order.
 */
package com.by.butter.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.message.MessageFragment;
import com.by.butter.camera.widget.navigation.ButterTopNavigationLayout;

import app.base.BaseFragment;
import feed.adapter.FragmentListPagerAdapter;

/**
 * The inbox: two pages under a title row, the system notifications and the messages from users,
 * each a MessageFragment; a back button and a way to the push settings.
 */
public class MessagesFragment extends BaseFragment {

    /**
     * onActivityCreated uses both, so they must be bound by the time onCreateView returns.
     */
    public ViewPager viewPager;
    public ButterTopNavigationLayout navigationLayout;

    @Override
    public String getPageName() {
        return "MessagesPage";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This order sets the tab positions: index 0 notifications, index 1 messages; message_tabs
        // must list its titles in the same order.
        List<Fragment> pages = Arrays.asList(
                MessageFragment.newInstance("notification"),
                MessageFragment.newInstance("message"));
        viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), pages));
        navigationLayout.setupWithViewPager(viewPager, getResources().getStringArray(R.array.message_tabs));
    }

    public void onClickedPushSettings() {
        // The screen is named by a string, so renaming that activity is not caught at compile
        // time.
        startActivity(new Intent().setClassName(getContext(), "com.by.butter.camera.activity.PushSettingActivity"));
    }

    public void onClickBack() {
        // Finishes the whole host activity rather than popping a fragment.
        getActivity().finish();
    }
}
