/*
 * Binds a TemplateCollectionsView's fields to views found under a source view and wires four click
 * handlers that forward to the target's methods. It also reads the target's animation duration
 * from an integer resource. The constructor must run on the UI thread after the layout holding
 * these ids exists. unbind reverses every assignment and detaches the listeners, and it can
 * succeed only once per binding.
 */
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateCollectionsView_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind clears it first, so a later unbind call can detect that it
     * already ran.
     */
    public TemplateCollectionsView target;
    /**
     * Views with listeners are kept in fields only so unbind can remove those listeners later.
     */
    public View containerView;
    public View searchButton;
    public View searchCancelButton;
    public View closeButton;

    @UiThread
    public TemplateCollectionsView_ViewBinding(TemplateCollectionsView target) {
        // With no separate root given, the target view itself is searched for the child ids.
        this(target, target);
    }

    @UiThread
    public TemplateCollectionsView_ViewBinding(final TemplateCollectionsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // quoted text appears in that error message.
        target.mNamesRecyclerView = Utils.findRequiredViewAsType(source, R.id.names, "field 'mNamesRecyclerView'", RecyclerView.class);
        target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", ViewGroup.class);
        View view;
        // The container is both a field and a click source, so it is found as a plain View, cast
        // for the field and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.container, "field 'mContainer' and method 'onClickedInadvertently'");
        target.mContainer = Utils.castView(view, R.id.container, "field 'mContainer'", ViewGroup.class);
        containerView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedInadvertently();
            }
        });
        target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
        target.mSearchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'mSearchEdit'", EditText.class);
        target.mSearchRecommendationRoot = Utils.findRequiredViewAsType(source, R.id.search_recommendation, "field 'mSearchRecommendationRoot'", SearchRecommendationView.class);
        target.mDefaultTemplatesLayout = Utils.findRequiredViewAsType(source, R.id.default_templates, "field 'mDefaultTemplatesLayout'", DefaultTemplatesLayout.class);
        target.mSearchTemplatesLayout = Utils.findRequiredViewAsType(source, R.id.search_templates, "field 'mSearchTemplatesLayout'", SearchTemplatesLayout.class);
        // The search button has no field on the target; it is found only to attach its click
        // handler.
        view = Utils.findRequiredView(source, R.id.search_button, "method 'onClickSearch'");
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.search_cancel_button, "method 'exitSearchMode'");
        searchCancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.exitSearchMode();
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onClickedClose'");
        closeButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedClose();
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // Read from the source's resources, so the value follows the current configuration.
        target.mAnimationDuration = res.getInteger(R.integer.default_anim_duration);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemplateCollectionsView target = this.target;
        // A second unbind on the same binding ends here with an exception.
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

        // Removing each listener drops the anonymous class, which holds a reference to the target.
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
