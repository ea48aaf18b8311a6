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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.edit.bean.CommonFileModel;
import com.ellelio.ide.component.edit.fragment.FileBrowserFragment;
import com.ellelio.ide.component.home.bean.ProjectBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class CodeEditActivityTest {
    private CodeEditActivity activity;
    private FileBrowserFragment browser;
    private File project;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        ProjectBean bean = TestHost.createProject("Demo");
        project = new File(bean.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeEditActivity.class).putExtra("data", bean);
        activity = Robolectric.buildActivity(CodeEditActivity.class, intent).setup().get();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileBrowserFragment) browser = (FileBrowserFragment) fragment;
        }
        TestHost.await(() -> !tree().isEmpty());
    }

    /** The tree as shown: each entry indented two spaces a level. */
    private List<String> tree() {
        List<String> rows = new ArrayList<>();
        for (CommonFileModel model : browser.adapter.getData()) {
            rows.add("  ".repeat(model.getLevel()) + model.getName());
        }
        return rows;
    }

    /** The shown rows, laid out anew so that they match the tree. */
    private RecyclerView rows() {
        RecyclerView list = browser.requireView().findViewById(R.id.edit_fragment_file_browser_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    private void tap(String name) throws InterruptedException {
        int before = tree().size();
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.code_editor_tv_title)).getText().toString().equals(name)) {
                row.findViewById(R.id.edit_adapter_file_browser_title_layout).performClick();
                TestHost.await(() -> tree().size() != before);
                return;
            }
        }
        throw new AssertionError(name + " not shown in " + tree());
    }

    private void operate(String name, int operation) {
        RecyclerView list = rows();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.code_editor_tv_title)).getText().toString().equals(name)) {
                row.performLongClick();
                PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                RecyclerView items = popup.getContentView().findViewById(R.id.edit_layout_popup_view_recycler_view);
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

    private void answer(String text) throws InterruptedException {
        TestHost.await(() -> browser.getChildFragmentManager().findFragmentByTag("EditNewOperateDialogFragment") != null);
        Fragment dialog = browser.getChildFragmentManager().findFragmentByTag("EditNewOperateDialogFragment");
        ((EditText) dialog.requireView().findViewById(R.id.edit_dialog_new_operate_et)).setText(text);
        dialog.requireView().findViewById(R.id.edit_dialog_new_operate_tv_ok).performClick();
    }

    @Test
    public void treeShowsFoldersFirstWithLevelsAndExpandsAndCollapses() throws Exception {
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
        tap("app");
        assertEquals(List.of("app", "  src", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        tap("src");
        assertEquals(List.of("app", "  src", "    main", "  build.gradle", "build.gradle", "settings.gradle"), tree());
        tap("app");
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
    }

    @Test
    public void copyCutPasteAndDeleteChangeDiskAndTree() throws Exception {
        operate("settings.gradle", R.string.edit_operate_copy);
        operate("app", R.string.edit_operate_paste);
        TestHost.await(() -> tree().contains("  settings.gradle"));
        assertTrue(new File(project, "app/settings.gradle").isFile());
        assertTrue(new File(project, "settings.gradle").isFile());

        operate("build.gradle", R.string.edit_operate_cut);
        operate("src", R.string.edit_operate_paste);
        TestHost.await(() -> tree().contains("    build.gradle"));
        assertTrue(new File(project, "app/src/build.gradle").isFile());
        assertFalse(new File(project, "app/build.gradle").exists());

        operate("settings.gradle", R.string.edit_operate_delete);
        assertFalse(new File(project, "app/settings.gradle").exists());
        assertFalse(tree().contains("  settings.gradle"));
    }

    @Test
    public void newFileAndFolderIgnoreBlankNamesAndReportExistingOnes() throws Exception {
        operate("app", R.string.edit_operate_new_file);
        answer("  ");
        assertEquals(List.of("app", "build.gradle", "settings.gradle"), tree());
        answer("Notes.txt");
        TestHost.await(() -> tree().contains("  Notes.txt"));
        assertTrue(new File(project, "app/Notes.txt").isFile());

        operate("app", R.string.edit_operate_new_dir);
        answer("libs");
        TestHost.await(() -> tree().contains("  libs"));
        assertTrue(new File(project, "app/libs").isDirectory());

        operate("app", R.string.edit_operate_new_file);
        answer("build.gradle");
        assertEquals(activity.getString(R.string.android_ide_tips_new_file_failed), ShadowToast.getTextOfLatestToast());
    }
}
