/*
 * Tests opening an existing project from a folder chosen in the system document-tree picker. setUp
 * points FolderDocumentsProvider at a JUnit temporary folder and registers it under the AUTHORITY,
 * so tree URIs built in pick resolve into that folder. The flow goes pick, which answers the
 * picker, then the confirm dialog HomeActivity shows, then confirm, which presses its second
 * button and waits for a toast or a started activity. Tests check the copy under the projects
 * root, the database record and whether CodeEditActivity was started.
 */
package com.ellelio.ide.component.home.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager;
import com.ellelio.ide.component.edit.activity.CodeEditActivity;
import com.ellelio.ide.component.home.bean.ProjectBean;
import com.ellelio.ide.system.BusinessSystemManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestHost;
import storage.FolderDocumentsProvider;

@RunWith(RobolectricTestRunner.class)
public class OpenProjectTest {
    /**
     * Must match both the provider registration in setUp and the tree URIs built in pick.
     */
    private static final String AUTHORITY = "storage.folder";
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private HomeActivity activity;
    private File projects;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        projects = BusinessSystemManager.Companion.getInstance().getUlaFiles().getProjectsRootDir();
        // The static folder is set before the provider is registered, so the provider serves this
        // temporary root.
        FolderDocumentsProvider.folder = storage.getRoot();
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, AUTHORITY);
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Makes name/app/src/Main.java and, only if gradle is true, name/settings.gradle. Returns the
     * name folder, two levels up from src.
     */
    private File folder(String name, boolean gradle) throws Exception {
        File folder = new File(storage.getRoot(), name + "/app/src");
        folder.mkdirs();
        // (byte) 200 is -56, so the file is not plain text and the copy is compared byte for byte.
        Files.write(new File(folder, "Main.java").toPath(), new byte[]{1, 2, 3, (byte) 200});
        if (gradle) Files.write(new File(storage.getRoot(), name + "/settings.gradle").toPath(), "include ':app'".getBytes());
        return folder.getParentFile().getParentFile();
    }

    /** Taps open and answers the system folder picker with folder, or cancels it when null. */
    private void pick(String folder) {
        activity.findViewById(R.id.home_activity_menu_fb_open).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker intent is also reported as the next started activity, so this check consumes
        // it and later lookups see only activities started after it.
        assertEquals(picker, shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The document id is the folder's name relative to the provider root.
        Uri tree = folder == null ? null : DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder);
        // A cancel returns RESULT_CANCELED with an intent whose data is null.
        shadowOf(activity).receiveResult(picker, folder == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(tree));
    }

    private void confirm() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((LinearLayout) dialog.findViewById(R.id.ll_base_widget_common_dialog_buttons)).getChildAt(1).performClick();
        // The wait ends on whichever outcome comes first, a toast for a refusal or a started
        // activity for success.
        TestHost.await(() -> ShadowToast.getLatestToast() != null || shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void pickedProjectIsCopiedStoredAndOpened() throws Exception {
        File source = folder("MyApp", true);
        pick("MyApp");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is the formatted string with the folder name filled in.
        assertEquals(activity.getString(2131689568, "MyApp"), ((TextView) dialog.findViewById(R.id.tv_base_widget_common_dialog_content)).getText().toString());
        confirm();
        assertEquals(CodeEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The file's bytes arrive unchanged in the projects root.
        assertArrayEquals(Files.readAllBytes(new File(source, "app/src/Main.java").toPath()), Files.readAllBytes(new File(projects, "MyApp/app/src/Main.java").toPath()));
        assertTrue(new File(projects, "MyApp/settings.gradle").isFile());
        ProjectBean bean = BusinessDatabaseManager.Companion.getInstance().getDaoSession().getProjectBeanDao().loadAll().get(0);
        assertEquals("MyApp", bean.getName());
        assertEquals(new File(projects, "MyApp").getPath(), bean.getPath());
    }

    @Test
    public void folderWithoutSettingsGradleIsRefused() throws Exception {
        folder("Plain", false);
        pick("Plain");
        confirm();
        assertEquals(activity.getString(R.string.code_edit_activity_open_project_error), ShadowToast.getTextOfLatestToast());
        // A refused folder leaves no copy behind and starts no editor.
        assertFalse(new File(projects, "Plain").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nameAlreadyInTheProjectsFolderIsRefused() throws Exception {
        folder("MyApp", true);
        // An existing folder with the same name under the projects root blocks the open.
        new File(projects, "MyApp").mkdirs();
        pick("MyApp");
        confirm();
        assertEquals(activity.getString(R.string.home_project_duplicate), ShadowToast.getTextOfLatestToast());
        assertEquals(0, BusinessDatabaseManager.Companion.getInstance().getDaoSession().getProjectBeanDao().count());
        // Nothing is copied into the existing folder, and no record is stored.
        assertFalse(new File(projects, "MyApp/settings.gradle").exists());
    }

    @Test
    public void cancelledPickerChangesNothing() throws Exception {
        folder("MyApp", true);
        pick(null);
        // A cancelled picker shows no confirm dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(new File(projects, "MyApp").exists());
    }
}
