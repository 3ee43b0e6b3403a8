/*
 * Shared Robolectric base for the SDK tests. One SdkServerStub per test class answers the app's
 * HTTP calls. After each test, resetSdk deletes the account file and nulls the SDK's static
 * singletons by reflection, so later tests and restarts within a test begin without them.
 * Subclasses launch the app with startGame, which builds the init activity and then the game
 * activity it starts. They then poll with waitFor, which idles the main looper so replies posted
 * from OkHttp's threads are delivered. Views are looked up by resource-id name, and fragmentView
 * returns a dialog fragment's view only while its dialog shows.
 */
package com.eltator;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWPluginFactory;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.EltatorPay;
import com.eltator.game.sdk.plugin.EltatorUser;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.floatView.TwFloatViewManager;
import com.eltator.gamesdk.net.http.OkHttpManager;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.Constants;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.mobile.activity.EltatorH5GameActivity;
import com.eltator.mobile.activity.EltatorH5InitActivity;
import com.eltator.stubs.SdkServerStub;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

/** Starts the stand-in server on the manifest's port and resets the SDK's singletons between tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Granted to the application in startGame before either activity is built; Launcher instead
     * answers the game activity's own permission request.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS};
    /**
     * Static and shared by every test in the class; HttpTest replaces it with a new instance after
     * stopping it, so stopServer stops whichever one is current.
     */
    protected static SdkServerStub server;
    protected ActivityController<EltatorH5GameActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SdkServerStub(8731, 118, "2");
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetSdk() throws Exception {
        // Deleting the saved-account file keeps one test's logins out of the next test's login
        // dialog.
        new File(Constants.ACCOUNT_FILE_PATH).delete();
        // Each named static field is set to null so the object it held is not carried into the
        // next test; a misspelled or renamed field throws NoSuchFieldException and fails the test
        // in teardown.
        clear(TWSDK.class, "instance");
        clear(TwConnectSDK.class, "mInstance");
        clear(TwLoginControl.class, "mLoginControl");
        clear(TwControlCenter.class, "mInstance");
        clear(TwFloatViewManager.class, "mInstance");
        clear(TWPluginFactory.class, "instance");
        clear(EltatorUser.class, "instance");
        clear(EltatorPay.class, "instance");
        clear(TwLoadingDialog.class, "mLoadingDialog");
        // EventBus keeps its default bus in this static field and getDefault builds a new one when
        // it is null, so subscribers registered by this test's activities are dropped.
        clear(EventBus.class, "defaultInstance");
        TwBaseInfo.gTwLoginReturn = null;
        Constants.TWPAYDIALOGSHOWING = false;
        Constants.ISPAYCALLBACK = false;
        Thread.sleep(310); // IsFastClickUtils keeps real time between logins
    }

    /**
     * The target passed to set is null, so this works only on static fields; an instance field
     * would throw.
     */
    private static void clear(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds: replies arrive on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked before any idling, so one that already holds returns at once; a
        // wait still unmet after 15 s of wall time fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Idling runs the tasks that network threads have posted to the main looper, and the
            // 20 ms sleep gives those threads time to post more before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked because waitFor declares no checked exceptions and is called
                // from lambdas and test helpers.
                throw new RuntimeException(e);
            }
        }
    }

    /** OkHttp posts each reply to the main looper before its call ends: no call left means every reply is in. */
    protected static boolean repliesHandled() {
        try {
            // The dispatcher of OkHttpManager's client is read through its mClient field; a
            // running plus queued count of 0 ends the wait, while for example one call in flight
            // gives 1 and waitFor keeps looping.
            Field client = OkHttpManager.class.getDeclaredField("mClient");
            client.setAccessible(true);
            Dispatcher d = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The launcher, with the app's permissions granted, into the game activity (SDK init and login start). */
    protected EltatorH5GameActivity startGame() {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        EltatorH5InitActivity init = Robolectric.buildActivity(EltatorH5InitActivity.class).setup().get();
        // The intent the init activity fired is reused, so the game activity starts with whatever
        // extras the init activity put on it.
        Intent next = shadowOf(init).getNextStartedActivity();
        // Kept in a field so tests can drive the game activity's lifecycle afterwards, as
        // SdkCoreTest does with pause, stop, restart and resume.
        controller = Robolectric.buildActivity(EltatorH5GameActivity.class, next).setup();
        return controller.get();
    }

    protected static int id(String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, String name) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException
        // where the caller assigns it.
        return (T) root.findViewById(id(name));
    }

    /** The root view of a dialog fragment that is showing, or null. */
    protected static View fragmentView(Activity activity, String tag) {
        DialogFragment f = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has the tag, when it has no dialog yet, or when the dialog is
        // hidden, so waiting for non-null waits until the dialog is actually on screen.
        return f == null || f.getDialog() == null || !f.getDialog().isShowing() ? null : f.getDialog().getWindow().getDecorView();
    }

    /** First start: the quick register view's fresh account, "enter game", until the SDK holds the user. */
    protected void loginQuick(Activity game) {
        // A non-empty quick-account field means the server's generated account has arrived and
        // been shown, so entering the game has an account to use.
        waitFor(() -> fragmentView(game, "logindialog") != null
                && ((TextView) find(fragmentView(game, "logindialog"), "eltator_tv_quickaccount")).getText().length() > 0);
        find(fragmentView(game, "logindialog"), "eltator_btn_entergame").performClick();
        // Login is asynchronous after the click; the SDK holding a user marks the end of it.
        waitFor(() -> TWSDK.getInstance().getUser() != null);
    }
}
