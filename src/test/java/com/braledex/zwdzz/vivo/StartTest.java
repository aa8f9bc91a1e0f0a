/*
 * Drives the app's first screens under Robolectric: the launcher's consent dialog, its permission
 * request, the splash and the hand-off to the game. Before each test the PrefsStore singleton is
 * cleared, so consent and no-tips flags from an earlier test do not carry over. launch() and
 * open() build activities through create, start and resume; answerPermissions answers the recorded
 * permission request by hand. assertOpened checks both that the expected activity was started and
 * that the activity that started it is finishing.
 */
package com.braledex.zwdzz.vivo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.zwdzz.vivo.resource.ResourceIds.StringIds;
import com.braledex.zwdzz.vivo.resource.ResourceIds.ViewIds;
import com.braledex.zwdzz.vivo.util.PermissionUtils;
import com.braledex.zwdzz.vivo.util.PrefsStore;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start of the app: the launcher's protocol dialog, then the splash, then the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private PrefsStore store;

    @Before
    public void resetStore() {
        // Nulling the static field makes the next getInstance build a new store over this test's
        // application instead of returning the one from an earlier test.
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void okWithTickStoresConsentAndLaterLaunchesGoStraightToSplash() throws Exception {
        Activity protocol = launch();
        Dialog dialog = shownDialog();
        assertEquals(protocol.getString(StringIds.protocol_title), text(dialog, ViewIds.uniform_dialog_title));
        assertEquals(protocol.getString(StringIds.protocol_content), text(dialog, ViewIds.center_content));
        assertEquals(protocol.getString(StringIds.ok), text(dialog, ViewIds.base_okBtn));
        assertEquals(protocol.getString(StringIds.cancel), text(dialog, ViewIds.base_cancelBtn));
        // Ticking the box before OK is what makes the no-tips flag true below.
        dialog.findViewById(ViewIds.prompt_check_box).performClick();
        dialog.findViewById(ViewIds.base_okBtn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(store.isProtocolAccepted());
        assertTrue(store.isNoTipsEnabled());
        // After consent the launcher asks with request code 0; denying every permission still
        // leads to the splash.
        answerPermissions(protocol, 0, PackageManager.PERMISSION_DENIED);
        assertOpened(protocol, SplashActivity.class);

        // With both flags set the second launch shows no new dialog: the latest dialog is still
        // the first, now closed one, and the splash opens directly.
        Activity next = launch();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertOpened(next, SplashActivity.class);
    }

    @Test
    public void okWithoutTickOpensSplashButAsksAgainOnNextLaunch() throws Exception {
        Activity protocol = launch();
        Dialog dialog = shownDialog();
        // OK without the tick stores consent but leaves the no-tips flag false.
        dialog.findViewById(ViewIds.base_okBtn).performClick();
        assertTrue(store.isProtocolAccepted());
        assertFalse(store.isNoTipsEnabled());
        // Granting also registers the permissions with the application, which is why the next
        // launch asks for nothing.
        answerPermissions(protocol, 0, PackageManager.PERMISSION_GRANTED);
        assertOpened(protocol, SplashActivity.class);

        Activity next = launch();
        Dialog again = shownDialog();
        // A different dialog instance shows the second launch asked again.
        assertNotSame(dialog, again);
        // The permissions are held now, so OK goes on to the splash without asking.
        again.findViewById(ViewIds.base_okBtn).performClick();
        // Null means no permission request was recorded on the new activity at all.
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertOpened(next, SplashActivity.class);
    }

    @Test
    public void cancelOrBackKeyOnTheDialogClosesTheApp() throws Exception {
        Activity protocol = launch();
        shownDialog().findViewById(ViewIds.base_cancelBtn).performClick();
        assertTrue(protocol.isFinishing());
        assertNull(shadowOf(protocol).getNextStartedActivity());

        Activity back = launch();
        Dialog dialog = shownDialog();
        // Both down and up are dispatched, because a Dialog acts on the back key only on the up
        // event that follows a tracked down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(back.isFinishing());
        assertNull(shadowOf(back).getNextStartedActivity());
        // Neither cancel nor back stores consent.
        assertFalse(store.isProtocolAccepted());
    }

    @Test
    public void splashShowsItsImageAndOpensTheGameOnceThePermissionsAreAnswered() throws Exception {
        Activity splash = open(splashIntent());
        ImageView image = (ImageView) splash.findViewById(ViewIds.image_view_fusion_splash);
        assertNotNull(image.getDrawable());
        // The splash asks with code 1001, unlike the launcher's 0; even a full denial still opens
        // the game.
        answerPermissions(splash, 1001, PackageManager.PERMISSION_DENIED);
        assertOpened(splash, AppActivity.class);
    }

    @Test
    public void splashWithoutPermissionCheckOpensTheGameAtOnce() throws Exception {
        // CHECK_PERMISSIONS set to false skips the request entirely.
        Activity splash = open(splashIntent().putExtra("CHECK_PERMISSIONS", false));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        assertOpened(splash, AppActivity.class);
    }

    /** The manifest's launcher activity, created, started and resumed. */
    private static Activity launch() throws Exception {
        return open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so open() works both for the launch intent
        // and for intents recorded as started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the launcher starts once the protocol was accepted with the tick. */
    private Intent splashIntent() throws Exception {
        // With both flags set, the launcher goes straight on, so the intent it records is the
        // splash's own, extras included.
        store.setProtocolAccepted(true);
        store.setNoTipsEnabled(true);
        return shadowOf(launch()).getNextStartedActivity();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails on a closed dialog, so a dialog left over from an earlier launch is not mistaken
        // for a new one.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Checks that the app asks for its permissions and nothing else starts before the answer. */
    private static void answerPermissions(Activity activity, int requestCode, int result) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(requestCode, request.requestCode);
        assertEquals(PermissionUtils.PERMISSION_LIST, Arrays.asList(request.requestedPermissions));
        // Robolectric records the permission request as a started activity with this action;
        // taking it off the queue lets the next check prove nothing else started before the
        // answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // One result per requested permission, all the same; a list of three denied permissions
        // gives three PERMISSION_DENIED entries.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // The result array alone does not change what checkSelfPermission reports; granting in the
        // shadow application is what later checks see.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
    }

    private static void assertOpened(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // Only the component's class name is compared, since that is what the started intent
        // carries.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
