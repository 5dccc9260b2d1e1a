/*
 * Builds the share sheet for one feed image. It decides which extra actions appear from the
 * image's author and save permission, and turns a tapped platform into a ShareInfo that the
 * platform's handler shares on a background thread. It also runs whichever action the user picks.
 * setup must be called first, because nearly every path reads the stored activity, image and
 * listener. Work that leaves the dialog, such as opening a page or an error screen, or reporting
 * save, delete, visibility and report outcomes, goes through ImageShareListener, while server
 * calls run on the RxJava io scheduler and deliver results on the main thread.
 */
package app.share.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.by.butter.camera.entity.ServiceError;
import com.by.butter.camera.entity.ShareInfo;
import com.by.butter.camera.entity.VisibilityReq;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.ClientConfigKt;
import com.by.butter.camera.entity.config.app.ShareForbiddenConfig;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.report.ReportReason;
import com.by.butter.camera.entity.report.ReportReasonGroup;
import com.by.butter.camera.entity.report.ReportRequest;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.bybutter.camera.R;

import app.common.PasteurLog;
import app.common.ThreadPools;
import app.model.AccountManager;
import app.auth.MobileAuthManager;
import app.artwork.NameInputDialog;
import app.util2.IntentFactory;
import app.common.toast.ToastUtils;
import app.net.callback.ErrorObserver;
import app.network.ImageRecommendationApi;
import app.net.api.ReportApi;
import app.share.sharer.ShareAction;
import app.share.sharer.handler.ShareHandler;
import app.storage.realm.RealmCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageShareDialog extends ShareDialogBase {

    /**
     * Used both as the log tag in setup and as the fragment tag when the report-reason sheet is
     * shown.
     */
    public static final String TAG = "ImageSharingDialog";

    /**
     * Save states from getSaveState; onActionClicked maps SAVE_ALLOWED to onSaveRemote,
     * SAVE_OPTIONAL to onSaveLocal and does nothing for SAVE_NONE.
     */
    public static final int SAVE_NONE = 0;
    public static final int SAVE_ALLOWED = 1;
    public static final int SAVE_OPTIONAL = 2;

    /**
     * Single-bit flags that getShareFlags combines with OR and addActions tests with AND; bits 4,
     * 5, 6, 8, 9 and 11 are distinct, so any mix fits in one int.
     */
    public static final int FLAG_SAVE = 1 << 4;
    public static final int FLAG_REPORT = 1 << 5;
    public static final int FLAG_DELETE = 1 << 6;
    public static final int FLAG_VISIBILITY = 1 << 8;
    public static final int FLAG_COPY_LINK = 1 << 9;
    public static final int FLAG_PRINT = 1 << 11;

    /**
     * Loaded in setup from the cache and may be null, in which case the report sheet offers only
     * the custom-reason entry.
     */
    public ReportReasonGroup reportReasonGroup;

    /**
     * Set by setup; createShareInfo detaches a copy with copyFromRealm before reading its share
     * data.
     */
    public FeedImage image;
    /**
     * May be null; without it, printing, error screens and save and visibility callbacks have no
     * effect.
     */
    public ImageShareListener listener;

    /**
     * The activity is held weakly, so this guards clicks and async callbacks against it being
     * cleared or finishing in the meantime.
     */
    private boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }

    /**
     * An image counts only when present, still valid and carrying a non-empty managed id, which
     * every server request here sends as the image id.
     */
    private boolean isImageValid() {
        return image != null && image.isValid() && !TextUtils.isEmpty(image.getManagedId());
    }

    /**
     * Copies the link of the share info that ShareHandlers.findShareInfo returns for a null key;
     * with no clipboard service an error toast appears, and with no matching share info nothing
     * happens at all.
     */
    private void copyLink() {
        Context context = getContext();

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            ToastUtils.show(R.string.copy_link_error);
            return;
        }

        ShareInfo info = ShareHandlers.findShareInfo(image.getShareInfos(), null);
        if (info != null) {
            ClipData clip = ClipData.newPlainText("share link", info.getLink());
            clipboard.setPrimaryClip(clip);
            ToastUtils.show(R.string.copy_link_finished);
        }
    }

    /**
     * Appends the image's managed id as the imageId query parameter to the print URL from the
     * cached ClientConfig, then hands a web intent to the listener; with no listener nothing is
     * built.
     */
    private void printImage() {

        if (listener != null) {

            Uri.Builder builder = Uri.parse(ClientConfigKt.getPrintUrl(RealmCache.findFirst(ClientConfig.class))).buildUpon();
            builder.appendQueryParameter("imageId", image.getManagedId());
            String url = builder.build().toString();

            Intent intent = IntentFactory.createWebIntent(url, true, true);
            listener.onIntentReady(intent);
        }
    }

    public int getSaveState() {
        if (image.getAuthor() == null || TextUtils.isEmpty(image.getAuthor().getId())) {
            // no author info
            return SAVE_NONE;
        }

        if (image.allowSaved() || image.getAuthor().getId().equals(AccountManager.CurrentRegion.getUid())) {
            // always return when author.id == user.id
            return SAVE_ALLOWED;
        } else {
            // not the author and saving is not allowed
            return SAVE_NONE;
        }
    }

    /**
     * Returns a flag with all features about show and hide.
     * <p>
     * Default shared with 0x0000 0000 0000 0000 0000 0010 0010 0000
     *
     * @return flag with details
     */
    public int getShareFlags() {
        // Worked values: for the author, FLAG_PRINT|FLAG_COPY_LINK|FLAG_VISIBILITY|FLAG_DELETE =
        // 2048+512+256+64 = 2880; for anyone else, FLAG_COPY_LINK|FLAG_REPORT = 512+32 = 544, the
        // 0x220 in the doc comment. Either adds FLAG_SAVE (16) when saving is possible, so 544
        // becomes 560.
        int shareFlags = 0;
        FeedImage image = this.image;

        // Ownership is decided by comparing the author id with the current account uid, and this
        // branch alone picks the author or visitor action set.
        if (image.getAuthor() != null && TextUtils.equals(image.getAuthor().getId(), AccountManager.CurrentRegion.getUid())) {
            shareFlags = shareFlags | FLAG_PRINT | FLAG_COPY_LINK | FLAG_VISIBILITY | FLAG_DELETE;
        } else {
            // actions visible to other users
            shareFlags = shareFlags | FLAG_COPY_LINK;
            // additional actions
            shareFlags = shareFlags | FLAG_REPORT;
        }

        // check downloadable
        if (getSaveState() != SAVE_NONE) {
            shareFlags = shareFlags | FLAG_SAVE;
        }
        return shareFlags;
    }

    /**
     * Offers every handler ShareHandlers knows in a new list; ShareDialogBase then keeps only
     * those listed in resources whose package is installed.
     */
    @Override
    public List<ShareHandler> getAllPlatforms() {
        List<ShareHandler> list = new ArrayList<>();
        for (ShareHandler h : ShareHandlers.getAll()) {
            list.add(h);
        }
        return list;
    }

    /**
     * Callbacks to the host: intents to start (print page, error screen), and notices when a
     * delete starts, a visibility change or report succeeds, or a save is chosen.
     */
    public interface ImageShareListener {
        void onIntentReady(Intent intent);

        void onDeleteStarted();

        void onVisibilityChanged();

        void onReportSucceeded();

        void onSaveRemote();

        void onSaveLocal();
    }

    /**
     * 检查是否允许分享
     */
    public boolean checkShareAllowed() {
        // Without a bound mobile number sharing is refused; a cached ShareForbiddenConfig is
        // detached from Realm before showing its error, and with no config the refusal is silent.
        if (!MobileAuthManager.INSTANCE.hasBindMobile()) {
            ShareForbiddenConfig config = RealmCache.findFirst(ShareForbiddenConfig.class);
            if (config != null) {
                showForbiddenDialog(RealmCache.getRealm().copyFromRealm(config));
            }
            return false;
        }
        return true;
    }

    @Override
    public ShareInfo createShareInfo(ShareHandler h) {
        // Runs when a platform button is tapped. It returns null, so nothing is shared, when the
        // activity is gone, the image is invalid, sharing is refused or no share info matches the
        // handler's key; only the last case shows a toast.
        if (!isActivityAlive() || !isImageValid()) {
            return null;
        }

        //check if allow to share images.
        if (!checkShareAllowed()) {
            return null;
        }

        // A detached copy lets the image be read from the worker thread below, away from the Realm
        // instance.
        FeedImage image = RealmCache.getRealm().copyFromRealm(this.image);

        ShareInfo info = buildShareInfo(h, image);
        if (info == null) {
            showShareInfoNotFound();
            return null;
        }

        // Sharing runs on a single-thread pool, and activityRef.get() is read when the task runs,
        // not when it is queued.
        ThreadPools.executeSingle(new Runnable() {
            @Override
            public void run() {
                h.share(activityRef.get(), info);
            }
        });

        // The base click listener passes this result on to behaviour tracking.
        return info;
    }

    /**
     * Returns the image's share info whose type matches the handler's share key, or null when none
     * matches.
     */
    public ShareInfo buildShareInfo(ShareHandler h, FeedImage image) {
        String shareType = h.getShareKey();
        return ShareHandlers.findShareInfo(image.getShareInfos(), shareType);
    }

    @Override
    @RequiresApi
    public void addActions(List<ShareAction> actions) {
        // Actions are appended in a fixed order: print, copy link, visibility, delete, report,
        // save; a visitor who may save therefore sees copy link, report, save.
        int shareFlags = getShareFlags();

        // print
        if ((shareFlags & FLAG_PRINT) != 0) {
            actions.add(new ShareAction(R.drawable.more_btn_print, R.string.print));
        }
        // copy link
        if ((shareFlags & FLAG_COPY_LINK) != 0) {
            actions.add(new ShareAction(R.drawable.more_btn_copylink, R.string.copy_link));
        }
        // Visibility: public to private
        if ((shareFlags & FLAG_VISIBILITY) != 0) {
            ShareAction visibilityAction = new ShareAction();
            // The label names the change to make, opposite to the current state; onActionClicked
            // handles both labels alike and toggleVisibility reads isPublic again.
            if (!image.isPublic()) {
                visibilityAction.setIconRes(R.drawable.more_btn_topublic);
                visibilityAction.setLabelRes(R.string.picture_private_to_public);
            } else {
                visibilityAction.setIconRes(R.drawable.more_btn_toprivate);
                visibilityAction.setLabelRes(R.string.picture_public_to_private);
            }

            actions.add(visibilityAction);
        }

        // delete
        if ((shareFlags & FLAG_DELETE) != 0) {
            actions.add(new ShareAction(R.drawable.more_btn_delete, R.string.delete));
        }

        // report
        if ((shareFlags & FLAG_REPORT) != 0) {
            actions.add(new ShareAction(R.drawable.more_btn_report, R.string.report));
        }

        // save
        if ((shareFlags & FLAG_SAVE) != 0) {
            actions.add(new ShareAction(R.drawable.more_btn_download, R.string.save_option_title));
        }
    }

    /**
     * Must run before the dialog is shown, because onCreateView reads activityRef and
     * getShareFlags reads image; listener must be non-null here since toString is called on it for
     * the log.
     */
    public void setup(Activity activity, FeedImage image, ImageShareListener listener) {
        this.setActivity(activity);
        this.image = image;

        PasteurLog.info(TAG, "listener is " + listener.toString());
        this.listener = listener;

        // Authorization is started during setup, ahead of the bound-mobile check that
        // checkShareAllowed makes when a platform is tapped.
        MobileAuthManager.INSTANCE.authorize();

        reportReasonGroup = RealmCache.findFirstLimited(ReportReasonGroup.class, 0);
    }

    /**
     * Turns the config's ServiceError into an error-screen intent for the listener, but only when
     * the config allows the dialog and a listener exists.
     */
    private void showForbiddenDialog(ShareForbiddenConfig config) {
        if (config != null && config.canShowDialog() && listener != null) {
            ServiceError error = config.getError();
            Intent intent = IntentFactory.createErrorIntent(getContext(), error);
            listener.onIntentReady(intent);
        }
    }

    @Override
    public void onActionClicked(ShareAction action) {
        // Actions are matched by label resource, so each label may belong to one action only;
        // clicks are ignored once the activity is gone or the image is invalid.
        if (!isActivityAlive() || !isImageValid()) {
            return;
        }

        switch (action.getLabelRes()) {
            case R.string.save_option_title:
                if (listener != null) {
                    int state = getSaveState();
                    // SAVE_NONE and SAVE_ALLOWED return at once, while SAVE_OPTIONAL falls out of
                    // the inner switch to the break.
                    switch (state) {
                        case SAVE_NONE:
                            return;
                        case SAVE_ALLOWED:
                            listener.onSaveRemote();
                            return;
                        case SAVE_OPTIONAL:
                            listener.onSaveLocal();
                    }
                }
                break;
            case R.string.copy_link:
                copyLink();
                break;
            case R.string.print:
                printImage();
                break;
            case R.string.picture_private_to_public:
            case R.string.picture_public_to_private:
                toggleVisibility(image);
                break;
            case R.string.report:
                showReportReasons();
                break;
            case R.string.delete:
                showDeleteConfirm();
                break;
            default:
                break;
        }
    }

    private void toggleVisibility(FeedImage image) {
        // Requests the opposite of the current state, so a public image is sent "private" and a
        // private one "public"; errors go to ErrorObserver, and only success shows a toast and
        // notifies the listener.
        String visibility = image.isPublic() ? "private" : "public";
        ImageRecommendationApi.INSTANCE
                .updateVisibility(image.getManagedId(), new VisibilityReq(visibility), image.getContextId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(R.string.picture_transform_succeed);

                        if (listener != null) {
                            listener.onVisibilityChanged();
                        }
                    }
                });
    }

    /**
     * Asks for confirmation first and re-validates inside the callback, since the activity or
     * image may change while the sheet is open; onDeleteStarted fires before the request is sent,
     * not after it succeeds.
     */
    private void showDeleteConfirm() {
        new ButterBottomSheetDialog.Builder(getContext())
                .title(R.string.dialog_choose_confirm_delete)
                .addAction(R.string.delete, true)
                .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                    @Override
                    public void onAction(int which) {
                        if (!isActivityAlive() || !isImageValid()) {
                            return;
                        }
                        String imageId = image.getManagedId();
                        String storyId = image.getContextId();

                        if (listener != null) {
                            listener.onDeleteStarted();
                        }

                        deleteImageRequest(imageId, storyId);
                    }
                })
                .build()
                .show(getParentFragmentManager(), getTag());
    }

    /**
     * Success only shows a toast, because the listener was already told in showDeleteConfirm.
     */
    private void deleteImageRequest(String imageId, String storyId) {
        ImageRecommendationApi.INSTANCE.deleteImage(imageId, storyId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(R.string.delete_succeed);
                    }
                });
    }

    /**
     * Free-text report: after re-checking activity and image, the first button wraps the typed
     * text, possibly null, into a custom ReportReason and submits it; the second button has no
     * extra handling.
     */
    private void showReportInput() {
        Context context = getContext();
        NameInputDialog pasteurReportInputDialog = new NameInputDialog.Builder(context)
                .setCancelable(true)
                .setShowInput(true)
                .setMessage(context.getString(R.string.input_report_content))
                .setFirstButtonText(context.getString(R.string.dialog_choose_confirm_report))
                .setSecondButtonText(context.getString(R.string.dialog_cancel))
                .setTitle(context.getString(R.string.dialog_report_title))
                .setButtonListener(new NameInputDialog.ButtonListener() {
                    @Override
                    public void onSecondButtonClick() {
                    }

                    @Override
                    public void onFirstButtonClick(@Nullable String inputString) {
                        if (isActivityAlive() && isImageValid()) {
                            ReportReason reason = ReportReason.createCustomReason(inputString);
                            submitReport(reason);
                        }
                    }
                })
                .build();
        if (pasteurReportInputDialog != null) {
            pasteurReportInputDialog.setCancelable(true);
            pasteurReportInputDialog.show();
        }
    }

    /**
     * Lists only reasons that have both content and id, keeping shownReasons aligned with sheet
     * indexes. For example, reasons A, a blank one and B give the entries A, B, Other, so which 0
     * reports A, 1 reports B and 2 opens the text input.
     */
    private void showReportReasons() {
        Activity activity = activityRef.get();
        ReportReasonGroup reportReasonGroup = this.reportReasonGroup;
        final List<ReportReason> reasons = reportReasonGroup != null ? reportReasonGroup.getReasons()
                : Collections.<ReportReason>emptyList();

        ButterBottomSheetDialog.Builder builder = new ButterBottomSheetDialog.Builder(activity)
                .title(R.string.report);
        final List<ReportReason> shownReasons = new ArrayList<>();
        for (ReportReason reason : reasons) {
            if (!TextUtils.isEmpty(reason.getContent()) && !TextUtils.isEmpty(reason.getId())) {
                builder.addAction(reason.getContent());
                shownReasons.add(reason);
            }
        }
        // The custom-reason entry is always added last, so any index at or past shownReasons.size()
        // opens the text input.
        builder.addAction(R.string.dialog_choose_confirm_other_report);

        builder.listener(new ButterBottomSheetDialog.EmptyActionListener() {
            @Override
            public void onAction(int which) {
                if (!isActivityAlive() || !isImageValid()) {
                    return;
                }
                if (which < shownReasons.size()) {
                    ReportReason reason = shownReasons.get(which);
                    submitReport(reason);
                } else {
                    showReportInput();
                }
            }
        }).build().show(getParentFragmentManager(), TAG);
    }

    private void submitReport(ReportReason reason) {
        // Reports the image by its managed id with type "image", leaving the second field null.
        ReportRequest reportRequest = new ReportRequest(image.getManagedId(), null, "image", reason);
        ReportApi.INSTANCE.report(reportRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        ToastUtils.show(R.string.report_succeed);
                        listener.onReportSucceeded();
                    }
                });
    }

    /**
     * If set in {@link #setActivity(Activity)}, returns activity. Otherwise use default context.
     *
     * @see #setActivity(Activity)
     */
    @Override
    public Context getContext() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }

        return super.getContext();
    }
}
