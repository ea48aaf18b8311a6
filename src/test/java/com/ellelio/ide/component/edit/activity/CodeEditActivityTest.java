/*
 * Runs the code editor screen under Robolectric against a generated project and works it the way a
 * user would, through the file tree, the long-press menus, the new-name dialog, the tab pager and
 * the symbol bar. Each test starts from launch, which opens the activity with the project as its
 * "data" extra and waits until the browser has listed the project root. The row helpers force a
 * layout first and then match rows by their shown title, so a row only counts once the
 * RecyclerView has made a view for it. Background work is waited out with TestHost.await or by
 * idling the main looper before the tree, the tabs or the files on disk are checked. tree renders
 * the adapter data as indented names, and most assertions compare against that.
 */
package com.ellelio.ide.component.edit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.edit.bean.CommonFileModel;
import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager;
import com.ellelio.ide.component.edit.fragment.FileBrowserFragment;
import com.ellelio.ide.component.edit.fragment.FileCodeFragment;
import com.ellelio.ide.component.edit.widgets.edit_bar.CodeEditConvenienceBottomBar;
import com.ellelio.ide.component.home.bean.ProjectBean;

import io.github.rosemoe.editor.widget.CodeEditor;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class CodeEditActivityTest {
    /**
     * Kept so openTabsComeBackNextTime can drive the activity through pause, stop and destroy
     * before launching it again.
     */
    private ActivityController<CodeEditActivity> controller;
    private CodeEditActivity activity;
    /**
     * Set anew on every launch, because a relaunch makes a new browser fragment.
     */
    private FileBrowserFragment browser;
    private File project;
    private ProjectBean bean;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        bean = TestHost.createProject("Demo");
        project = new File(bean.getPath());
        // Needs bean and project set first, since the intent carries bean.
        launch();
    }

    private void launch() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeEditActivity.class).putExtra("data", bean);
        controller = Robolectric.buildActivity(CodeEditActivity.class, intent).setup();
        activity = controller.get();
        // If more than one FileBrowserFragment were attached, the last one in the list would win.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileBrowserFragment) browser = (FileBrowserFragment) fragment;
        }
        // Tests rely on the root listing being present, so nothing runs until at least one row is
        // loaded.
        TestHost.await(() -> !tree().isEmpty());
    }

    /** The tree as shown: each entry indented two spaces a level. */
    private List<String> tree() {
        List<String> rows = new ArrayList<>();
        for (CommonFileModel model : browser.adapter.getData()) {
            // Indentation is two spaces per level, so "main" at level 2 becomes "    main".
            rows.add("  ".repeat(model.getLevel()) + model.getName());
        }
        return rows;
    }

    /** The shown rows, laid out anew so that they match the tree. */
    private RecyclerView rows() {
        RecyclerView list = browser.requireView().findViewById(R.id.edit_fragment_file_browser_recycler_view);
        // An exact 1000 by 3000 measure plus layout makes the RecyclerView bind child views; a row
        // outside that height would have no child view and tap or operate would not find it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Clicks the title layout of the first laid-out row whose title equals name, in layout order,
     * so with app expanded "build.gradle" hits app's file before the root one. For a folder it
     * waits until the row count changes (expand or collapse); a file gets no wait. If no row
     * matches, it throws an AssertionError that lists the tree.
     */
    private void tap(String name) throws InterruptedException {
        // The count is taken before the click so that the wait can see it change.
        int before = tree().size();
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.code_editor_tv_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.edit_adapter_file_browser_title_layout).performClick();
                // The clicked row's path is looked up through its adapter position, and that path
                // decides whether a wait is needed.
                if (new File(browser.adapter.getData().get(list.getChildAdapterPosition(row)).getPath()).isDirectory()) {
                    TestHost.await(() -> tree().size() != before);
                }
                // Runs posted main-thread work, such as opening a tab or closing the drawer,
                // before the caller makes its assertions.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name + " not shown in " + tree());
    }

    /**
     * Long-presses the first row titled name, lays out the latest popup window's menu list and
     * clicks the entry whose title equals the string for the operation resource. It fails with "no
     * ..." if the menu lacks that entry, and with the tree if the row is missing.
     */
    private void operate(String name, int operation) {
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.code_editor_tv_title)).getText().toString().equals(name)) {
                row.performLongClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                RecyclerView items = popup.getContentView().findViewById(R.id.edit_layout_popup_view_recycler_view);
                // A measure spec of 0 is UNSPECIFIED with size 0, so the list measures to fit its
                // content; the layout that follows creates its child views.
                items.measure(0, 0);
                items.layout(0, 0, 500, 2000);
                for (int j = 0; j < items.getChildCount(); j++) {
                    if (((TextView) items.getChildAt(j).findViewById(R.id.edit_tv_title)).getText().toString().equals(activity.getString(operation))) {
                        items.getChildAt(j).performClick();
                        return;
                    }
                }
                throw new AssertionError("no " + activity.getString(operation));
            }
        }
        throw new AssertionError(name + " not shown in " + tree());
    }

    /**
     * Waits for the name dialog in the browser's child fragment manager, types text and presses
     * OK. It does not wait for any result, so callers await the tree change themselves.
     */
    private void answer(String text) throws InterruptedException {
        TestHost.await(() -> browser.getChildFragmentManager().findFragmentByTag("EditNewOperateDialogFragment") != null);
        Fragment dialog = browser.getChildFragmentManager().findFragmentByTag("EditNewOperateDialogFragment");
        ((EditText) dialog.requireView().findViewById(R.id.edit_dialog_new_operate_et)).setText(text);
        dialog.requireView().findViewById(R.id.edit_dialog_new_operate_tv_ok).performClick();
    }

    @Test
    public void treeShowsFoldersFirstWithLevelsAndExpandsAndCollapses() throws Exception {
        // Folders come before files at every level.
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
        tap("app");
        assertEquals(List.of("app", "  src", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        tap("src");
        assertEquals(List.of("app", "  src", "    main", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        // Collapsing app hides its whole subtree, including the expanded src and main.
        tap("app");
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
    }

    @Test
    public void copyCutPasteAndDeleteChangeDiskAndTree() throws Exception {
        operate("settings.gradle", R.string.edit_operate_copy);
        // Pasting onto a folder row puts the copy inside that folder, and the original stays where
        // it was.
        operate("app", R.string.edit_operate_paste);
        TestHost.await(() -> tree().contains("  settings.gradle"));
        assertTrue(new File(project, "app/settings.gradle").isFile());
        assertTrue(new File(project, "settings.gradle").isFile());

        // With app expanded, the first "build.gradle" row is app's own file, so this cut moves
        // app/build.gradle into app/src.
        operate("build.gradle", R.string.edit_operate_cut);
        operate("src", R.string.edit_operate_paste);
        TestHost.await(() -> tree().contains("    build.gradle"));
        assertTrue(new File(project, "app/src/build.gradle").isFile());
        assertFalse(new File(project, "app/build.gradle").exists());

        // The first "settings.gradle" row is the copy inside app, so the root file is kept.
        operate("settings.gradle", R.string.edit_operate_delete);
        // Checked with no wait, right after the menu click.
        assertFalse(new File(project, "app/settings.gradle").exists());
        assertFalse(tree().contains("  settings.gradle"));
    }

    @Test
    public void newFileAndFolderIgnoreBlankNamesAndReportExistingOnes() throws Exception {
        operate("app", R.string.edit_operate_new_file);
        // A blank name leaves the tree unchanged. The next answer finds the dialog still there.
        answer("  ");
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
        answer("Notes.txt");
        TestHost.await(() -> tree().contains("  Notes.txt"));
        assertTrue(new File(project, "app/Notes.txt").isFile());

        operate("app", R.string.edit_operate_new_dir);
        answer("libs");
        TestHost.await(() -> tree().contains("  libs"));
        assertTrue(new File(project, "app/libs").isDirectory());
        // The order puts build.gradle before Notes.txt even though 'N' sorts before 'b' in ASCII,
        // so file names are ordered without regard to case. Folders lead: libs, then src.
        assertEquals(List.of("app", "  libs", "  src", "  build.gradle", "  Notes.txt", "build.gradle", "settings.gradle"), tree());

        operate("app", R.string.edit_operate_new_file);
        answer("build.gradle");
        // Creating a name that already exists ends in the failure toast.
        assertEquals(activity.getString(R.string.android_ide_tips_new_file_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void foldingAddingAndDeletingInAFolderKeepTheRowsOfOthers() throws Exception {
        // srcx is made on disk after the launch and appears once app is expanded.
        assertTrue(new File(project, "app/srcx").mkdir());
        tap("app");
        tap("src");
        // The second tap on src collapses it again.
        tap("src");
        assertEquals(List.of("app", "  src", "  srcx", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        tap("src");
        tap("main");
        operate("main", R.string.edit_operate_new_file);
        answer("Notes.txt");
        // Six spaces means level 3, inside main.
        TestHost.await(() -> tree().contains("      Notes.txt"));
        assertEquals(List.of("app", "  src", "    main", "      java", "      AndroidManifest.xml", "      Notes.txt",
                "  srcx", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        // The first "build.gradle" row is app's file, so the new file goes next to it in app. The
        // expected tree that follows shows src collapsed again.
        operate("build.gradle", R.string.edit_operate_new_file);
        answer("z.txt");
        TestHost.await(() -> tree().contains("  z.txt"));
        assertEquals(List.of("app", "  src", "  srcx", "  build.gradle", "  z.txt", "build.gradle", "settings.gradle"), tree());
        tap("src");
        tap("main");
        operate("main", R.string.edit_operate_delete);
        assertFalse(new File(project, "app/src/main").exists());
        // After main is deleted, src is still expanded but empty, and every other row stays in
        // place.
        assertEquals(List.of("app", "  src", "  srcx", "  build.gradle", "  z.txt", "build.gradle", "settings.gradle"), tree());
    }

    /**
     * Returns the first FileCodeFragment among the activity's fragments, or fails with "no tabs".
     */
    private FileCodeFragment files() {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileCodeFragment) return (FileCodeFragment) fragment;
        }
        throw new AssertionError("no tabs");
    }

    private ViewPager2 pager() {
        return activity.findViewById(R.id.edit_fragment_file_code_view_pager);
    }

    /** The editor of the shown page, once the pager has made it. */
    private CodeEditor editor() throws InterruptedException {
        // The pager creates page fragments as they are needed, so this waits until the fragment
        // for the current item exists and has a view.
        FileCodeFragment files = files();
        TestHost.await(() -> files.getFileViewPagerAdapter().fragments.get(pager().getCurrentItem()) != null
                && files.getFileViewPagerAdapter().fragments.get(pager().getCurrentItem()).getView() != null);
        return files.getFileViewPagerAdapter().fragments.get(pager().getCurrentItem()).requireView().findViewById(R.id.edit_fragment_child_file_code_editor);
    }

    private List<String> tabs() {
        List<String> names = new ArrayList<>();
        for (CommonFileModel model : files().getFileList()) names.add(model.getName());
        return names;
    }

    /**
     * Lays the bar out 5000 wide so that every symbol gets a child view, then clicks each child
     * whose label matches, not just the first. It idles the looper afterwards so the insert is
     * applied.
     */
    private void symbol(String label) {
        RecyclerView bar = ((CodeEditConvenienceBottomBar) activity.findViewById(R.id.edit_activity_code_insert_symbol)).getRecyclerView();
        bar.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 5000, 100);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(label)) bar.getChildAt(i).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedFilesOpenInTabsThatSwitch() throws Exception {
        tap("settings.gradle");
        assertEquals(List.of("settings.gradle"), tabs());
        // Opening a file closes the start drawer.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.edit_activity_code_drawer_layout)).isDrawerOpen(GravityCompat.START));
        // The path tip shows the file's full path.
        assertEquals(new File(project, "settings.gradle").getPath(), ((TextView) activity.findViewById(R.id.edit_fragment_file_code_tv_path_tips)).getText().toString());
        assertTrue(editor().getText().toString().contains("rootProject.name = \"Demo\""));
        tap("build.gradle");
        // A newly opened file is added as the last tab, and the pager moves to it.
        assertEquals(List.of("settings.gradle", "build.gradle"), tabs());
        assertEquals(1, pager().getCurrentItem());
        // Tapping a file that is already open reuses its tab and switches back to it.
        tap("settings.gradle");
        assertEquals(List.of("settings.gradle", "build.gradle"), tabs());
        assertEquals(0, pager().getCurrentItem());
    }

    @Test
    public void symbolsLandAtTheCursorAreSavedAndUndoAndRedo() throws Exception {
        tap("settings.gradle");
        File file = new File(project, "settings.gradle");
        // Read before any edit, so it is the baseline for every later comparison.
        String original = new String(Files.readAllBytes(file.toPath()));
        CodeEditor editor = editor();
        symbol("{");
        symbol("TAB");
        // The cursor starts at offset 0, so "{" followed by TAB (four spaces) lands in front of
        // the original text.
        assertEquals("{    " + original, editor.getText().toString());
        assertTrue(activity.findViewById(R.id.edit_activity_code_iv_undo).isEnabled());
        // The edit is saved to disk in the background, so the file is polled until it matches.
        TestHost.await(() -> read(file).equals("{    " + original));
        assertEquals("{    " + original, read(file));
        activity.findViewById(R.id.edit_activity_code_iv_undo).performClick();
        // Undo removes the four TAB spaces in one step and leaves the "{".
        assertEquals("{" + original, editor.getText().toString());
        TestHost.await(() -> read(file).equals("{" + original));
        activity.findViewById(R.id.edit_activity_code_iv_redo).performClick();
        assertEquals("{    " + original, editor.getText().toString());
        // Once the last undone step has been redone, redo is disabled.
        assertFalse(activity.findViewById(R.id.edit_activity_code_iv_redo).isEnabled());
    }

    @Test
    public void openTabsComeBackNextTime() throws Exception {
        tap("settings.gradle");
        tap("build.gradle");
        // The first activity is torn down completely before the second launch.
        controller.pause().stop().destroy();
        // Reloaded from the database so the relaunch gets the stored record rather than the bean
        // from before.
        bean = BusinessDatabaseManager.Companion.getInstance().getDaoSession().getProjectBeanDao().load(bean.getId());
        launch();
        assertEquals(List.of("settings.gradle", "build.gradle"), tabs());
        // Restoring the selected tab happens asynchronously, so the test waits for item 1.
        TestHost.await(() -> pager().getCurrentItem() == 1);
        assertEquals(1, pager().getCurrentItem());
    }

    /**
     * Wraps the checked IOException in an AssertionError so the method can be used inside await
     * conditions.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
