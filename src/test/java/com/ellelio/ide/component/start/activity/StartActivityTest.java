/*
 * Drives StartActivity under Robolectric through its first-start paths: a download from a local
 * DownloadServer that ends in HomeActivity and a started service, a failing download whose retry
 * fails again, and a low-free-space case. Each test stores the server URL in shared preferences,
 * builds the activity through start, answers its dialogs through click and reads their text
 * through content.
 */
package com.ellelio.ide.component.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.home.activity.HomeActivity;
import com.ellelio.ide.system.BusinessSystemManager;
import com.ellelio.ide.system.bean.Session;
import com.ellelio.ide.system.server.ServerService;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.TestHost;
import app.util.SpUtils;
import server.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
    }

    /**
     * Prepares the host again with the test's value, overriding setUp's 5000, and grants
     * WRITE_EXTERNAL_STORAGE before the activity is built and taken through setup().
     */
    private StartActivity start(long freeMb) throws Exception {
        shadowOf(TestHost.prepare(freeMb)).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /**
     * Clicks the index-th child of the dialog's button row; the tests press 1 on the first dialog
     * and 0 on the later ones.
     */
    private static void click(Dialog dialog, int index) {
        LinearLayout buttons = dialog.findViewById(R.id.ll_base_widget_common_dialog_buttons);
        buttons.getChildAt(index).performClick();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_base_widget_common_dialog_content)).getText().toString();
    }

    @Test
    public void firstStartDownloadsAndExtractsTheFileSystemThenOpensHome() throws Exception {
        try (DownloadServer server = new DownloadServer(new File("stubs/filesystem"))) {
            SpUtils.getInstance().prefs.edit().putString("key_server_url", server.baseUrl).commit();
            StartActivity activity = start(5000);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.filesystem_download_need_tips), content(ask));
            click(ask, 1);
            BusinessSystemManager manager = BusinessSystemManager.Companion.getInstance();
            // Waits for the activity to finish before checking the extracted tree, the next
            // activity and the service it started.
            TestHost.await(activity::isFinishing);
            assertTrue(manager.getFilesystemManager().hasExtractionMarker("0"));
            // The tree lands under directory 0 of the root dir, and bin/gradle must keep its
            // executable bit through tar and extraction.
            assertTrue(new File(manager.getUlaFiles().getRootDir(), "0/bin/gradle").canExecute());
            assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals("start", service.getStringExtra("type"));
            Session session = (Session) service.getSerializableExtra("session");
            assertEquals(SpUtils.getInstance().prefs.getString("key_ssh_password", null), session.getPassword());
        }
    }

    @Test
    public void downloadFailureShowsRetryDialogThatTriesAgain() throws Exception {
        String url;
        // The server is closed at once, so the stored URL points at a loopback port with nothing
        // listening and the download fails.
        try (DownloadServer server = new DownloadServer(new File("stubs/filesystem"))) {
            url = server.baseUrl;
        }
        SpUtils.getInstance().prefs.edit().putString("key_server_url", url).commit();
        StartActivity activity = start(5000);
        click(ShadowDialog.getLatestDialog(), 1);
        String failed = activity.getString(R.string.filesystem_download_fail);
        TestHost.await(() -> failed.equals(content(ShadowDialog.getLatestDialog())));
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(failed, content(first));
        click(first, 0);
        // Pressing button 0 shows a new dialog; as the URL is still dead, it carries the same
        // failure text.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(failed, content(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void lowFreeSpaceShowsTheStorageDialog() throws Exception {
        // 500 rather than the 5000 used elsewhere is what brings up the storage dialog once the
        // prompt is accepted.
        StartActivity activity = start(500);
        click(ShadowDialog.getLatestDialog(), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.storage_low_tips), content(dialog));
        // Button 0 of the storage dialog closes the activity.
        click(dialog, 0);
        assertTrue(activity.isFinishing());
    }
}
