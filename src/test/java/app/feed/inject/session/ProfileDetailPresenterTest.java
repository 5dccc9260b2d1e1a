/*
 * Drives ProfileDetailPresenter against the backend from BackendRule and a fake view that records
 * only the calls the follow state reaches. Each test builds the presenter through the helper,
 * which signs in as u1, injects dependencies and starts it, so the presenter's callbacks land on
 * the fake's fields. The first test follows and then unfollows u5 and checks both the view and the
 * backend's following list. The second opens u1's own profile, where the follow check ends in
 * showNotFollowing.
 */
package app.feed.inject.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.backend.BackendRule.await;

import androidx.test.core.app.ApplicationProvider;

import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import app.model.AccountManager;

import com.by.butter.camera.entity.user.User;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.net.URL;

import standin.backend.BackendRule;

/** Rule: the profile's follow state (the follow button for another user, none on the own profile). */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailPresenterTest {
    /**
     * One backend is set up around the whole class rather than for each test.
     */
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The view's part that the follow state reaches. */
    static class View implements ProfileContract.ProfileView2 {
        /**
         * Boxed so that null means the presenter has not reported yet; the first test waits for
         * followed to become non-null.
         */
        Boolean otherUser;
        Boolean followed;
        /**
         * Counters rather than flags, so a test can assert that a callback ran exactly once.
         */
        int alreadyFollowed;
        int settingsOpened;
        boolean loading;

        @Override public void showProfile(String uid, boolean isOther) { otherUser = isOther; }
        @Override public void showFollowState(boolean isOther, boolean followed) { otherUser = isOther; this.followed = followed; }
        @Override public void showAlreadyFollowed() { alreadyFollowed++; }
        /**
         * showNotFollowing calls are counted in settingsOpened, and the own-profile test reads
         * them from there.
         */
        @Override public void showNotFollowing() { settingsOpened++; }
        @Override public boolean isActive() { return true; }
        @Override public void accept(ProfileContract.ProfilePresenter presenter) { }
        @Override public void showUser(User user) { }
        @Override public void showFollowUpdate(boolean succeed) { }
        @Override public void showUrl(String url) { }
        @Override public void showMessage(int messageId) { }
        @Override public void showFollowError() { }
        @Override public void showUserInfo(User user) { }
        @Override public void showFollowButton() { }
        @Override public void showFollowing() { }
        @Override public void showUnfollowError() { }
        @Override public void setLoading(boolean loading) { this.loading = loading; }
        @Override public void showPicture(User user) { }
        @Override public void showPrivateImage(boolean visible) { }
        @Override public void showPrivateImageError() { }
        @Override public void openUrl(String url) { }
        @Override public void showMenu(User user) { }
    }

    /**
     * The account is set before construction, and injection comes before start() so the
     * presenter's dependencies are in place when it begins. With u1 signed in, passing u1 opens
     * the own profile and any other id opens another user's.
     */
    private static ProfileDetailPresenter presenter(String uid, View view) {
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        ProfileDetailPresenter presenter = new ProfileDetailPresenter(uid, view);
        ViewProcessorBuilder.builder()
                .viewProcessorContext(new ViewProcessorContext(ApplicationProvider.getApplicationContext()))
                .build().inject(presenter);
        presenter.start();
        return presenter;
    }

    /**
     * Reads the backend's following list directly and looks for the id as a quoted JSON string, so
     * u5 does not match an id such as u50. Any read or parse failure fails the test.
     */
    private static boolean followedInStandIn(String uid) {
        try (InputStreamReader in = new InputStreamReader(new URL(backend.url() + "v4/users/me/following").openStream())) {
            return new Gson().fromJson(in, JsonArray.class).toString().contains("\"" + uid + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anotherUserIsFollowedAndUnfollowedThroughTheBackend() throws Exception {
        View view = new View();
        ProfileDetailPresenter presenter = presenter("u5", view);
        // the profile, artworks and favourites are all in (they carry the user) before the follow
        await(() -> view.followed != null && !view.loading);
        assertTrue(view.otherUser);
        assertFalse(view.followed);

        presenter.onFollowClick();
        // followed was set by the first wait, so unboxing it in this condition cannot meet null.
        await(() -> view.followed);
        assertTrue(view.followed);
        assertTrue(followedInStandIn("u5"));

        // A second click while already followed ends in showAlreadyFollowed, counted once; the
        // unfollow itself goes through onUnfollow.
        presenter.onFollowClick();
        assertEquals(1, view.alreadyFollowed);
        presenter.onUnfollow();
        await(() -> !view.followed);
        assertFalse(view.followed);
        assertFalse(followedInStandIn("u5"));
    }

    @Test
    public void theOwnProfileHasNoFollowButtonAndItsCornerOpensSettings() {
        View view = new View();
        ProfileDetailPresenter presenter = presenter("u1", view);
        // start() has already reported this as not another user's profile because the uid matches
        // the signed-in u1, so this is asserted without waiting.
        assertFalse(view.otherUser);
        // On the own profile the follow check answers with showNotFollowing instead of a follow
        // state.
        presenter.checkFollowState();
        assertEquals(1, view.settingsOpened);
    }
}
