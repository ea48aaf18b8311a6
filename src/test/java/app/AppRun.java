/*
 * Drives the app end to end under Robolectric and prints the visible text of each screen and
 * dialog as a user reaches it. A local DownloadServer serves a file tree, and its URL is stored in
 * the settings before StartActivity starts. The run then grants storage, answers the download
 * dialog and waits for the start screen to finish. It follows the started intent to HomeActivity,
 * creates a project through the floating menu and its dialog, opens the project in
 * CodeEditActivity and runs a build. The show helpers walk view trees, next turns the last started
 * intent into a set-up activity, and TestHost.await pumps the main looper between steps.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellelio.ide.R;
import com.ellelio.ide.base.permission.PermissionsProxyFragment;
import com.ellelio.ide.component.edit.activity.CodeEditActivity;
import com.ellelio.ide.component.home.activity.HomeActivity;
import com.ellelio.ide.component.start.activity.StartActivity;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.SpUtils;
import server.DownloadServer;

/**
 * The app started under Robolectric from its launcher activity, with the stand-ins on this machine,
 * as a user goes through it: it prints what each screen shows. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * Collects, depth-first in child order, the text of every TextView whose text is not empty. A
     * view that is not VISIBLE is skipped with its whole subtree, so INVISIBLE and GONE parts of a
     * screen print nothing. Buttons and EditTexts count too, since both extend TextView.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void show(String screen, View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        // Joins the texts with " | " and turns line breaks into " / ", so each screen prints as
        // one line: texts "a" and "b\nc" on StartActivity give [StartActivity] a | b / c.
        System.out.println("[" + screen + "] " + String.join(" | ", out).replace("\n", " / "));
    }

    private static void show(Activity activity) {
        show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static Dialog dialog(String name) {
        // Takes whichever dialog Robolectric saw shown last, so it has to be called right after
        // the step that opens the wanted dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        show(name, dialog.getWindow().getDecorView());
        return dialog;
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // The next started intent is taken off the shadow's queue, so each start can be followed
        // only once. If nothing was started the intent is null and the line after throws. setup()
        // then creates, starts, resumes and shows the activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("-> " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        // The free space is given in MB, and TestHost.prepare turns it into StatFs blocks for the
        // app's files folder.
        TestHost.prepare(5000);
        try (DownloadServer server = new DownloadServer(new File("stubs/filesystem"))) {
            // Stored with commit(), which writes synchronously, before StartActivity is built.
            SpUtils.getInstance().prefs.edit().putString("key_server_url", server.baseUrl).commit();
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            show(start);
            System.out.println("(the system asks for storage access; the user allows it)");
            // Granting in the shadow calls nothing in the app, so the grant result is then handed
            // by hand to the fragment tagged PermissionChecker.
            shadowOf(start.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ((PermissionsProxyFragment) start.getSupportFragmentManager().findFragmentByTag("PermissionChecker"))
                    .onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            // The second child of the dialog's button row is clicked, after which the start screen
            // is expected to finish by itself.
            Dialog ask = dialog("download dialog");
            ((LinearLayout) ask.findViewById(R.id.ll_base_widget_common_dialog_buttons)).getChildAt(1).performClick();
            show(start);
            // Pumps the main looper until the start screen finishes, for up to 1200 rounds of 25
            // ms. If it never finishes, the run goes on and next() finds no intent.
            TestHost.await(start::isFinishing);
            show(start);
            System.out.println("(the file system is in place; the start screen opens the home screen)");

            HomeActivity home = next(start, HomeActivity.class);
            // findViewById stays null until the home content is inflated, so the wait needs both a
            // live activity and that view.
            TestHost.await(() -> false == home.isFinishing() && home.findViewById(R.id.home_activity_empty_tv) != null);
            show(home);
            ((FloatingActionMenu) home.findViewById(R.id.home_activity_fb)).open(false);
            // Moves the main looper's clock on by a second, so posts the menu delays run before
            // the screen is printed.
            shadowOf(home.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            show(home);
            home.findViewById(R.id.home_activity_menu_fb_create).performClick();
            Dialog create = dialog("create dialog");
            ((EditText) create.findViewById(R.id.home_dialog_et_name)).setText("Hello");
            ((EditText) create.findViewById(R.id.home_dialog_et_package_name)).setText("com.example.hello");
            create.findViewById(R.id.home_dialog_bt_create).performClick();
            // A project_name view exists only once a project row is listed, so its presence ends
            // the wait.
            TestHost.await(() -> home.findViewById(R.id.project_name) != null);
            show(home);

            ((ViewGroup) home.findViewById(R.id.home_activity_rv_project)).getChildAt(0).performClick();
            // Clicking the first project row starts the editor with an intent the home screen
            // builds, and next() follows that intent.
            CodeEditActivity editor = next(home, CodeEditActivity.class);
            TestHost.await(() -> editor.findViewById(R.id.code_editor_tv_title) != null);
            show(editor);
            show("file tree", editor.findViewById(R.id.edit_activity_code_fragment_file));
            // Run shows a build log dialog. It is taken as the latest dialog right away, and the
            // wait lasts until it closes.
            editor.findViewById(R.id.edit_activity_code_iv_run).performClick();
            Dialog build = ShadowDialog.getLatestDialog();
            TestHost.await(() -> !build.isShowing());
            show("build log", build.getWindow().getDecorView().findViewById(R.id.base_dialog_build_info_tv_content));
            // Whatever dialog the editor shows after the log closes is printed.
            dialog("after the build");
        }
    }
}
