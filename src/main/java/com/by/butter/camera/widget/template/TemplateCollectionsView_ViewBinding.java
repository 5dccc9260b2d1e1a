package com.by.butter.camera.widget.template;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.search.widget.SearchRecommendationView;
import com.by.butter.camera.widget.edit.DefaultTemplatesLayout;
import com.by.butter.camera.widget.edit.SearchTemplatesLayout;

import e.c.c_2;
import e.c.e_2;

/**
 * Binds the views under source to TemplateCollectionsView fields and click handlers, and keeps the
 * clicked views so unbind can take their listeners off again.
 */
public class TemplateCollectionsView_ViewBinding implements Unbinder {
    public TemplateCollectionsView target;
    public View containerView;
    public View searchButton;
    public View searchCancelButton;
    public View closeButton;

    @UiThread
    public TemplateCollectionsView_ViewBinding(TemplateCollectionsView target) {
        // The view itself is the root searched for every child id.
        this(target, target);
    }

    @UiThread
    public TemplateCollectionsView_ViewBinding(final TemplateCollectionsView target, View source) {
        this.target = target;

        target.mNamesRecyclerView = e_2.c(source, R.id.names, "field 'mNamesRecyclerView'", RecyclerView.class);
        target.mBackground = e_2.c(source, R.id.background, "field 'mBackground'", ViewGroup.class);
        View view;
        // The container view is both stored in mContainer and given a click handler, so it is also
        // kept in containerView for unbind.
        view = e_2.a(source, R.id.container, "field 'mContainer' and method 'onClickedInadvertently'");
        target.mContainer = e_2.a(view, R.id.container, "field 'mContainer'", ViewGroup.class);
        containerView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onClickedInadvertently();
            }
        });
        target.mSearchBar = e_2.a(source, R.id.search_bar, "field 'mSearchBar'");
        target.mSearchEdit = e_2.c(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
        target.mSearchRecommendationRoot = e_2.c(source, R.id.search_recommendation, "field 'mSearchRecommendationRoot'", SearchRecommendationView.class);
        target.mDefaultTemplatesLayout = e_2.c(source, R.id.default_templates, "field 'mDefaultTemplatesLayout'", DefaultTemplatesLayout.class);
        target.mSearchTemplatesLayout = e_2.c(source, R.id.search_templates, "field 'mSearchTemplatesLayout'", SearchTemplatesLayout.class);
        // The search, cancel and close views get only a click handler and no target field, so this
        // object holds the only reference used to detach them.
        view = e_2.a(source, R.id.search_button, "method 'onClickSearch'");
        searchButton = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onClickSearch();
            }
        });
        view = e_2.a(source, R.id.search_cancel_button, "method 'exitSearchMode'");
        searchCancelButton = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.exitSearchMode();
            }
        });
        view = e_2.a(source, R.id.close, "method 'onClickedClose'");
        closeButton = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View v) {
                target.onClickedClose();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // The animation duration is read from an integer resource, not a dimension.
        target.mAnimationDuration = res.getInteger(R.integer.default_anim_duration);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateCollectionsView target = this.target;
        // A second unbind throws instead of doing nothing. Target is cleared before its fields, so
        // a later call fails at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNamesRecyclerView = null;
        target.mBackground = null;
        target.mContainer = null;
        target.mSearchBar = null;
        target.mSearchEdit = null;
        target.mSearchRecommendationRoot = null;
        target.mDefaultTemplatesLayout = null;
        target.mSearchTemplatesLayout = null;

        // Removing the listeners stops these views from keeping anonymous handlers that still
        // reference the old target.
        containerView.setOnClickListener(null);
        containerView = null;
        searchButton.setOnClickListener(null);
        searchButton = null;
        searchCancelButton.setOnClickListener(null);
        searchCancelButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
