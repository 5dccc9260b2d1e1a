/*
 * Drives FeedImagePresenter against the BackendRule server through a proxy view that records every
 * call. presenterOnPage builds the presenter for an artwork id and injects its dependencies. The
 * test signs in as u1 and starts the presenter. It then checks that like, unlike and follow change
 * both the server's lists and the calls the view receives, and that the shown FeedImage follows
 * the liked state and count.
 */
package app.feed.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import app.model.AccountManager;
import app.repository.UserRepository;

import com.by.butter.camera.entity.feed.FeedImage;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class FeedImagePresenterTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /** The view calls, as "name" or "name:argument" for showFollowState's follow flag. */
    private final List<String> calls = new ArrayList<>();
    private FeedImage shown;

    private FeedImagePresenter presenterOnPage(String id) {
        FeedImageContract.FeedImageView view = (FeedImageContract.FeedImageView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{FeedImageContract.FeedImageView.class},
                (proxy, method, args) -> {
                    // showFollowState also hands over the FeedImage, which is kept in shown so the
                    // test can read its liked state and count.
                    if (method.getName().equals("showFollowState")) {
                        shown = (FeedImage) args[0];
                        calls.add("showFollowState:" + args[1]);
                    } else {
                        calls.add(method.getName());
                    }
                    // Every view method that returns boolean gets true; all others get null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        FeedImagePresenter presenter = new FeedImagePresenter(view, null, id, null);
        // Injection uses an application-context ViewProcessorContext and runs before start is
        // called.
        ViewProcessorBuilder.builder()
                .viewProcessorContext(new ViewProcessorContext(ApplicationProvider.getApplicationContext()))
                .build()
                .inject(presenter);
        return presenter;
    }

    @Test
    public void likeAndFollowChangeTheStateOnTheBackendAndTheView() throws InterruptedException {
        // The account is set before the presenter starts, so the like below is recorded on the
        // server under u1.
        AccountManager.CurrentRegion.setAccount("u1", "token-u1");
        FeedImagePresenter presenter = presenterOnPage("artwork-image-1");
        presenter.start();
        BackendRule.await(() -> calls.contains("showFollowState:true"));
        assertTrue("the author is not followed yet: the follow button shows", calls.contains("showFollowState:true"));
        assertFalse(shown.isLiked());

        // A like shows at once; it is sent when its animation ends (syncLike).
        calls.clear();
        presenter.onLikeClick();
        // The view receives showError and then showLiked, in that order, before anything is sent.
        assertEquals(List.of("showError", "showLiked"), calls);
        // syncLike sends the like. Once the server's list holds u1, the shown image's count
        // reaches 3.
        presenter.syncLike();
        BackendRule.await(() -> backend.get("v4/artworks/artwork-image-1/likes").contains("\"u1\""));
        assertTrue(backend.get("v4/artworks/artwork-image-1/likes").contains("\"id\":\"u1\""));
        BackendRule.await(() -> shown.isLiked());
        assertEquals(3, shown.getLikedCount());

        // A second tap unlikes and sends it at once.
        calls.clear();
        presenter.onLikeClick();
        // The view switches to unliked first; after the server drops u1, the count falls back to
        // 2.
        assertEquals(List.of("showUnliked", "hideLikeAnimation"), calls.subList(0, 2));
        BackendRule.await(() -> !shown.isLiked());
        assertFalse(backend.get("v4/artworks/artwork-image-1/likes").contains("\"u1\""));
        assertEquals(2, shown.getLikedCount());

        // Following the author: the backend keeps it and a reload hides the follow button.
        presenter.onFollowClick();
        // The wait is on a fresh UserRepository reporting u2 as followed; the server's following
        // list then holds u2.
        BackendRule.await(() -> new UserRepository().isFollowed("u2"));
        assertTrue(backend.get("v4/users/me/following").contains("\"u2\""));
        calls.clear();
        // Reloading fetches the data again, now with the author followed, so the follow flag turns
        // false.
        presenter.loadData();
        BackendRule.await(() -> calls.contains("showFollowState:false"));
        assertTrue(calls.contains("showFollowState:false"));
    }
}
