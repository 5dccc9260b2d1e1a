/*
 * Checks ButterApplication's startup in the main process. Built-in fonts and filters are available
 * right away, while the shop's fonts, brush groups and packets come from the BackendRule server
 * and are polled for. It also checks how process names map to process types, and how the RxJava
 * error handler installed at startup routes undeliverable errors. The class rule keeps one backend
 * for all three tests.
 */
package com.by.butter.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import app.privilege.PrivilegesManager;

import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Filter;
import com.by.butter.camera.entity.privilege.Font;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ButterApplicationTest {
    @ClassRule
    public static final BackendRule backend = new BackendRule();

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms before each query, and
     * returns as soon as the list is non-empty. This gives about 5 seconds at most. If nothing
     * arrives it returns the last empty list, so the caller's assertion fails on content instead
     * of hanging.
     */
    private static <T> List<T> await(Supplier<List<T>> query) throws InterruptedException {
        List<T> result = new ArrayList<>();
        for (int i = 0; i < 100 && result.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            result = query.get();
        }
        return result;
    }

    @Test
    public void startStoresTheBuiltinsAndTheShopLists() throws InterruptedException {
        ButterApplication app = ApplicationProvider.getApplicationContext();
        // Robolectric runs the application's onCreate before the test, so startup has already
        // happened here.
        assertTrue(app.initialized);
        assertEquals(ButterApplication.PROCESS_MAIN, app.getProcessType());

        List<String> builtinFonts = new ArrayList<>();
        for (Font font : PrivilegesManager.INSTANCE.getBuiltinFonts()) {
            builtinFonts.add(font.getName());
        }
        assertEquals(List.of("Sans", "Serif"), builtinFonts);
        List<String> filters = new ArrayList<>();
        // getFilters(false) leaves out the invisible built-in filter, so only two names remain.
        for (Filter filter : PrivilegesManager.INSTANCE.getFilters(false)) {
            filters.add(filter.getName());
        }
        assertEquals("the invisible built-in filter is left out", List.of("Original", "Warm"), filters);

        List<String> fonts = new ArrayList<>();
        // The shop lists arrive asynchronously from the backend, hence the polling in contrast to
        // the built-ins above.
        for (Font font : await(PrivilegesManager.INSTANCE::getAllFonts)) {
            fonts.add(font.getName());
        }
        assertEquals(List.of("Sample font 1", "Sample font 2"), fonts);
        List<BrushGroup> brushes = await(PrivilegesManager.INSTANCE::getBrushGroups);
        assertEquals(2, brushes.size());
        assertFalse(brushes.get(0).getName().isEmpty());
        assertEquals(2, await(PrivilegesManager.INSTANCE::getAllPackets).size());
    }

    @Test
    public void processNamesDecideWhatStarts() throws Exception {
        ButterApplication app = ApplicationProvider.getApplicationContext();
        // The method is looked up by name with a String parameter and setAccessible lifts access
        // checks, so a rename or signature change breaks this test at run time, not compile time.
        Method resolve = ButterApplication.class.getDeclaredMethod("resolveProcessType", String.class);
        resolve.setAccessible(true);
        // An empty name and the bare package name both count as main, the ":edit" suffix selects
        // the edit process, and any other suffix or another package starts nothing.
        assertEquals(ButterApplication.PROCESS_MAIN, resolve.invoke(app, ""));
        assertEquals(ButterApplication.PROCESS_MAIN, resolve.invoke(app, "com.bybutter.camera"));
        assertEquals(ButterApplication.PROCESS_EDIT, resolve.invoke(app, "com.bybutter.camera:edit"));
        assertEquals(ButterApplication.NO_PROCESS, resolve.invoke(app, "com.bybutter.camera:push"));
        assertEquals(ButterApplication.NO_PROCESS, resolve.invoke(app, "org.example.camera"));
    }

    @Test
    public void undeliverableErrorsAreRoutedByKind() throws Exception {
        // This is the handler the application registered with RxJavaPlugins at startup.
        Consumer<? super Throwable> handler = RxJavaPlugins.getErrorHandler();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        // The thread's handler is swapped so that whatever the RxJava handler passes on is
        // recorded instead of crashing the test, and it is restored in finally for later tests.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            handler.accept(new UndeliverableException(new IOException("offline")));
            handler.accept(new UndeliverableException(new InterruptedException()));
            handler.accept(new UndeliverableException(new RuntimeException("unknown")));
            // Wrapped IO, interruption and unrecognised runtime errors reach no thread handler.
            assertTrue("network and interruption errors are dropped, others only logged", crashes.isEmpty());

            IllegalStateException fault = new IllegalStateException("fault");
            handler.accept(new UndeliverableException(fault));
            NullPointerException missing = new NullPointerException();
            handler.accept(missing);
            // The IllegalStateException arrives unwrapped from its UndeliverableException, and the
            // bare NullPointerException passes through as is, both in the order they were sent.
            assertEquals(List.of(fault, missing), crashes);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }
}
