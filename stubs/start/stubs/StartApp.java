// The start command (README): launches the manifest's launcher activity under Robolectric against
// the backend stand-in (LocalBackend with the files of stubs/backend), agrees to the first-run
// privacy dialog as a person would, and follows the screens: each one's texts are printed and a
// PNG of it is written under target/start/.
package stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.reslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    int screens;

    @Test
    public void start() throws Exception {
        LocalBackend backend = new LocalBackend().start();
        backend.routeFile("/api/app/config", "app_config.json")
                .routeFile("/api/app/other_config", "other_config.json")
                .routeFile("/api/ad/start", "start_ad.json")
                .routeFile("/ad.png", "ad.png")
                .routeFile("/api/navigate/child", "navigate_child.json")
                .routeFile("/api/component/list", "component_list.json");
        System.out.println("backend stand-in: " + backend.url("/"));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtil.INSTANCE.getSplashNormalPermissions());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> splashClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        System.out.println("launcher: " + splashClass.getName());
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();

        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            show("privacy dialog", privacy.getWindow().getDecorView());
            privacy.findViewById(R.id.btn_privacy_agree).performClick();
            System.out.println("tap: 同意");
        }
        // the splash with the start ad and its countdown
        View skip = splash.findViewById(R.id.splash_adv_ship);
        LocalBackend.idleUntil(() -> skip.getVisibility() == View.VISIBLE || shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        show("splash", splash.getWindow().getDecorView());

        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(splash).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("next screen: " + (next == null ? "none" : next.getComponent().getClassName()));
        if (next != null) {
            try {
                Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity home = Robolectric.buildActivity(nextClass, next).setup().get();
                LocalBackend.idleUntil(() -> false);
                show(nextClass.getSimpleName(), home.getWindow().getDecorView());
            } catch (ClassNotFoundException e) {
                System.out.println("(" + next.getComponent().getClassName() + " is not in the build yet)");
            }
        }
        backend.shutdown();
    }

    void show(String name, View root) throws Exception {
        screens++;
        System.out.println("== screen " + screens + ": " + name);
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + screens + "-" + name.replace(' ', '_') + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + file.getPath());
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof com.fenralia.app.assembly.views.RoundProgressBar) {
            texts.add(((com.fenralia.app.assembly.views.RoundProgressBar) view).getTextContnet());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
