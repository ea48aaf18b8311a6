package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ellelio.ide.component.database.greendao.BusinessDatabaseManager;
import com.ellelio.ide.component.home.bean.ProjectBean;
import com.ellelio.ide.system.BusinessSystemManager;
import com.ellelio.ide.system.utils.ProjectCreator;

import kotlin.Unit;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import app.base.CrashHandler;
import app.util.SpUtils;

/**
 * What a test sets up on this machine: the busybox the app ships (Debian's, copied into the native
 * library folder), free space, fresh app-wide managers, settings and event bus for the new app
 * (the old bus may wait on a main-looper message that the last test dropped), and waiting for work
 * that ends on the main looper.
 */
public final class TestHost {
    private static final Map<Class<?>, Object> INITIALIZERS = new HashMap<>();

    public static Application prepare(long freeMb) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance.defaultHandler);
        Application app = RuntimeEnvironment.getApplication();
        File lib = new File(app.getFilesDir().getParentFile(), "lib");
        lib.mkdirs();
        Files.copy(new File("/bin/busybox").toPath(), new File(lib, "libbusybox.so").toPath(), StandardCopyOption.REPLACE_EXISTING);
        new File(lib, "libbusybox.so").setExecutable(true);
        app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 100, (int) (freeMb * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE));
        SpUtils.instances.clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        reset(BusinessSystemManager.class);
        reset(BusinessDatabaseManager.class);
        return app;
    }

    /**
     * Drops the process-wide instance, so the next use makes one for this test's app folder; the
     * lazy's initializer, which it clears once used, is kept from the first call.
     */
    private static void reset(Class<?> owner) throws Exception {
        Field field = owner.getDeclaredField("instance$delegate");
        field.setAccessible(true);
        Object lazy = field.get(null);
        if (owner == BusinessDatabaseManager.class && ((kotlin.Lazy<?>) lazy).isInitialized()) {
            BusinessDatabaseManager.Companion.getInstance().getDaoSession().getDatabase().close();
        }
        Field initializer = lazy.getClass().getDeclaredField("initializer");
        initializer.setAccessible(true);
        INITIALIZERS.putIfAbsent(owner, initializer.get(lazy));
        initializer.set(lazy, INITIALIZERS.get(owner));
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null));
    }

    /** Puts the project assets (the template, gradle.properties) where the set-up copies them. */
    public static void installProjectAssets() {
        BusinessSystemManager manager = BusinessSystemManager.Companion.getInstance();
        manager.getFilesystemManager().copyAssets("project", manager.getFilesystemManager().getSupportDirectory("0"), true);
    }

    /** The file system as the set-up extracts it: the stand-in tree with its gradle. */
    public static void installFilesystem() throws Exception {
        File root = new File(BusinessSystemManager.Companion.getInstance().getUlaFiles().getRootDir(), "0");
        root.mkdirs();
        Process copy = new ProcessBuilder("cp", "-a", "stubs/filesystem/.", root.getPath()).inheritIO().start();
        if (copy.waitFor() != 0) throw new AssertionError("cp failed");
    }

    /** A project made from the template, stored, as the home screen's create makes it. */
    public static ProjectBean createProject(String name) {
        installProjectAssets();
        BusinessSystemManager manager = BusinessSystemManager.Companion.getInstance();
        new ProjectCreator(manager.getBusyboxExecutor(), manager.getUlaFiles()).create(name, "com.example.demo", 0, line -> Unit.INSTANCE);
        ProjectBean bean = new ProjectBean(null, name, new File(manager.getUlaFiles().getProjectsRootDir(), name).getPath(), 1, 1, null);
        BusinessDatabaseManager.Companion.getInstance().insertProject(bean);
        return bean;
    }

    /** Runs the main looper until done, for 30 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
