/*
 * Runs background jobs for the app. Commands arrive either as a serialized intent extra or as
 * direct calls made through the local binder, and each job reports its outcome on the event bus or
 * through toasts and notifications. The jobs are uploading a profile background and patching the
 * user, downloading a video through WatermarkDownloadCallback, downloading and watermarking
 * images, and downloading a batch of files with md5 checks. The service registers on the event bus
 * in onCreate and unregisters in onDestroy. While registered, uploadProfileBackground can also be
 * reached as a main-thread subscriber. Each job is an RxJava chain that moves its work to the io
 * scheduler, and the returned Disposable is not kept.
 */
package com.by.butter.camera.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.bubble.BubbleFactory;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.entity.user.UserChangesPatch;
import com.by.butter.camera.eventbus.event.VideoDownloadedEvent;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import com.by.butter.camera.download.Downloader;
import app.event.EventBusHelper;
import app.base.shared.core.eventbus.event.FileCheckEvent;
import app.base.shared.core.eventbus.event.ProfileEvent;
import app.web.bridge.BitmapUtils;
import app.net.callback.SingleResultCallback;
import app.network.UserApi;
import app.service.commands.CommandSink;
import app.service.commands.command.BatchCommand;
import app.service.commands.command.Command;
import app.service.commands.command.DiagnoseCommand;
import app.service.commands.command.ServiceCommand;
import app.service.commands.command.UploadFileCommand;
import app.service.commands.command.UploadImagesCommand;
import app.service.commands.command.UploadProfileBackgroundCommand;
import app.net.error.ArtworkApi;
import app.common.PasteurLog;
import app.model.AccountManager;
import f.d.a.a.q0.cache.CacheUtil;
import f.d.a.a.q0.cache.FileDeleter;
import app.common.ByteEncoder;
import app.util2.NotificationUtil;
import app.common.toast.ToastUtils;
import app.base.shared.core.util.watermark.WatermarkHelper;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ButterServiceImpl extends Service implements CommandSink {

    public static final String TAG = "ButterServiceImpl";

    /**
     * Intent extra key holding the command to run.
     */
    public static final String EXTRA_COMMAND = "command";

    // Binder given to clients
    public final IBinder binder = new LocalBinder();

    /**
     * Picks the job by the command's runtime type. A null command, or a type not listed here, does
     * nothing.
     */
    private void handleCommand(Command cmd) {
        if (cmd == null) {
            return;
        }
        if (cmd instanceof DiagnoseCommand) {
            showBubbleEditor();
        } else if (cmd instanceof UploadFileCommand) {
            UploadFileCommand command = (UploadFileCommand) cmd;
            // Uses the overload that takes an explicit type, passing on the type carried by the
            // command.
            downloadVideo(command.getUrl(), command.getType(), command.getFile(), command.getWatermark(), command.isSkipWatermark());
        } else if (cmd instanceof UploadProfileBackgroundCommand) {
            UploadProfileBackgroundCommand command = (UploadProfileBackgroundCommand) cmd;
            uploadProfileBackground(command.getPath());
        } else if (cmd instanceof UploadImagesCommand) {
            UploadImagesCommand command = (UploadImagesCommand) cmd;
            downloadImages(command.getUrls(), command.getWatermark());
        } else if (cmd instanceof BatchCommand) {
            BatchCommand command = (BatchCommand) cmd;
            //批量下载资源
            downloadFiles(command.getCommands());
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the same LocalBinder, which hands back this service instance.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must happen before any posted event can reach the @Subscribe method.
        // onDestroy undoes it before calling super.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Ignores a null intent or one without the command extra, so a plain start does nothing.
        if (null != intent && intent.hasExtra(EXTRA_COMMAND)) {
            // The extra is cast straight to Command, so a serializable value of another type would
            // throw ClassCastException here.
            final Command cmd = (Command) intent.getSerializableExtra(EXTRA_COMMAND);
            if (null != cmd) {
                handleCommand(cmd);
            }
        }
        // With START_NOT_STICKY the system does not restart a killed service to redeliver the
        // intent, so an unfinished command is not run again.
        return Service.START_NOT_STICKY;
    }

    /**
     * 上传用户背景
     *
     * @param path 背景图路径
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProfileBackground(String path) {
        // A null or empty path returns at once and posts no ProfileEvent.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // The chain crops the image to a temp file, uploads it, and keeps only the last upload
        // result. It then patches the user's background URL and saves the returned user on the
        // main thread.
        Flowable.just(path)
                .observeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        final Bitmap bitmap = BitmapUtils.getCentralBitmap(ButterServiceImpl.this, path);
                        // Fails the chain when no bitmap is returned, or when both width and
                        // height are zero or less. The error reaches onError, which posts a failed
                        // ProfileEvent.
                        if (bitmap == null || (bitmap.getWidth() <= 0 && bitmap.getHeight() <= 0)) {
                            throw new RuntimeException("Failed to get central bitmap");
                        }
                        // The cropped bitmap is written to a temp file because the upload request
                        // is built from a file Uri.
                        final File file = CacheUtil.createTempFile();
                        FileDeleter.saveBitmap(bitmap, file);
                        return file;
                    }
                })
                .flatMap(new Function<File, Flowable<ArtworkApi.ArtworkResult>>() {
                    @Override
                    public Flowable<ArtworkApi.ArtworkResult> apply(File file) {
                        final ArtworkApi.ArtworkRequest artworkRequest = ArtworkApi.ArtworkRequest.fromUri(Uri.fromFile(file));
                        if (artworkRequest == null) {
                            throw new IllegalArgumentException("Failed to create upload task");
                        }
                        return ArtworkApi.upload(artworkRequest);
                    }
                })
                .doOnNext(new Consumer<ArtworkApi.ArtworkResult>() {
                    @Override
                    public void accept(ArtworkApi.ArtworkResult artworkResult) {
                        PasteurLog.info(TAG, "upload background status: " + artworkResult.isCompleted());
                    }
                })
                .lastOrError()
                .doOnSuccess(new Consumer<ArtworkApi.ArtworkResult>() {
                    @Override
                    public void accept(ArtworkApi.ArtworkResult result) {
                        // The final result must report completion, otherwise the patch step is
                        // skipped and the error path runs.
                        if (!result.isCompleted()) {
                            throw new IllegalArgumentException("last but not completed");
                        }
                    }
                })
                .flatMap(new Function<ArtworkApi.ArtworkResult, Single<User>>() {
                    @Override
                    public Single<User> apply(ArtworkApi.ArtworkResult result) {
                        // The patch carries only the new background URL taken from the finished
                        // upload.
                        final UserChangesPatch.Builder otherBuilder = new UserChangesPatch.Builder()
                                .setBackgroundUrl(result.getUrl());
                        PasteurLog.info(TAG, "upload background about to patch user: " + result.getUrl());
                        return UserApi.INSTANCE.updateUser(otherBuilder.build());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<User, Boolean>() {
                    @Override
                    public Boolean apply(User user) {
                        // Runs on the main thread. A non-null user is saved as the current
                        // region's user and maps to true; a null user maps to false.
                        if (user != null) {
                            PasteurLog.info(TAG, "upload background about save unmanaged user");
                            AccountManager.CurrentRegion.saveUser(user);
                        }
                        return user != null;
                    }
                })
                .subscribe(new SingleResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        EventBusHelper.post(new ProfileEvent(aBoolean));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any failure from cropping through patching ends here, so a non-empty
                        // path still yields a ProfileEvent, with false.
                        super.onError(throwable);
                        PasteurLog.info(TAG, "upload background error: " + throwable.getMessage());
                        EventBusHelper.post(new ProfileEvent(false));
                    }
                });
    }

    /**
     * Injects the bubble factory for the editor and refreshes it.
     */
    @Override
    public void showBubbleEditor() {
        // The bubble factory is built with the "edit" argument. It is processed with a view
        // processor bound to this service's context, and only then is update called on it.
        final BubbleFactory entity = new BubbleFactory("edit");

        ViewProcessorBuilder.builder().viewProcessorContext(new ViewProcessorContext(this)).build().process(entity);
        entity.update();
    }

    @Override
    public void downloadVideo(String url, File file, @Nullable String watermark, boolean skipWatermark) {
        // Delegates with a type of -1.
        downloadVideo(url, -1, file, watermark, skipWatermark);
    }

    @Override
    public void downloadVideo(String url, int type, File file, @Nullable String watermark, boolean skipWatermark) {
        // With a non-empty URL and a target file, the result is reported later by
        // WatermarkDownloadCallback. Otherwise an empty VideoDownloadedEvent is posted at once, so
        // listeners still get a reply.
        if (!TextUtils.isEmpty(url) && file != null) {
            Downloader.download(url, type, file, new WatermarkDownloadCallback(this, watermark, skipWatermark, url, file));
        } else {
            EventBusHelper.post(new VideoDownloadedEvent());
        }
    }

    @Override
    public void downloadImages(List<String> url, @Nullable final String watermark) {
        // Images are saved into the camera cache path. An empty list, a null list or an empty path
        // shows an error toast and downloads nothing.
        final String dir = CacheUtil.getButterCameraPath();

        if (url == null || url.size() == 0 || TextUtils.isEmpty(dir)) {
            ToastUtils.show(R.string.error_value_empty);
            return;
        }

        ToastUtils.show(R.string.download_images_started);

        // URLs are handled one after another on the io scheduler. The first failure ends the
        // stream, so the remaining URLs are not downloaded and only one failure toast is shown.
        Observable.fromIterable(url)
                .observeOn(Schedulers.io())
                .map(new Function<String, Pair<String, File>>() {
                    @Override
                    public Pair<String, File> apply(String url) {
                        PasteurLog.info(TAG, "downloading " + url);
                        // The file is named after the URL's last path segment. If there is no
                        // segment, the null name makes File throw, which ends the stream as an
                        // error.
                        final String name = Uri.parse(url).getLastPathSegment();
                        final File file = fileInDir(dir, name);
                        final boolean success = Downloader.download(url, file);
                        // Downloader.download reports failure by returning false, which is turned
                        // into an exception here so onError runs.
                        if (!success) {
                            throw new RuntimeException("Failed to download file");
                        }
                        return new Pair<>(url, file);
                    }
                })
                .map(new Function<Pair<String, File>, Pair<String, File>>() {
                    @Override
                    public Pair<String, File> apply(Pair<String, File> urlFilePair) {
                        final File file = urlFilePair.second;
                        // Watermarking runs only when a watermark is given. The file is decoded
                        // with inMutable set, and the result overwrites the downloaded file.
                        if (watermark != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inMutable = true;
                            final Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath(), options);
                            final Bitmap watermarkedBitmap = WatermarkHelper.applyWatermark(ButterServiceImpl.this, bitmap, watermark);
                            try {
                                FileDeleter.saveBitmap(watermarkedBitmap, file);
                            } catch (Exception e) {
                                // A failed save is logged and ends the stream as a failure.
                                e.printStackTrace();
                                throw Exceptions.propagate(e);
                            } finally {
                                // The watermarked bitmap is recycled in finally, so it is released
                                // whether or not the save succeeds.
                                watermarkedBitmap.recycle();
                            }
                        }
                        return urlFilePair;
                    }
                })
                .subscribe(new DisposableObserver<Pair<String, File>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Images already handled before the failure keep their notification; only
                        // the failure toast is added.
                        e.printStackTrace();
                        ToastUtils.show(R.string.download_images_failed);
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(Pair<String, File> fileUrlPair) {
                        final String url = fileUrlPair.first;
                        final File file = fileUrlPair.second;
                        // Each image gets its own success toast and a notification whose id is the
                        // URL's hashCode. Equal URLs therefore share one notification. The file is
                        // then passed to FileDeleter.delete.
                        ToastUtils.show(R.string.download_images_succeeded);
                        NotificationUtil.showImageNotification(url.hashCode(), file.getAbsolutePath());
                        FileDeleter.delete(ButterServiceImpl.this, file);
                    }
                });
    }

    @Override
    public void downloadFiles(List<ServiceCommand> filesToDownload) {
        // subscribeOn moves the whole chain, including each blocking download, onto the io
        // scheduler. The flatMap re-emits each command unchanged.
        Observable.fromIterable(filesToDownload)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ServiceCommand, Observable<ServiceCommand>>() {
                    @Override
                    public Observable<ServiceCommand> apply(ServiceCommand uploadFileCommand) {
                        return Observable.just(uploadFileCommand);
                    }
                })
                .doOnNext(new Consumer<ServiceCommand>() {
                    @Override
                    public void accept(ServiceCommand uploadFileCommand) {
                        String url = uploadFileCommand.getUrl();
                        File file = uploadFileCommand.getFile();
                        PasteurLog.info(TAG, "downloading file:" + url);
                        // A failed download ends the stream. The remaining commands are skipped,
                        // and onError posts a single FileCheckEvent with false and no file.
                        final boolean success = Downloader.download(url, file);
                        if (!success) {
                            throw Exceptions.propagate(new IllegalStateException("Failed to download file"));
                        }
                    }
                })
                .map(new Function<ServiceCommand, FileCheckEvent>() {
                    @Override
                    public FileCheckEvent apply(ServiceCommand uploadFileCommand) {
                        File file = uploadFileCommand.getFile();
                        // A command without an md5 counts as passed without hashing the file.
                        if (uploadFileCommand.getMd5() == null) {
                            return new FileCheckEvent(true, null, file, uploadFileCommand.getExtra());
                        }
                        // Only the expected value is lowercased. The computed digest is compared
                        // exactly as returned, and TextUtils.equals is case-sensitive and
                        // null-safe.
                        String md5 = uploadFileCommand.getMd5().toLowerCase();

                        PasteurLog.info(TAG, "checking file, original md5:" + md5);
                        String md5s = ByteEncoder.hasher.md5(file.getAbsolutePath());
                        PasteurLog.info(TAG, "checking file, result md5:" + md5s);
                        boolean result = TextUtils.equals(md5s, md5);
                        // A mismatch does not stop the stream. It produces a failed event with a
                        // message, while a match carries an empty message.
                        return new FileCheckEvent(result, result ? "" : "md5 validation failed", file, uploadFileCommand.getExtra());
                    }
                })
                .subscribe(new DisposableObserver<FileCheckEvent>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBusHelper.post(new FileCheckEvent(false, e.getMessage(), null, null));
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(FileCheckEvent file) {
                        PasteurLog.info(TAG, "file downloaded, md5 checking :" + file.getMessage());
                        // One FileCheckEvent is posted for each downloaded command, in list order.
                        EventBusHelper.post(file);
                    }
                });
    }


    /**
     * Keeps only the last name component, so "a/b.jpg" becomes "b.jpg" and the file stays inside
     * dir. Empty, "." and ".." are rejected because they would point at dir itself or its parent.
     */
    private static File fileInDir(String dir, String name) {
        final String fileName = new File(name).getName();
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return new File(dir, fileName);
    }

    /**
     * Binder giving clients a reference to the service.
     */
    public class LocalBinder extends Binder {

        /**
         * Returns the enclosing service, so a client bound in the same process can call its
         * methods directly.
         */
        public ButterServiceImpl getService() {
            return ButterServiceImpl.this;
        }
    }
}
