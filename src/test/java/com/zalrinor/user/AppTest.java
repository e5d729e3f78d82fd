/*
 * Base for the user app's tests. Before each test it starts a back end on the port from the
 * server.port system property and routes AQuery's TLS sockets to that port; after each test it
 * stops the back end. waitUntil steps the main looper in 10 ms slices while real time passes, so
 * background calls can post their results. await and awaitFail turn a callback-style api.v1 call
 * into a blocking one through awaitOutcome, and joinCustomer and login are built on await.
 */
package com.zalrinor.user;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import api.v1.ApiV1Auths;
import api.v1.ApiV1Joins;

import com.androidquery.callback.AjaxCallback;

import common.basic.interfaces.ICallback;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;
import server.TlsStandInSocketFactory;

/**
 * Runs each test against a fresh replacement back end on the port the manifest names (AQuery's https
 * requests reach it too), and lets the main looper run while the app's background calls finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Server server;

    @Before
    public void startServer() {
        // Integer.getInteger reads the server.port system property and falls back to 8765 when it
        // is unset.
        int port = Integer.getInteger("server.port", 8765);
        server = Server.start(port);
        // This is set before any request is made, so every https call from AQuery reaches the
        // local server on the same port.
        AjaxCallback.setSSF(new TlsStandInSocketFactory(port));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, its clock moving on as real time does, until the condition holds;
     * fails after thirty seconds.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, 30 seconds from the first check.
        final long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idleFor advances the looper's clock by 10 ms and runs whatever is due, so delayed
            // posts fire as well; the condition is checked after each step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            // This runs after the check, so a condition met on the last step still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep gives background threads time to deliver before the next step.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs an api.v1 call as the app does and returns what reached onSuccess. */
    protected static <T> T await(Consumer<ICallback<T>> call) {
        final Object[] outcome = awaitOutcome(call);
        // A non-null slot 1 means onFail was reached, and the exception becomes the cause of the
        // test failure.
        if (outcome[1] != null) {
            throw new AssertionError("call failed", (Exception) outcome[1]);
        }
        @SuppressWarnings("unchecked") final T result = (T) outcome[0];
        return result;
    }

    /** Runs an api.v1 call that must fail and returns what reached onFail. */
    protected static <T> Exception awaitFail(Consumer<ICallback<T>> call) {
        final Exception e = (Exception) awaitOutcome(call)[1];
        assertTrue("call succeeded", e != null);
        return e;
    }

    private static <T> Object[] awaitOutcome(Consumer<ICallback<T>> call) {
        // Slot 0 holds the result, slot 1 the exception and slot 2 a done flag; the separate flag
        // lets a null success result end the wait too.
        final Object[] outcome = new Object[3];
        call.accept(new ICallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome[0] = result;
                outcome[2] = true;
            }

            @Override
            public void onFail(Exception e) {
                outcome[1] = e;
                outcome[2] = true;
            }
        });
        waitUntil(() -> outcome[2] != null);
        return outcome;
    }

    /** Joins a new customer through the API; the process stays signed in as that customer. */
    protected static void joinCustomer(String email, String password) {
        // The password is passed twice, once as the password and once as its confirmation.
        AppTest.<String>await(cb -> ApiV1Joins.joinPersonal(context(), email, password, password, cb));
    }

    /** Signs the process in as a seed account (see stubs/server/seed.json). */
    protected static void login(String email, String password) {
        AppTest.<models.Account>await(cb -> ApiV1Auths.login(context(), email, password, cb));
    }
}
