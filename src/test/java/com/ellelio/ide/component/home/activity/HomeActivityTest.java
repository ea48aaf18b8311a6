/*
 * Drives the home screen: the project list, creating a project from the installed template,
 * deleting through the long-press menu, and the slide menu's theme and feedback entries. setUp
 * prepares the test host and installs the project assets before any screen opens, and it takes the
 * projects root from the system manager so that files on disk can be checked. open waits until the
 * list adapter holds at least one item, and when there are no projects that item is the empty
 * view. Outcomes are checked through the shown rows, the project database, the latest toast or
 * dialog and the intents the activity started.
 */
package com.ellelio.ide.component.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager;
import com.ellelio.ide.component.home.bean.ProjectBean;
import com.ellelio.ide.system.BusinessSystemManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestHost;
import app.util.SpUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity activity;
    private File projects;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        // Supplies the template that create copies from.
        TestHost.installProjectAssets();
        projects = BusinessSystemManager.Companion.getInstance().getUlaFiles().getProjectsRootDir();
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.await(() -> false == activity.isFinishing() && ((RecyclerView) activity.findViewById(R.id.home_activity_rv_project)).getAdapter().getItemCount() > 0);
    }

    /**
     * Each row is either a project row or the empty-view row, and the text of whichever one is
     * present is read.
     */
    private List<String> shownNames() {
        RecyclerView list = activity.findViewById(R.id.home_activity_rv_project);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.project_name);
            if (name == null) name = list.getChildAt(i).findViewById(R.id.home_activity_empty_tv);
            names.add(name.getText().toString());
        }
        return names;
    }

    private static ProjectBean project(String name, long modifyTime) {
        // The path is never created on disk. Only the modify time matters here, since it decides
        // the list order.
        return new ProjectBean(null, name, "/storage/internal/" + name, modifyTime, modifyTime, null);
    }

    private void create(String name) throws InterruptedException {
        activity.findViewById(R.id.home_activity_menu_fb_create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.home_dialog_et_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.home_dialog_et_package_name)).setText("com.example.demo");
        dialog.findViewById(R.id.home_dialog_bt_create).performClick();
    }

    /**
     * Waits until the slide menu has child rows, then clicks the one at index; the tests use 0 for
     * theme and 1 for feedback.
     */
    private void slide(int index) throws InterruptedException {
        TestHost.await(() -> activity.findViewById(R.id.home_slide_item_rv) != null
                && ((ViewGroup) activity.findViewById(R.id.home_slide_item_rv)).getChildCount() > 0);
        ViewGroup items = activity.findViewById(R.id.home_slide_item_rv);
        items.getChildAt(index).performClick();
    }

    @Test
    public void listsProjectsNewestFirstWithAnEmptyViewWhenThereAreNone() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestHost.await(() -> !shownNames().isEmpty());
        // With no projects, the only row is the empty view showing the home_empty text.
        assertEquals(List.of(activity.getString(R.string.home_empty)), shownNames());
        BusinessDatabaseManager.Companion.getInstance().insertProject(project("older", 1));
        BusinessDatabaseManager.Companion.getInstance().insertProject(project("newer", 2));
        // Adding records to the database does not change the list by itself, so a ProjectListEvent
        // is posted on the default EventBus to reload it.
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.util.misc.ProjectListEvent(10001, null, 0));
        TestHost.await(() -> shownNames().size() == 2);
        // The modify time of 2 is listed above 1, so the newest project comes first.
        assertEquals(List.of("newer", "older"), shownNames());
    }

    @Test
    public void createMakesTheProjectFromTheTemplateAndListsIt() throws Exception {
        open();
        create("Demo");
        TestHost.await(() -> shownNames().contains("Demo"));
        assertEquals(List.of("Demo"), shownNames());
        File main = new File(projects, "Demo/app/src/main/java/com/example/demo/MainActivity.java");
        String source = new String(Files.readAllBytes(main.toPath()));
        assertTrue(source.contains("package com.example.demo;"));
        // The project name is also written into the generated source.
        assertTrue(source.contains("\"Demo\""));
        assertTrue(new File(projects, "Demo/settings.gradle").isFile());
    }

    @Test
    public void createRefusesAnEmptyName() throws Exception {
        open();
        create(" ");
        assertEquals(activity.getString(R.string.project_name_empty), ShadowToast.getTextOfLatestToast());
        // With a blank name, the create dialog stays open after the toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void deleteFirst() {
        RecyclerView list = activity.findViewById(R.id.home_activity_rv_project);
        list.getChildAt(0).performLongClick();
        // The first child of the popup's content holds the menu entries, and entry 0 has to be
        // delete.
        ViewGroup menu = (ViewGroup) ((ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals(activity.getString(R.string.project_delete), ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
    }

    @Test
    public void deleteRemovesFilesAndRecord() throws Exception {
        open();
        create("Gone");
        TestHost.await(() -> shownNames().contains("Gone"));
        deleteFirst();
        TestHost.await(() -> !shownNames().contains("Gone"));
        assertFalse(new File(projects, "Gone").exists());
        assertEquals(0, BusinessDatabaseManager.Companion.getInstance().getDaoSession().getProjectBeanDao().count());
        // The completion toast is formatted with the project's name.
        assertEquals(activity.getString(R.string.project_delete_complete, "Gone"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDeleteKeepsFilesAndRecord() throws Exception {
        open();
        create("Kept");
        TestHost.await(() -> shownNames().contains("Kept"));
        // Removing this file from the native library folder makes the delete fail, as the error
        // toast shows.
        new File(activity.getApplicationInfo().nativeLibraryDir, "libbusybox.so").delete();
        deleteFirst();
        String error = activity.getString(R.string.project_delete_error);
        TestHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        assertTrue(new File(projects, "Kept/settings.gradle").exists());
        // A failed delete keeps both the files and the single database record.
        assertEquals(1, BusinessDatabaseManager.Companion.getInstance().getDaoSession().getProjectBeanDao().count());
    }

    @Test
    public void themeChoiceIsSavedAndApplied() throws Exception {
        open();
        slide(0);
        TestHost.await(() -> activity.getSupportFragmentManager().findFragmentByTag("ThemeSelectDialogFragment") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("ThemeSelectDialogFragment").requireView();
        // Light is the preselected choice.
        assertTrue(((RadioButton) dialog.findViewById(R.id.home_dialog_theme_select_radio_bt_light)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.home_dialog_theme_select_radio_bt_dart)).performClick();
        assertTrue(SpUtils.getInstance().prefs.getBoolean("key_theme", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void feedbackOpensTheMailChooser() throws Exception {
        open();
        slide(1);
        // The feedback entry starts a chooser that wraps a mailto SENDTO intent with a subject
        // set.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertNotNull(mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
