/*
 * Dagger members injector that fills the commentStatsUpdater field of CommentListActivity from a
 * CommentStore provider, either through injectMembers or the static helper.
 */
package app.base.activity;

import com.by.butter.camera.activity.CommentListActivity;

import app.repository.CommentStore;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommentListActivityMembersInjector implements MembersInjector<CommentListActivity> {
    public final Provider<CommentStore> commentStoreProvider;

    public CommentListActivityMembersInjector(Provider<CommentStore> commentStoreProvider) {
        this.commentStoreProvider = commentStoreProvider;
    }

    public static MembersInjector<CommentListActivity> create(Provider<CommentStore> commentStoreProvider) {
        return new CommentListActivityMembersInjector(commentStoreProvider);
    }

    @Override
    public void injectMembers(CommentListActivity instance) {
        // Rejects null before touching the provider; the static injectCommentStore below does no
        // such check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Calls get on each injection, so whether activities share one store depends on the
        // provider's scope.
        instance.commentStatsUpdater = commentStoreProvider.get();
    }

    public static void injectCommentStore(CommentListActivity instance, Provider<CommentStore> commentStoreProvider) {
        instance.commentStatsUpdater = commentStoreProvider.get();
    }

}
