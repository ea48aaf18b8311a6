/*
 * Tests the editor's search dialog, which setUp opens through the search button after adding an
 * "ignored" folder that .gitignore excludes. Each test builds the index with the dialog's button,
 * picks content or file-name mode with the radio buttons, and starts a search with the keyboard
 * search action. The dialog reports its state in its title (no index, no text, index ready), and
 * the tests read it there. find puts a placeholder SearchBean in the adapter and waits until a
 * search result replaces it, so an empty result also ends the wait.
 */
package com.ellelio.ide.component.edit.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.edit.activity.CodeEditActivity;
import com.ellelio.ide.component.edit.bean.SearchBean;
import com.ellelio.ide.component.home.bean.ProjectBean;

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

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class EditSearchDialogFragmentTest {
    private CodeEditActivity activity;
    private EditSearchDialogFragment search;
    private File project;

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        ProjectBean bean = TestHost.createProject("Demo");
        project = new File(bean.getPath());
        new File(project, "ignored").mkdirs();
        // The file contains "Demo", so a content search would list it if .gitignore were not
        // applied.
        Files.write(new File(project, "ignored/Secret.java").toPath(), "class Secret { String s = \"Demo\"; }".getBytes());
        Files.write(new File(project, ".gitignore").toPath(), "/ignored\n".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeEditActivity.class).putExtra("data", bean);
        activity = Robolectric.buildActivity(CodeEditActivity.class, intent).setup().get();
        activity.findViewById(R.id.edit_activity_code_iv_search).performClick();
        // The dialog is looked up with its class name as the tag.
        search = (EditSearchDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(EditSearchDialogFragment.class.getName());
    }

    private String title() {
        return ((TextView) search.requireView().findViewById(R.id.edit_search_dialog_tv_title)).getText().toString();
    }

    private void index() throws InterruptedException {
        search.requireView().findViewById(R.id.edit_search_dialog_bt_index).performClick();
        String ready = activity.getString(R.string.search_index_ready);
        // Indexing runs in the background; the ready title marks the point where it has finished.
        TestHost.await(() -> ready.equals(title()));
    }

    /** Searches text in content or file names and waits for the shown hits. */
    private List<SearchBean> find(String text, boolean content) throws InterruptedException {
        ((RadioButton) search.requireView().findViewById(content ? R.id.edit_search_dialog_radio_bt_content : R.id.edit_search_dialog_radio_bt_file)).setChecked(true);
        EditText input = search.requireView().findViewById(R.id.edit_search_dialog_et_input);
        input.setText(text);
        SearchBean pending = new SearchBean();
        search.getAdapter().setList(List.of(pending));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestHost.await(() -> !search.getAdapter().getData().contains(pending));
        return new ArrayList<>(search.getAdapter().getData());
    }

    private List<String> names(List<SearchBean> hits) {
        List<String> names = new ArrayList<>();
        // Hit names are full paths, so the project path and one separator are cut off, and the
        // list is sorted so the comparison does not depend on hit order.
        for (SearchBean hit : hits) names.add(hit.getName().substring(project.getPath().length() + 1));
        names.sort(null);
        return names;
    }

    @Test
    public void searchingNeedsATextAndAnIndex() throws Exception {
        assertEquals(activity.getString(R.string.search_no_index), title());
        find("Demo", true);
        // Searching before any index exists leaves the no-index title in place.
        assertEquals(activity.getString(R.string.search_no_index), title());
        index();
        // A blank query gives no hits and sets the no-text title.
        assertTrue(find(" ", true).isEmpty());
        assertEquals(activity.getString(R.string.search_no_text), title());
    }

    @Test
    public void findsContentWithHighlightsAndNamesButNotIgnoredFiles() throws Exception {
        index();
        List<SearchBean> hits = find("Demo", true);
        assertEquals(List.of("app/src/main/AndroidManifest.xml", "app/src/main/java/com/example/demo/MainActivity.java"), names(hits));
        // Each content hit wraps the matched word in <B> tags.
        for (SearchBean hit : hits) assertTrue(hit.getContent(), hit.getContent().contains("<B>Demo</B>"));
        // The lowercase "mainact" finds MainActivity.java, so name matching ignores case.
        assertEquals(List.of("app/src/main/java/com/example/demo/MainActivity.java"), names(find("mainact", false)));

        search.getAdapter().setList(hits);
        androidx.recyclerview.widget.RecyclerView list = search.requireView().findViewById(R.id.edit_search_dialog_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Clicking the second row opens that file in the editor, and the path tip then shows the
        // hit's full path.
        list.getChildAt(1).performClick();
        TextView path = activity.findViewById(R.id.edit_fragment_file_code_tv_path_tips);
        assertEquals(hits.get(1).getName(), path.getText().toString());
    }

    @Test
    public void rebuildingTheIndexReplacesIt() throws Exception {
        index();
        Files.write(new File(project, "app/src/main/java/com/example/demo/MainActivity.java").toPath(), "class MainActivity { String word = \"Other\"; }".getBytes());
        // After the rewrite, the second index run must drop the old content of MainActivity.java,
        // as the next two searches confirm.
        index();
        assertEquals(List.of("app/src/main/AndroidManifest.xml"), names(find("Demo", true)));
        assertEquals(List.of("app/src/main/java/com/example/demo/MainActivity.java"), names(find("Other", true)));
    }
}
