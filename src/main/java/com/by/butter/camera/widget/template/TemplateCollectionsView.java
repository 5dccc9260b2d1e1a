/*
 * A full-screen panel for choosing a template. A horizontal row of collection names, loaded when
 * inflation finishes, selects which collection the default template list loads. A search bar
 * slides in to query a second list, with recommendations and history. show slides the container up
 * and fades the background in; hide reverses this, reports dismissal, and can also leave search
 * mode. inSearchMode drives both the back key and isChanged: the first back press drops the
 * keyboard, the next leaves search, and the next hides the panel. Choosing a template from either
 * list hands a copy to the listener and hides the panel.
 */
package com.by.butter.camera.widget.template;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import feed.adapter.BaseRecyclerAdapter;
import app.view.DimenUtils;
import app.net.callback.SingleResultCallback;
import app.network.EditorApi;
import app.edit.ding.Changeable;
import app.lottie.AnimationUtils;
import app.base.common.core.util.keyboard.KeyboardUtils;
import app.base.common.core.util.recycler.SnapPageListener;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.TemplateName;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.search.widget.SearchRecommendationView;
import com.by.butter.camera.widget.edit.DefaultTemplatesLayout;
import com.by.butter.camera.widget.edit.HintedTextView;
import com.by.butter.camera.widget.edit.SearchTemplatesLayout;
import com.by.butter.camera.widget.edit.TemplatesListLayout;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TemplateCollectionsView extends FrameLayout implements Changeable {
    public static final String TAG = "TemplateCollectionsView";

    /**
     * Alpha of the dim background while the panel is shown.
     */
    public static final float BACKGROUND_ALPHA = 0.8f;
    /**
     * Static, so it is computed once from the screen width at the first inflation and shared by
     * all instances. The search bar rests this far to the right when not searching.
     */
    public static int searchBarOffset = 0;

    public interface Listener {
        void onTemplatePicked(Template template);
        void onDismiss();
    }

    @BindView(R.id.background) public ViewGroup mBackground;
    @BindView(R.id.container) public ViewGroup mContainer;
    @BindView(R.id.default_templates) public DefaultTemplatesLayout mDefaultTemplatesLayout;
    @BindView(R.id.search_templates) public SearchTemplatesLayout mSearchTemplatesLayout;
    @BindView(R.id.names) public RecyclerView mNamesRecyclerView;
    @BindView(R.id.search_bar) public View mSearchBar;
    @BindView(R.id.search_edit) public EditText mSearchEdit;
    @BindView(R.id.search_recommendation) public SearchRecommendationView mSearchRecommendationRoot;

    /**
     * Filled by ButterKnife in onFinishInflate and used only for search bar animations. show and
     * hide use defaultAnimDuration, which init reads from the same resource.
     */
    @BindInt(R.integer.default_anim_duration) public int mAnimationDuration = 0;

    public NamesAdapter namesAdapter;
    public int defaultAnimDuration;

    public Listener listener;

    /**
     * Position of the chosen collection name; set by page snapping and handed to each name view
     * together with its own position.
     */
    public int selectedIndex = 0;

    /**
     * True from the search button until search is left; it decides what a back press does.
     */
    public boolean inSearchMode;
    /**
     * Lets setupSearchEditor attach the editor listener once, even though show can run many times.
     */
    public boolean searchListenerAttached;

    public TemplateCollectionsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public TemplateCollectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.template_collections, this, true);

        // Taking focus lets back key events reach dispatchKeyEventPreIme.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();

        defaultAnimDuration = context.getResources().getInteger(R.integer.default_anim_duration);
    }

    /**
     * Handles a back press; returns true when the view has been dismissed.
     */
    @Override
    public boolean isChanged() {
        // Same three steps as the back key. With the search field focused, only the keyboard and
        // focus are dropped. In search without focus, search is left. Otherwise the panel hides.
        // Only the last case returns true.
        if (inSearchMode && mSearchEdit.hasFocus()) {
            KeyboardUtils.hideKeyboard(mSearchEdit);
            mSearchEdit.clearFocus();
            return false;
        } else if (inSearchMode) {
            exitSearchMode();
            return false;
        } else {
            hide(true);
            return true;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // The container starts one full height below its place and slides to 0. For example, with
        // a parent 1920px tall on first show, it starts at 1920.
        int height = getHeight();
        // Handle first time show: height == 0

        int translationY = height == 0 ? ((View) getParent()).getHeight() : height;
        mContainer.setTranslationY(translationY);
        mContainer.animate()
                .translationY(0)
                .setListener(new AnimationUtils.AnimationStartListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The panel becomes visible only once the slide starts, after the
                        // container has already been moved down.
                        TemplateCollectionsView.this.setVisibility(VISIBLE);
                        TemplateCollectionsView.this.animate().setListener(null);
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(defaultAnimDuration)
                .start();

        // The fade also makes the panel visible at its start, so whichever animation starts first
        // reveals it.
        mBackground.setAlpha(0f);
        mBackground.animate()
                .alpha(BACKGROUND_ALPHA)
                .setListener(new AnimationUtils.AnimationStartListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        TemplateCollectionsView.this.setVisibility(VISIBLE);
                        TemplateCollectionsView.this.animate().setListener(null);
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(defaultAnimDuration)
                .start();

        // After hide(false) the panel reopens still in search mode, so its results and editor are
        // left as they were.
        if (!inSearchMode) {
            mSearchTemplatesLayout.setVisibility(View.GONE);
            mSearchRecommendationRoot.init();
            setupSearchEditor();
        }

        requestFocus();

        // The default list loads only while it has no data, so reopening keeps what was already
        // loaded.
        if (!mDefaultTemplatesLayout.hasData()) {
            mDefaultTemplatesLayout.loadTemplates(true);
        }
    }

    private void hide(boolean exitSearch) {
        // History is saved on every hide, before search mode is left.
        mSearchRecommendationRoot.saveHistory();

        // hide(false) keeps the search state, so the next show returns to it.
        if (exitSearch) {
            exitSearchMode();
        }

        // The container slides down by its own height. Both end listeners set GONE, so whichever
        // animation ends first hides the panel.
        mContainer.animate()
                .translationY(getHeight())
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TemplateCollectionsView.this.animate().setListener(null);
                        TemplateCollectionsView.this.setVisibility(GONE);
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(defaultAnimDuration)
                .start();

        mBackground.animate()
                .alpha(0f)
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        TemplateCollectionsView.this.animate().setListener(null);
                        TemplateCollectionsView.this.setVisibility(GONE);
                    }
                })
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(defaultAnimDuration)
                .start();

        // Dismissal is reported as soon as the hide animations start, not when they end.
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        mDefaultTemplatesLayout.setAttached(true);
        mSearchTemplatesLayout.setAttached(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // The lists are told of the detach before the superclass runs its own detach.
        mDefaultTemplatesLayout.setAttached(false);
        mSearchTemplatesLayout.setAttached(false);

        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Fills the @BindView fields and mAnimationDuration and wires the @OnClick methods;
        // everything below depends on it.
        ButterKnife.bind(this);

        // Zero means not yet computed. For example, a 1080px wide screen sets translationX to
        // 1080, just past the right edge.
        if (searchBarOffset == 0) {
            searchBarOffset = DimenUtils.getScreenWidth(getContext());
        }
        mSearchBar.setTranslationX(searchBarOffset);

        mSearchRecommendationRoot.setOnHotWordClickListener(new SearchRecommendationView.OnHotWordClickListener() {
            @Override
            public void onSearch(String query) {
                startSearch(query);
            }
        });

        namesAdapter = new NamesAdapter();
        mNamesRecyclerView.setAdapter(namesAdapter);
        mNamesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mNamesRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each name gets 20px on each side, and the first gets 40px on its left.
                outRect.left = 20;
                outRect.right = 20;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 40;
                }
            }
        });
        mNamesRecyclerView.addOnScrollListener(new SnapPageListener(getContext()) {
            @Override
            public void onPageSelected(int page) {
                // Visible name views are updated directly because no rebind is requested. Views
                // bound later pick up selectedIndex in onBindViewHolder.
                mDefaultTemplatesLayout.clearTemplates();
                selectedIndex = page;
                for (int i = 0; i < mNamesRecyclerView.getChildCount(); i++) {
                    int position = mNamesRecyclerView.getChildAdapterPosition(mNamesRecyclerView.getChildAt(i));
                    ((HintedTextView) mNamesRecyclerView.getChildAt(i)).setIndexes(position, selectedIndex);
                    mNamesRecyclerView.getChildAt(i).invalidate();
                }
                // page is used as an adapter index, so it must fall within the loaded names.
                mDefaultTemplatesLayout.setId(namesAdapter.getItem(page).getValue());
                mDefaultTemplatesLayout.loadTemplates(true);
            }
        });

        mDefaultTemplatesLayout.setCallback(new TemplatesListLayout.Callback() {
            @Override
            public void onTemplatesLoaded(boolean hasTemplates) {

            }

            @Override
            public void onTemplateClick(@NotNull Template template) {
                onTemplateSelected(template);
            }
        });

        mSearchTemplatesLayout.setCallback(new TemplatesListLayout.Callback() {
            @Override
            public void onTemplatesLoaded(boolean hasTemplates) {
                // Recommendations return only when the search has no results. When results exist
                // they stay hidden.
                if (!hasTemplates) {
                    mSearchRecommendationRoot.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onTemplateClick(@NotNull Template template) {
                onTemplateSelected(template);
            }
        });

        loadTemplateNames();
    }

    public class NamesAdapter extends BaseRecyclerAdapter<TemplateName, NameViewHolder> {

        @NonNull @Override
        public NameViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The cast requires the root of this item layout to be a HintedTextView.
            HintedTextView textView = (HintedTextView) LayoutInflater.from(getContext()).inflate(R.layout.template_collection_name, parent, false);
            return new NameViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(NameViewHolder holder, int position) {
            holder.textView.setText(getItem(position).getName());
            // Each view gets its own position and the current selectedIndex.
            holder.textView.setIndexes(position, selectedIndex);
        }
    }

    public static class NameViewHolder extends RecyclerView.ViewHolder {
        public HintedTextView textView;

        public NameViewHolder(HintedTextView itemView) {
            super(itemView);
            textView = itemView;

        }
    }

    private void loadTemplateNames() {
        // Fetched on the io scheduler and delivered on the main thread, so setItems touches the
        // adapter on the UI thread. Only onSuccess is overridden.
        EditorApi.INSTANCE
                .getTemplateNames()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<List<TemplateName>>() {
                    @Override
                    public void onSuccess(List<TemplateName> result) {
                        namesAdapter.setItems(result);
                    }
                });
    }

    @OnClick(R.id.search_button)
    public void onClickSearch() {
        // The flag is set first, so any back press from now on takes the search steps.
        inSearchMode = true;
        animateSearchBar(true);

        KeyboardUtils.showKeyboard(mSearchEdit);
    }

    @OnClick(R.id.search_cancel_button)
    public void exitSearchMode() {
        inSearchMode = false;
        animateSearchBar(false);

        // Clears the query and the loading footer. The search list itself stays visible until the
        // next show outside search mode hides it.
        mSearchEdit.setText(null);
        mSearchTemplatesLayout.hideLoadingFooter();

        KeyboardUtils.hideKeyboard(mSearchBar);
    }

    @OnClick(R.id.close)
    public void onClickedClose() {
        // The close button also leaves search mode.
        hide(true);
    }

    @OnClick(R.id.container)
    public void onClickedInadvertently() {
        // A tap on the container keeps the search state for the next show.
        hide(false);
    }

    /**
     * Key event back for exiting search mode
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Only the back key's down event is handled, and every branch consumes it; key-up and
        // other keys go to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (inSearchMode && mSearchEdit.hasFocus()) {
                KeyboardUtils.hideKeyboard(mSearchEdit);
                mSearchEdit.clearFocus();
                // Consume the event
                return true;
            } else if (inSearchMode) {
                exitSearchMode();
                // Consume the event
                return true;
            } else {
                hide(true);
                // Consume the event
                return true;
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    private void animateSearchBar(final boolean searching) {
        // The bar slides to 0 when searching, or back to searchBarOffset when not.
        mSearchBar.animate()
                .translationX(searching ? 0 : searchBarOffset)
                .setDuration(mAnimationDuration)
                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                .start();

        // Made visible before the fade, so a fade-in is seen. It is set INVISIBLE only after a
        // fade-out ends.
        mSearchRecommendationRoot.setVisibility(VISIBLE);

        mSearchRecommendationRoot.setAlpha(searching ? 0.f : 1.f);
        mSearchRecommendationRoot.animate()
                .alpha(searching ? 1.f : 0.f)
                .setDuration(mAnimationDuration)
                .setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator())
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!searching) {
                            mSearchRecommendationRoot.setVisibility(INVISIBLE);
                        }
                    }
                })
                .start();
    }

    private void setupSearchEditor() {
        // Guards against attaching the listener twice on repeated shows.
        if (searchListenerAttached) return;
        searchListenerAttached = true;

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty text starts a search. Returning false
                // leaves the action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = mSearchEdit.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        startSearch(query);
                    }
                }

                return false;
            }
        });
    }

    private void startSearch(String query) {
        // Writing the query lets hot-word searches show in the field, with the caret at the end;
        // for example, "cat" puts the selection at 3, and null puts it at 0.
        mSearchEdit.setText(query);
        mSearchEdit.setSelection(query == null ? 0 : query.length());
        // Note: this cleans focus
        mSearchEdit.clearFocus();

        // Results are shown and loaded afresh. Recommendations are hidden while they load, and the
        // search callback shows them again only when no results come back.
        mSearchTemplatesLayout.setVisibility(VISIBLE);
        mSearchTemplatesLayout.setQuery(query);
        mSearchTemplatesLayout.loadTemplates(true);

        mSearchRecommendationRoot.setVisibility(INVISIBLE);
        mSearchRecommendationRoot.addHistory(query);

        KeyboardUtils.hideKeyboard(mSearchEdit);
    }

    private void onTemplateSelected(Template template) {
        if (listener != null) {
            // The listener receives template.clone(), not the instance held by the list.
            listener.onTemplatePicked(template.clone());
        }
        // Choosing a template also leaves search mode and hides the panel.
        hide(true);
    }
}
