package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.ellelio.ide.R;
import com.ellelio.ide.base.permission.PermissionsProxyFragment;
import com.ellelio.ide.component.base.permission.PermissionBusinessManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.base.CrashHandler;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final List<String> events = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private PermissionRequester requester;
    private List<PermissionRequestData> permissions;

    @Before
    public void setUp() {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        requester = new PermissionRequester(activity);
        permissions = Collections.singletonList(new PermissionRequestData(STORAGE));
        PermissionBusinessManager manager = PermissionBusinessManager.Companion.getInstance();
        requester.requestPermissions(permissions, manager.createListener(activity, requester, new PermissionRequester.RequestListener() {
            public void onAllGranted(List<PermissionResultData> list) { events.add("granted"); }
            public void onRequestStarted() { events.add("started"); }
            public void onPermissionBlocked(PermissionResultData data) { events.add("blocked"); }
            public void onPermissionRejected(PermissionResultData data) { events.add("rejected"); }
        }, permissions));
    }

    @After
    public void tearDown() {
        ShadowDialog.reset();
    }

    private void deny(boolean rationale) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        PermissionsProxyFragment fragment = (PermissionsProxyFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionChecker");
        fragment.onRequestPermissionsResult(42, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
    }

    private void clickDialogButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.base_permission_dialog_tv_go_to_request).performClick();
    }

    @Test
    public void deniedWithRationaleShowsRetryDialogThatAsksAgain() {
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        deny(true);
        assertEquals(List.of("started", "blocked"), events);
        clickDialogButton();
        assertEquals(List.of("started", "blocked", "started"), events);
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void deniedForGoodOpensSettingsAndAsksAgainOnReturn() {
        deny(false);
        assertEquals(List.of("started", "rejected"), events);
        clickDialogButton();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.ellelio.ide", settings.getDataString());
        controller.pause().resume();
        assertEquals(List.of("started", "rejected", "started"), events);
    }

    @Test
    public void grantedPermissionReportsAllGranted() {
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        events.clear();
        requester.requestPermissions(permissions, PermissionBusinessManager.Companion.getInstance()
                .createListener(activity, requester, new PermissionRequester.RequestListener() {
                    public void onAllGranted(List<PermissionResultData> list) { events.add("granted"); }
                    public void onRequestStarted() { events.add("started"); }
                    public void onPermissionBlocked(PermissionResultData data) { events.add("blocked"); }
                    public void onPermissionRejected(PermissionResultData data) { events.add("rejected"); }
                }, permissions));
        assertEquals(List.of("started", "granted"), events);
    }
}
