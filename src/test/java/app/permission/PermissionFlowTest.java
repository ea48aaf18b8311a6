/*
 * Follows what StartActivity does when storage access is refused. setUp starts the screen, expects
 * it to ask for WRITE_EXTERNAL_STORAGE at once, and keeps the fragment tagged PermissionChecker,
 * which takes the answer. A denial is delivered to that fragment by hand. With a rationale, the
 * dialog's button asks again at once. Without one, it opens the app's settings page, and the
 * screen asks again when it is resumed.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.ellelio.ide.R;
import com.ellelio.ide.base.permission.PermissionsProxyFragment;
import com.ellelio.ide.component.start.activity.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private ActivityController<StartActivity> controller;
    private StartActivity activity;
    private PermissionsProxyFragment fragment;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        fragment = (PermissionsProxyFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionChecker");
        // The last permission request the activity made must have storage as its first permission.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    private TextView deny(boolean rationale) {
        // Set before the denial is delivered. The two tests differ only in this flag and in the
        // button text they expect.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        fragment.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Once answered, the request leaves the pending map even though it was denied.
        assertTrue(fragment.getPendingRequests().isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.base_permission_dialog_tv_go_to_request);
    }

    @Test
    public void deniedWithRationaleShowsRetryDialogThatAsksAgain() {
        TextView button = deny(true);
        // The expected text is a string resource looked up by its raw id.
        assertEquals(activity.getString(2131689641), button.getText().toString());
        button.performClick();
        // Clicking puts the storage request back among the pending ones.
        assertTrue(fragment.getPendingRequests().containsKey(STORAGE));
    }

    @Test
    public void deniedForGoodOpensSettingsAndAsksAgainOnReturn() {
        TextView button = deny(false);
        assertEquals(activity.getString(2131689642), button.getText().toString());
        button.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ellelio.ide", settings.getDataString());
        // Opening settings does not ask again by itself. The request becomes pending only after
        // the activity is paused and resumed, as happens on coming back from settings.
        assertTrue(fragment.getPendingRequests().isEmpty());
        controller.pause().resume();
        assertTrue(fragment.getPendingRequests().containsKey(STORAGE));
    }
}
