/*
 * Fills a FeedImagePresenter's four store fields from Dagger providers after construction, because
 * the presenter's constructor takes only the view, item and ids. injectMembers fills every field
 * in one call. Each static inject method fills a single field, and create builds an injector from
 * the four providers. Every call asks its provider for a value, so whether instances are shared
 * depends on each provider's scope.
 */
package app.feed.image;

import app.repository.CommentStore;
import app.repository.NetworkState;
import app.repository.PreferenceRepository;
import app.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedImagePresenterInjector implements MembersInjector<FeedImagePresenter> {

    public final Provider<UserRepository> userServiceProvider;
    public final Provider<CommentStore> feedServiceProvider;
    public final Provider<NetworkState> networkStateProvider;
    public final Provider<PreferenceRepository> settingsStoreProvider;

    public FeedImagePresenterInjector(
            Provider<UserRepository> userServiceProvider,
            Provider<CommentStore> feedServiceProvider,
            Provider<NetworkState> networkStateProvider,
            Provider<PreferenceRepository> settingsStoreProvider) {
        this.userServiceProvider = userServiceProvider;
        this.feedServiceProvider = feedServiceProvider;
        this.networkStateProvider = networkStateProvider;
        this.settingsStoreProvider = settingsStoreProvider;
    }

    public static MembersInjector<FeedImagePresenter> create(
            Provider<UserRepository> userServiceProvider,
            Provider<CommentStore> feedServiceProvider,
            Provider<NetworkState> networkStateProvider,
            Provider<PreferenceRepository> settingsStoreProvider) {
        return new FeedImagePresenterInjector(userServiceProvider,
                feedServiceProvider, networkStateProvider, settingsStoreProvider);
    }

    /**
     * Must run before start, because loadData uses userService and feedService. A null instance is
     * rejected before any provider is asked for a value.
     */
    @Override
    public void injectMembers(FeedImagePresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userService = userServiceProvider.get();
        instance.feedService = feedServiceProvider.get();
        instance.networkState = networkStateProvider.get();
        instance.settingsStore = settingsStoreProvider.get();
    }

    /**
     * Unlike injectMembers, these helpers do not check instance, so a null instance throws
     * NullPointerException at the assignment.
     */
    public static void injectFeedService(FeedImagePresenter instance, Provider<CommentStore> feedServiceProvider) {
        instance.feedService = feedServiceProvider.get();
    }

    public static void injectSettingsStore(FeedImagePresenter instance, Provider<PreferenceRepository> settingsStoreProvider) {
        instance.settingsStore = settingsStoreProvider.get();
    }

    public static void injectUserService(FeedImagePresenter instance, Provider<UserRepository> userServiceProvider) {
        instance.userService = userServiceProvider.get();
    }

    public static void injectNetworkState(FeedImagePresenter instance, Provider<NetworkState> networkStateProvider) {
        instance.networkState = networkStateProvider.get();
    }
}
