/*
 * Base bottom sheet for sharing that onCreateView fills with two rows. The first holds buttons for
 * the platforms listed in resources whose apps are installed, and the second holds the actions a
 * subclass supplies. Subclasses choose the platform list, how a share is prepared and what each
 * action does. setActivity must be called before the view is created, since activityRef is read
 * there without a null check, and both kinds of button dismiss the sheet after handling the click.
 */
package app.share.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.by.butter.camera.entity.ShareInfo;
import com.bybutter.camera.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.common.AppUtils;
import app.common.toast.ToastUtils;
import app.tracking.BehaviorTracker;
import app.share.sharer.ShareAction;
import app.share.sharer.handler.ShareHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ShareDialogBase extends BottomSheetDialogFragment {

    /**
     * Held weakly so the sheet does not keep the activity alive; get() can return null at any
     * time.
     */
    public WeakReference<Activity> activityRef;
    public View rootView;

    public View platformsView;
    public View platformsDivider;


    /**
     * Reads the platform id stored on the button, asks the subclass to prepare and start the
     * share, and tracks the result even when info is null, for example after a refusal. The sheet
     * is dismissed whether or not a handler was found, and the enter and exit instrumentation
     * calls bracket the whole handler.
     */
    public View.OnClickListener platformClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            Object tag = v.getTag(R.id.tag_platform_id);
            if (tag != null) {
                // The tag was stored from ShareHandler.getId() in addPlatformViews, so the
                // unboxing cast holds.
                int platformId = (int) tag;
                ShareHandler h = ShareHandlers.findById(platformId);
                ShareInfo info = null;
                String operation = null;
                if (h != null) {
                    info = createShareInfo(h);
                    operation = h.getShareKey();
                }

                BehaviorTracker.INSTANCE.trackShare(info, operation);
            }

            dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public abstract ShareInfo createShareInfo(ShareHandler h);

    public abstract void addActions(List<ShareAction> actions);

    public abstract void onActionClicked(ShareAction action);

    public abstract List<ShareHandler> getAllPlatforms();

    public void showShareInfoNotFound() {
        ToastUtils.show(R.string.share_info_not_found);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_share, null);

        platformsView = rootView.findViewById(R.id.platforms);
        platformsDivider = rootView.findViewById(R.id.platforms_divider);

        // With a null activity both rows stay unfilled, but the layout is still returned.
        Context context = activityRef.get();

        if (context != null) {
            addPlatformViews(context);
            addAdditionalActions(context);
        }

        return rootView;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Each installed platform gets an item_share button tagged with its id; when none are
     * installed, the platform row and its divider are hidden.
     */
    private void addPlatformViews(Context context) {
        List<ShareHandler> list = getInstalledPlatforms(context);

        HorizontalScrollView platformsContainerScrollView = rootView.findViewById(R.id.platforms);
        LinearLayout platformsContainerView = platformsContainerScrollView.findViewById(R.id.container);

        for (ShareHandler h : list) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup actionButtons = (ViewGroup) inflater.inflate(R.layout.item_share, null, false);

            ImageView buttonIconView = actionButtons.findViewById(R.id.iv_item_share_image);
            TextView buttonTextView = actionButtons.findViewById(R.id.tv_item_share_name);

            buttonTextView.setText(h.getTitleRes());
            buttonIconView.setBackgroundResource(h.getIconRes());
            actionButtons.setTag(R.id.tag_platform_id, h.getId());
            actionButtons.setOnClickListener(platformClickListener);

            platformsContainerView.addView(actionButtons);
        }

        // No available platform to be shared to, show nothing.
        if (platformsContainerView.getChildCount() == 0) {
            platformsView.setVisibility(View.GONE);
            platformsDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The outer loop over resource ids keeps the resource array's order, not the order of
     * getAllPlatforms, and a handler is kept only if its package is installed. An id repeated in
     * the array would add the same handler twice.
     */
    private List<ShareHandler> getInstalledPlatforms(Context context) {
        List<ShareHandler> list = new ArrayList<>();

        int[] platformIds = getPlatformIds(context);
        List<ShareHandler> platforms = getAllPlatforms();

        for (int id : platformIds) {
            for (ShareHandler h : platforms) {
                if (h.getId() == id && AppUtils.isPackageInstalled(context, h.getPackageName())) {
                    list.add(h);
                }
            }
        }
        return list;
    }

    /**
     * Reads the sharing_platforms array as resource ids, with 0 for an entry that is not a
     * resource, and recycles the TypedArray once the ids are copied out, as TypedArray requires.
     */
    public static int[] getPlatformIds(Context context) {
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.sharing_platforms);
        int[] platformIds = new int[typedArray.length()];
        for (int i = 0; i < platformIds.length; i++) {
            platformIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return platformIds;
    }

    /**
     * Applies the same test as getInstalledPlatforms through ShareHandlers.findById and stops at
     * the first installed match; being static, it needs no dialog instance.
     */
    public static boolean hasInstalledPlatform(Context context) {
        int[] platformIds = getPlatformIds(context);
        for (int id : platformIds) {
            ShareHandler instance = ShareHandlers.findById(id);
            if (instance != null &&
                    AppUtils.isPackageInstalled(context, instance.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // let the dialog window draw under a translucent status bar
        Window window = dialog.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // clear the background of the container view
        ViewParent parent = rootView.getParent();
        // onActivityCreated runs after onCreateView, so rootView is already attached to its parent
        // here.
        if (parent != null && parent instanceof View) {
            ((View) parent).setBackground(null);
        }
    }

    /**
     * The subclass fills the list, and each action gets a button in that order that calls
     * onActionClicked and then dismisses the sheet.
     */
    private void addAdditionalActions(Context context) {
        List<ShareAction> actions = new ArrayList<>();
        addActions(actions);

        HorizontalScrollView container = rootView.findViewById(R.id.additional_actions);
        LinearLayout list = container.findViewById(R.id.additional_container);

        for (ShareAction action : actions) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewGroup actionButton = (ViewGroup) inflater.inflate(R.layout.item_share, null, false);

            ImageView buttonIconView = actionButton.findViewById(R.id.iv_item_share_image);
            TextView buttonTextView = actionButton.findViewById(R.id.tv_item_share_name);

            buttonTextView.setText(action.getLabelRes());
            buttonIconView.setBackgroundResource(action.getIconRes());

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    onActionClicked(action);
                    dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            list.addView(actionButton);
        }
    }
}
