/*
 * Starts one activity of the app under Robolectric for Launcher, set up from system properties.
 * launch.activity picks the activity, and an empty value means the manifest's launcher activity.
 * launch.extras adds string extras, and launch.user and launch.shopkeeper sign in from the shop
 * server's data first. After three seconds on the screen's clock, it prints every visible text and
 * draws the window into a PNG at launch.screenshot. The native graphics mode makes that drawing
 * produce real pixels.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telnotix.base.UserSession;
import com.telnotix.base.model.USER;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import shopserver.ShopServer;

/** The launch itself, run by {@link Launcher}; not one of the tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // With no name given, the first activity matching MAIN and LAUNCHER in the app's package
        // is used; get(0) throws when there is none.
        String name = System.getProperty("launch.activity", "");
        if (name.isEmpty()) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
            name = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(intent, 0).get(0).activityInfo.name;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        // k=v pairs; a comma splits only before the next key=, so a value (a JSON route) may hold commas.
        for (String extra : System.getProperty("launch.extras", "").split(",(?=[\\w.]+=)")) {
            // For launch.extras=id=5,route={"a":1,"b":2} the split gives "id=5" and the whole
            // route, because the JSON comma is followed by a quote, not by key=. Each piece splits
            // at its first '='. A piece with no key, including the empty default, is skipped, and
            // every value stays a string.
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        // Both sign-ins happen before the activity is built, so onCreate already sees the session;
        // an empty id matches nobody.
        signIn(System.getProperty("launch.user", ""));
        signInShopkeeper(System.getProperty("launch.shopkeeper", ""));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Let the screen run for 3 s of its clock: its server replies arrive on worker threads and
        // are posted back, its animations play.
        for (int i = 0; i < 30; i++) {
            // Each pass moves the looper clock on 100 ms and runs what is due. The sleep gives
            // worker threads real time to post their replies, which run on the next pass; 30
            // passes make 3 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " ==");
        printTexts(root);
        // createBitmap rejects a width or height of 0, as from a window never laid out, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = System.getProperty("launch.screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** -Dlaunch.user=ID starts signed in as that user of the server stand-in's data/users.json. */
    private static void signIn(String id) throws Exception {
        // The server object is only read for its data, not started. If several users share the id,
        // the last one wins.
        for (JsonElement element : new ShopServer().data("users").getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (!id.isEmpty() && id.equals(ShopServer.string(user, "id"))) {
                PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "userInfo", "sid", ShopServer.string(user, "sid"));
                new UserSession(RuntimeEnvironment.getApplication()).setUser(USER.fromJson(new JSONObject(user.toString())));
            }
        }
    }

    /**
     * -Dlaunch.shopkeeper=UID starts with the session, name and permissions of that shopkeeper of
     * the server stand-in's data/shopkeeper.json in the sk_userInfo preferences.
     */
    public static void signInShopkeeper(String uid) {
        for (JsonElement element : new ShopServer().data("shopkeeper").getAsJsonArray("admins")) {
            JsonObject admin = element.getAsJsonObject();
            if (!uid.isEmpty() && uid.equals(ShopServer.string(admin, "uid"))) {
                Application app = RuntimeEnvironment.getApplication();
                PreferenceUtils.putString(app, "sk_userInfo", "uid", uid);
                PreferenceUtils.putString(app, "sk_userInfo", "sid", ShopServer.string(admin, "sid"));
                PreferenceUtils.putString(app, "sk_userInfo", "uname", ShopServer.string(admin, "name"));
                // The permissions are stored as the JSON text of the element, so an array keeps
                // its brackets.
                PreferenceUtils.putString(app, "sk_userInfo", "user_permission", admin.get("user_permission").toString());
            }
        }
    }

    /**
     * Walks the tree depth-first in child order; an invisible or gone view hides its whole
     * subtree, and empty texts are not printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
