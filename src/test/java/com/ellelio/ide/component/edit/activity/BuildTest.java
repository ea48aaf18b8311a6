/*
 * Drives compiles and Gradle builds of a real project from the code editor screen. setUp prepares
 * the host, puts the file tree in place, creates a project named Demo from the template and opens
 * it in CodeEditActivity. It then registers a Recorder on the default EventBus, which notes every
 * BuildEvent code and whether the pre-build status shows running at that moment. Typing through
 * the symbol bar starts a pre-build, and the tests wait for its two events. The run button and the
 * more menu start builds, and their log dialog is polled until it shows retry or closes.
 */
package com.ellelio.ide.component.edit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellelio.ide.R;
import com.ellelio.ide.component.edit.adapter.EditErrorTipsAdapter;
import com.ellelio.ide.component.edit.bean.BuildErrorTipsBean;
import com.ellelio.ide.component.edit.fragment.EditErrorTipDialogFragment;
import com.ellelio.ide.component.edit.manager.FileLoaderManager;
import com.ellelio.ide.component.edit.widgets.edit_bar.CodeEditConvenienceBottomBar;
import com.ellelio.ide.component.home.bean.ProjectBean;
import com.ellelio.ide.system.event.BuildEvent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestHost;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    private CodeEditActivity activity;
    private File project;
    private File source;
    /**
     * Kept for the whole test so tearDown unregisters the same object setUp registered.
     */
    private final Recorder recorder = new Recorder();

    /** The pre-build events in order, each with whether the status then shows a running pre-build. */
    public class Recorder {
        /**
         * Filled on the main thread by onEvent, which is the thread the tests poll from through
         * TestHost.await.
         */
        public final List<String> codes = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(BuildEvent event) {
            // Running means the toolbar build spinner and the pre-build spinner are visible and
            // the tips icon is gone. Any other mix records the bare code.
            boolean running = activity.findViewById(R.id.edit_activity_code_iv_build_loading).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.edit_layout_prebuild_loading_pb_build_loading).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.edit_layout_prebuild_loading_iv_tips).getVisibility() == View.GONE;
            // Entries read like "50003 running" or "50002".
            codes.add(event.getCode() + (running ? " running" : ""));
        }
    }

    @Before
    public void setUp() throws Exception {
        TestHost.prepare(5000);
        // The file tree goes in first. The project is then made from the template and stored, and
        // its bean is passed to the editor under the "data" extra.
        TestHost.installFilesystem();
        ProjectBean bean = TestHost.createProject("Demo");
        project = new File(bean.getPath());
        source = new File(project, "app/src/main/java/com/example/demo/MainActivity.java");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CodeEditActivity.class).putExtra("data", bean);
        activity = Robolectric.buildActivity(CodeEditActivity.class, intent).setup().get();
        EventBus.getDefault().register(recorder);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(recorder);
    }

    private void breakSource() throws Exception {
        Files.write(source.toPath(), "package com.example.demo;\nclass MainActivity { int x = }\n".getBytes());
    }

    /** Opens the source and types symbol into it, which saves it and starts a pre-build; waits for its result. */
    private void edit(String symbol) throws InterruptedException {
        activity.openFile(FileLoaderManager.Companion.getInstance().createFileModel(source));
        // The symbol bar is laid out 5000 px wide so that every symbol is bound as a child and can
        // be found by its text.
        RecyclerView bar = ((CodeEditConvenienceBottomBar) activity.findViewById(R.id.edit_activity_code_insert_symbol)).getRecyclerView();
        bar.measure(View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 5000, 100);
        // Waits until the editor view exists before any symbol is clicked.
        TestHost.await(() -> activity.findViewById(R.id.edit_fragment_child_file_code_editor) != null);
        // Every child whose text equals symbol is clicked. If none matches, nothing is typed and
        // the wait below gives up after about 30 s.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(symbol)) bar.getChildAt(i).performClick();
        }
        // The tests expect two events per pre-build, so two recorded codes mean it has ended.
        TestHost.await(() -> recorder.codes.size() == 2);
    }

    private static String log(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.base_dialog_build_info_tv_content)).getText().toString();
    }

    private static TextView retry(Dialog dialog) {
        return dialog.findViewById(R.id.base_dialog_build_info_tv_retry);
    }

    /** Starts a build with button and waits for its log dialog to finish or close. */
    private Dialog build(Runnable start) throws InterruptedException {
        start.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Ends when the retry view becomes visible with the dialog left open, or when the dialog
        // closes. The dialog is taken right after start, so start must show it before returning.
        TestHost.await(() -> retry(dialog).getVisibility() == View.VISIBLE || !dialog.isShowing());
        return dialog;
    }

    private void more(String command) {
        activity.findViewById(R.id.edit_activity_code_iv_more).performClick();
        // The shadow application records the latest PopupWindow shown, which is how the menu is
        // found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView items = popup.getContentView().findViewById(R.id.edit_layout_popup_view_recycler_view);
        // measure(0, 0) is UNSPECIFIED both ways, so the list takes its full height and each
        // command gets a bound child to search.
        items.measure(0, 0);
        items.layout(0, 0, 500, 2000);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i).findViewById(R.id.edit_tv_title)).getText().toString().equals(command)) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + command);
    }

    @Test
    public void preBuildOfAGoodProjectSucceeds() throws Exception {
        edit("TAB");
        // Only the first event sees the running status. By the second the spinner is hidden, as
        // the next assertion also checks.
        assertEquals(List.of("50003 running", "50001"), recorder.codes);
        assertEquals(View.GONE, activity.findViewById(R.id.edit_activity_code_iv_build_loading).getVisibility());
        // The class file under the javac intermediates shows the pre-build really compiled the
        // source.
        assertTrue(new File(project, "app/build/intermediates/javac/debug/classes/com/example/demo/MainActivity.class").exists());
    }

    @Test
    public void preBuildOfABrokenProjectListsItsErrors() throws Exception {
        breakSource();
        edit("TAB");
        assertEquals(List.of("50003 running", "50002"), recorder.codes);
        View tips = activity.findViewById(R.id.edit_layout_prebuild_loading_iv_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The tips icon shows the error list as a fragment with this tag. Its adapter holds one
        // entry for the single error in the broken source.
        tips.performClick();
        TestHost.await(() -> activity.getSupportFragmentManager().findFragmentByTag("EditErrorTipDialogFragment") != null);
        EditErrorTipDialogFragment errors = (EditErrorTipDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("EditErrorTipDialogFragment");
        List<BuildErrorTipsBean> messages = errors.editErrorTipsAdapter.getData();
        assertEquals(1, messages.size());
        // The message doubles as the assertion text, so it shows when the check fails. The path is
        // relative to the project root.
        assertTrue(messages.get(0).getMessage(), messages.get(0).getMessage().startsWith("app/src/main/java/com/example/demo/MainActivity.java:2: error: "));
    }

    @Test
    public void undoingASlipEndsInSuccessBecauseEachPreBuildCompilesItsOwnEdit() throws Exception {
        // Typing "{" breaks the compile. Undo then starts a second pre-build, so four codes end
        // the wait, two for each pre-build.
        edit("{");
        assertEquals(List.of("50003 running", "50002"), recorder.codes);
        activity.findViewById(R.id.edit_activity_code_iv_undo).performClick();
        TestHost.await(() -> recorder.codes.size() == 4);
        assertEquals(List.of("50003 running", "50002", "50003 running", "50001"), recorder.codes);
        assertEquals(View.GONE, activity.findViewById(R.id.edit_activity_code_iv_build_loading).getVisibility());
    }

    @Test
    public void runOffersToInstallTheApk() throws Exception {
        Dialog dialog = build(() -> activity.findViewById(R.id.edit_activity_code_iv_run).performClick());
        assertTrue(log(dialog), log(dialog).contains("> Task :app:packageDebug"));
        // After a good run, the log dialog closes and a dialog offering to install the APK takes
        // its place.
        assertFalse(dialog.isShowing());
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.build_success_install_apk),
                ((TextView) install.findViewById(R.id.tv_base_widget_common_dialog_content)).getText().toString());
        ((LinearLayout) install.findViewById(R.id.ll_base_widget_common_dialog_buttons)).getChildAt(1).performClick();
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The intent's data path must name the debug APK file the build just wrote.
        assertTrue(new File(installer.getData().getPath()).isFile());
        assertTrue(installer.getData().getPath().endsWith("app/build/outputs/apk/debug/app-debug.apk"));
    }

    @Test
    public void failedRunKeepsTheLogAndRetries() throws Exception {
        breakSource();
        Dialog dialog = build(() -> activity.findViewById(R.id.edit_activity_code_iv_run).performClick());
        assertTrue(dialog.isShowing());
        assertTrue(log(dialog).contains("FAILED"));
        // A failed package step shows this toast and turns the retry view into a labelled button.
        assertEquals(activity.getString(R.string.package_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(2131689519), retry(dialog).getText().toString());
        // The source is made valid before retrying, so the second build succeeds and the dialog
        // closes by itself.
        Files.write(source.toPath(), "package com.example.demo;\nclass MainActivity {}\n".getBytes());
        retry(dialog).performClick();
        TestHost.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        // The old FAILED output is gone from the log after the retried build.
        assertFalse(log(dialog).contains("FAILED"));
    }

    @Test
    public void moreMenuRunsEachGradleCommand() throws Exception {
        Dialog release = build(() -> more("gradle assembleRelease"));
        // After assembleRelease the dialog stays open with a differently labelled retry view, and
        // clicking it closes the dialog.
        assertEquals(activity.getString(2131689630), retry(release).getText().toString());
        assertEquals("Build successful", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(project, "app/build/outputs/apk/release/app-release.apk").isFile());
        retry(release).performClick();
        assertFalse(release.isShowing());
        build(() -> more("gradle assembleDebug"));
        assertTrue(new File(project, "app/build/outputs/apk/debug/app-debug.apk").isFile());
        // clean has to remove app/build entirely, including the APKs the two builds before it
        // wrote.
        Dialog clean = build(() -> more("gradle clean"));
        assertTrue(log(clean).contains("> Task :app:clean"));
        assertFalse(new File(project, "app/build").exists());
    }
}
