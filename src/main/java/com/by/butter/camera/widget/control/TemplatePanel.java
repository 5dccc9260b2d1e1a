/*
 * Shows a horizontal strip of editing templates, with a cover slot first and an optional
 * intelligent-template entrance as the list header, and reports choices through
 * TemplatePanelCallback. Choosing runs in two steps: a settled scroll or selectTemplate records
 * pendingIndex and notifies the callback, then commitPendingIndex moves it into chosenIndex,
 * rebinds the list so the highlight moves, and may scroll there. After inflation, two async Realm
 * queries fill in the rest: the editor config sets the more-button icon and title, and the
 * privileges result decides whether the entrance header shows and whether tapping it opens it or
 * launches a URI.
 */
package com.by.butter.camera.widget.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.config.app.EditorConfig;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.privilege.Feature;
import com.by.butter.camera.entity.privilege.PrivilegeKt;
import com.by.butter.camera.entity.privilege.Privileges;
import com.by.butter.camera.widget.edit.IntelligentTemplateEntrance;
import com.by.butter.camera.widget.edit.TemplateView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import feed.adapter.BaseRecyclerAdapter;
import app.privilege.PrivilegesManager;
import app.storage.realm.RealmCache;
import app.storage.realm.RealmObjectCallback;
import app.storage.realm.RealmPersistence;
import app.view.DimenUtils;
import app.view.IntentLauncher;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.util2.IntentFactory;
import app.core.shared.base.util.scroll.FeedScrollListener;
import app.widget.RecyclerViewFlipper;
import edit.filter.tip.TipDismissListener;

import java.util.List;

public class TemplatePanel extends LinearLayout implements TipDismissListener {

    public static final String TAG = "TemplatePanel";
    @BindView(R.id.templates)
    public RecyclerView mTemplates;
    @BindView(R.id.more)
    public View mMore;
    @BindView(R.id.more_template)
    public ButterDraweeView mMoreTemplateIcon;
    @BindView(R.id.more_template_title)
    public TextView mMoreTemplateTitle;
    @BindDimen(R.dimen.filter_item_offset)
    public int mItemOffset;
    public TemplateAdapter adapter;
    public TemplatePanelCallback callback;
    public RecyclerViewFlipper scrollHelper;
    public Object privilegeSubscription;
    /**
     * Last applied privilege state; configIntelligentTemplate compares new values with these three
     * and returns early when all match. intelligentUri starts null, so the first privileges result
     * always applies.
     */
    public boolean intelligentEnabled;
    public boolean intelligentAccessible;
    public String intelligentUri;
    public IntelligentTemplateEntrance intelligentEntrance;
    public Object configSubscription;
    public Bitmap templateBitmap;
    /**
     * Item index recorded by selectIndex and not yet applied; -1 means nothing is pending, which
     * makes commitPendingIndex do nothing.
     */
    public int pendingIndex = -1;
    /**
     * Item index whose TemplateView is drawn as chosen; it is compared with the bound position, so
     * -1 highlights no item.
     */
    public int chosenIndex = 0;
    public Bitmap bitmap;
    /**
     * Shared by all panels and filled with the control panel image size in pixels by the first
     * panel that inflates while it is still 0.
     */
    public static int chosenIndexCache;

    public TemplatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards each scroll frame to the flipper so its animation advances; scrollHelper is created
     * in onFinishInflate, so this relies on inflation having finished.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        scrollHelper.computeScroll();
    }

    public int getChosenTemplateIndex() {
        return chosenIndex;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        if (chosenIndexCache == 0) {
            chosenIndexCache = DimenUtils.getDimensionPixelSize(getContext(), R.dimen.control_panel_image_size);
        }

        mTemplates.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onMoreClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        adapter = new TemplateAdapter();
        mTemplates.setAdapter(adapter);
        // Every item gets mItemOffset on its right and the first child also gets it on its left,
        // so with an offset of 8 px the strip starts 8 px in and each gap is 8 px wide.
        mTemplates.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right += mItemOffset;
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left += mItemOffset;
                }
            }
        });
        scrollHelper = new RecyclerViewFlipper(this, mTemplates);
        // A negative item index at position 0 means the settled view is the entrance header;
        // settling there either opens the entrance or, when the feature is not accessible,
        // launches intelligentUri. Settling anywhere else only records a pending selection.
        mTemplates.addOnScrollListener(new FeedScrollListener(getContext()) {
            @Override
            public void onPositionSettled(int position) {
                int index = adapter.toItemIndex(position);
                if (index < 0 && position == 0) {
                    if (intelligentAccessible) {
                        if (callback != null) {
                            callback.onIntelligentEntranceClick();
                        }
                        // No template stays chosen while the entrance is opened
                        chosenIndex = -1;
                        adapter.notifyDataSetChanged();
                        scrollHelper.flipToPosition(0);
                    } else {
                        IntentLauncher.launch(getContext(), IntentFactory.create(Uri.parse(intelligentUri)));
                    }
                } else {
                    selectIndex(index);
                }
            }
        });
        // The editor config only customises the more-button; a null result leaves the layout's
        // defaults in place.
        configSubscription = RealmCache.queryAsyncOptions(EditorConfig.class, false, false, new RealmObjectCallback<EditorConfig>() {
            @Override
            public void onResult(EditorConfig result) {
                if (result == null) {
                    return;
                }
                if (result != null) {
                    applyEditorConfig(result);
                }
            }
        });

        // Any non-null privileges result re-evaluates the entrance; configIntelligentTemplate
        // reads the feature through PrivilegesManager, not from this result.
        privilegeSubscription = RealmPersistence.queryAsync(Privileges.class, new RealmObjectCallback<Privileges>() {
            @Override
            public void onResult(Privileges result) {
                if (result == null) {
                    return;
                }
                configIntelligentTemplate();
            }
        });
    }

    public void setCallback(TemplatePanelCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the template at item 0, which the cover slot reports on selection; the adapter is
     * not notified here.
     */
    public void setDingTemplate(Template template) {
        adapter.setRecommendedTemplate(template);
    }

    /**
     * Reuses an existing entrance by only refreshing its thumbnail. Otherwise it inflates one,
     * adds it as the adapter header and, after its first layout pass, removes the listener and
     * tells the callback, so onIntelligentEntranceReady fires once for each entrance created.
     */
    private void showIntelligentEntrance(boolean accessible) {
        if (intelligentEntrance != null) {
            intelligentEntrance.applyThumbnail(templateBitmap, accessible);
            return;
        }

        intelligentEntrance = (IntelligentTemplateEntrance) LayoutInflater.from(getContext()).inflate(R.layout.view_intelligent_template_entry, this, false);
        intelligentEntrance.applyThumbnail(templateBitmap, accessible);
        adapter.addHeader(intelligentEntrance);
        intelligentEntrance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppUtils.removeLayoutListener(intelligentEntrance, this);
                if (callback != null) {
                    callback.onIntelligentEntranceReady();
                }
            }
        });
    }

    /**
     * Derives three values from the feature looked up by id: a missing or unknown feature gives
     * disabled and not accessible, an accessible one gives enabled with an empty URI, and an
     * inaccessible one keeps its URI for launching. For example, an inaccessible feature with a
     * null URI yields enabled, not accessible, with an empty URI.
     */
    private void configIntelligentTemplate() {
        PasteurLog.info(TAG, "configIntelligentTemplate");
        Feature feature = PrivilegesManager.INSTANCE.findFeature("35");
        boolean newEnabled;
        boolean newAccessible;
        String newUri = "";
        if (!PrivilegeKt.isNullOrUnknown(feature)) {
            newEnabled = true;
            if (feature.isAccessible()) {
                newAccessible = true;

            } else {
                newAccessible = false;
                if (feature.getUri() != null) {
                    newUri = feature.getUri();
                }
            }
        } else {
            newEnabled = false;
            newAccessible = false;
        }
        // Skipping unchanged state avoids re-adding the header and rebinding the whole list on
        // every privileges update.
        if (intelligentAccessible == newAccessible && intelligentEnabled == newEnabled && newUri.equals(intelligentUri)) {
            return;
        }
        intelligentEnabled = newEnabled;
        intelligentAccessible = newAccessible;
        intelligentUri = newUri;

        if (newEnabled) {
            showIntelligentEntrance(newAccessible);
        } else {
            // Passing null as the header and dropping the entrance reference stops
            // commitPendingIndex from shifting scroll positions by one.
            adapter.addHeader(null);
            intelligentEntrance = null;
        }
        adapter.notifyDataSetChanged();
    }

    private void updateIntelligentEntrance() {
        if (intelligentEntrance != null) {
            intelligentEntrance.applyThumbnail(templateBitmap, intelligentAccessible);
        }
    }

    public void commitPendingSelection() {
        commitPendingIndex(true);
    }

    /**
     * A null argument is ignored and the current cover is kept. Otherwise the previous cover is
     * recycled before the new one is stored, then the list is rebound and the entrance re-applies
     * its thumbnail.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        if (coverBitmap != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = Bitmap.createBitmap(coverBitmap);
            adapter.notifyDataSetChanged();
            updateIntelligentEntrance();
        }
    }

    /**
     * Keeps the cover slot at index 0, then makes it chosen without calling the callback and
     * without scrolling, so loading a list never counts as a user selection.
     */
    public void setTemplates(List<Template> templates) {
        adapter.setItems(templates);
        selectIndex(0, false);
        commitPendingIndex(false);
    }

    /**
     * The header shifts adapter positions by one: with the entrance present, pendingIndex 2
     * scrolls to position 3, and without it to position 2. The highlight moves in either case;
     * only the scroll depends on animate.
     */
    private void commitPendingIndex(boolean animate) {
        if (pendingIndex < 0) {
            return;
        }
        int scrollIndex;
        if (intelligentEntrance != null) {
            scrollIndex = pendingIndex + 1;
        } else {
            scrollIndex = pendingIndex;
        }
        chosenIndex = pendingIndex;
        adapter.notifyDataSetChanged();
        if (animate) {
            scrollHelper.flipToPosition(scrollIndex);
        }
        pendingIndex = -1;
    }

    /**
     * findTemplateIndex inserts an unknown template at index 1, so any non-null template ends up
     * selected; only null returns -1 and leaves the selection alone.
     */
    public void selectTemplate(Template template) {
        int index = adapter.findTemplateIndex(template);
        if (index == -1) {
            return;
        }
        selectIndex(index);
        commitPendingSelection();

    }

    private void applyEditorConfig(EditorConfig editorConfig) {
        String iconUrl = editorConfig.getTemplateRecommendation().getIconUrl();
        String title = editorConfig.getTemplateRecommendation().getTitle();
        if (!TextUtils.isEmpty(iconUrl)) {
            mMoreTemplateIcon.setImageUri(iconUrl, true);
        }
        if (!TextUtils.isEmpty(title)) {
            mMoreTemplateTitle.setText(title);
        }
    }

    /**
     * Follows the same replace-and-recycle rule as setCoverBitmap, but refreshes only the entrance
     * thumbnail, not the list.
     */
    public void setTemplateBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (templateBitmap != null && !templateBitmap.isRecycled()) {
                templateBitmap.recycle();
            }
            templateBitmap = Bitmap.createBitmap(bitmap);
            updateIntelligentEntrance();
        }
    }

    /**
     * Requires the entrance to exist; intelligentEntrance is null until privileges enable the
     * feature, and null again after they disable it.
     */
    public void resetIntelligentEntrance() {
        intelligentEntrance.reset();
    }

    public interface TemplatePanelCallback {

        /**
         * 智能模板入口准备完成
         */
        void onIntelligentEntranceReady();

        /**
         * 模板选定回调
         *
         * @param template 选定的模板
         */
        void onTemplateSelected(Template template);

        /**
         * 点击更多回调
         */
        void onMoreClick();

        /**
         * 点击智能模板入口回调
         */
        void onIntelligentEntranceClick();
    }

    private void selectIndex(int index) {
        selectIndex(index, true);
    }

    /**
     * Records the index for a later commit; the callback sees the template only when notify is set
     * and the adapter returns a non-null item for that index.
     */
    private void selectIndex(int index, boolean notify) {
        pendingIndex = index;
        if (callback != null && notify) {
            Template template = adapter.getItem(index);
            if (template != null) {
                callback.onTemplateSelected(template);
            }
        }
    }

    @Override
    public void onDismiss2(boolean isShowing) {
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public TemplateView templateView;

        public TemplateViewHolder(TemplateView componentView) {
            super(componentView);
            templateView = componentView;
        }
    }

    /**
     * Item 0 is always the cover slot: the constructor puts an empty Template there, setItems
     * keeps it ahead of the new list, and setRecommendedTemplate swaps it out.
     */
    public class TemplateAdapter extends BaseRecyclerAdapter<Template, TemplateViewHolder> {

        public TemplateAdapter() {
            super();
            items.add(new Template.Builder().build());
        }

        @Override
        public void setItems(List<? extends Template> items) {
            // Saving item 0 before clearing keeps the cover slot; a null list leaves only that
            // slot.
            Template dummy = this.items.get(0);
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.items.add(0, dummy);
            notifyDataSetChanged();
        }

        @Override
        public TemplateViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            TemplateView templateView = (TemplateView) LayoutInflater.from(parent.getContext()).inflate(R.layout.template_view, parent, false);
            return new TemplateViewHolder(templateView);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            // Position 0 draws the panel's cover bitmap instead of a picture URL, and the chosen
            // flag compares each position with chosenIndex.
            holder.templateView.setChosen(position == chosenIndex);
            if (position == 0) {
                holder.templateView.setBitmap(bitmap);
            } else {
                holder.templateView.setImageUrl(getItem(position).getPictureUrl());
            }
        }

        public void setRecommendedTemplate(Template template) {
            if (template == null) {
                return;
            }
            this.items.set(0, template);
        }

        /**
         * Matches by id; a miss inserts the template right after the cover slot at index 1,
         * pushing later items back by one. Either way the result becomes chosenIndex and the list
         * is rebound, so this lookup also changes the selection.
         */
        public int findTemplateIndex(Template template) {
            if (template == null) {
                return -1;
            }
            int index = -1;
            for (int i = 0, size = items.size(); i < size; i++) {
                if (items.get(i).getId().equals(template.getId())) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                items.add(1, template);
                chosenIndex = 1;
            } else {
                chosenIndex = index;
            }
            notifyDataSetChanged();
            return chosenIndex;
        }
    }
}
