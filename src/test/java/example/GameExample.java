/*
 * Runs one whole sample session twice: first through the static TapBootstrap calls, then through
 * TapBootstrapServiceImpl as an engine bridge would. Every outcome goes through print, which
 * writes to stdout and appends to printed. step runs one call and waits until printed grows, so
 * each asynchronous call finishes before the next starts. GameActivity registers the listeners and
 * starts init in onCreate, so building it with Robolectric begins the session; run then waits for
 * isInitialized.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import com.tapsdk.bootstrap.BootstrapTestBase;
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TapLoginResultListener;
import com.tapsdk.bootstrap.account.TapUserStatusChangedListener;
import com.tapsdk.bootstrap.account.entities.TapUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.tapsdk.bootstrap.wrapper.TapBootstrapServiceImpl;
import com.tds.common.entities.AccessToken;
import com.tds.common.entities.TapConfig;
import com.tds.common.localize.LocalizeManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example: a game and an engine bridge using the library, against the stand-in server that
 * BootstrapTestBase starts. It prints what comes back and asserts nothing.
 * Run: mvn -q test -Dtest=GameExample
 */
public class GameExample extends BootstrapTestBase {
    /**
     * Appended to from callbacks that may run on other threads, hence a thread-safe list. step
     * compares its size before and after each call.
     */
    static final List<String> printed = new CopyOnWriteArrayList<>();

    static void print(String line) {
        System.out.println(line);
        printed.add(line);
    }

    /**
     * Turns any callback result into one printed line. A TapUser is printed as its JSON, other
     * data through string concatenation, and a failure as the error's JSON.
     */
    static <T> Callback<T> printing(final String what) {
        return new Callback<T>() {
            @Override
            public void onSuccess(T data) {
                print("[game] " + what + ": " + (data instanceof TapUser ? ((TapUser) data).toJSON() : data));
            }

            @Override
            public void onFail(TapError error) {
                print("[game] " + what + " failed: " + error.toJSON());
            }
        };
    }

    /** The game's Activity: it initializes the SDK and listens for logins and logouts. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            TapBootstrap.registerLoginResultListener(new TapLoginResultListener() {
                @Override
                public void loginSuccess(AccessToken accessToken) {
                    print("[game] login success, token: " + accessToken.toJSON());
                }

                @Override
                public void loginFail(TapError error) {
                    print("[game] login failed: " + error.toJSON());
                }

                @Override
                public void loginCancel() {
                    print("[game] login cancelled");
                }
            });
            TapBootstrap.registerUserStatusChangeListener(new TapUserStatusChangedListener() {
                @Override
                public void onLogout(TapError error) {
                    print("[game] logged out: " + error.toJSON());
                }

                // Bind events play no part in this example, so they are ignored.
                @Override
                public void onBind(TapError error) {
                }
            });
            // Init starts only after both listeners are registered, so the session's login and
            // logout results reach them.
            TapBootstrap.init(this, new TapConfig.Builder().withAppContext(this).withClientId("example-client")
                    .withClientSecret("example-secret").withRegionType(2).build());
        }
    }

    /**
     * Waits until at least one new line is printed. A call that never prints leaves the wait
     * unmet. A call that prints several lines lets the next step begin after its first line.
     */
    private void step(Runnable call) {
        int before = printed.size();
        call.run();
        await(() -> printed.size() > before);
    }

    @Test
    public void run() {
        final Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        await(TapBootstrap::isInitialized);
        print("[game] initialized: " + TapBootstrap.isInitialized());
        // This step's line comes from the login listener registered in GameActivity, since
        // TapBootstrap.login takes no callback.
        step(() -> TapBootstrap.login(game, 0, "basic_info", "email"));
        print("[game] current token: " + TapBootstrap.getCurrentToken().toJSON());
        step(() -> TapBootstrap.getUser(printing("user")));
        step(() -> TapBootstrap.getUserDetails(printing("user details")));
        step(() -> TapBootstrap.getTestQualification(printing("test qualification")));
        // setPreferredLanguage prints nothing, so it runs outside step, with a print of its own.
        TapBootstrap.setPreferredLanguage(LocalizeManager.LANG_EN);
        print("[game] preferred language set to " + LocalizeManager.LANG_EN);
        step(TapBootstrap::logout);

        TapBootstrapServiceImpl bridge = new TapBootstrapServiceImpl();
        // The bridge listeners receive JSON strings instead of objects. They are registered before
        // the bridge login so that its result is printed.
        bridge.registerLoginResultListener(result -> print("[bridge] login: " + result));
        bridge.registerUserStatusChangedListener(result -> print("[bridge] user status: " + result));
        // The bridge takes the permissions as a String array instead of varargs.
        step(() -> bridge.login(game, 0, new String[]{"basic_info", "email"}));
        step(() -> bridge.getCurrentToken(result -> print("[bridge] current token: " + result)));
        step(() -> bridge.getUser(result -> print("[bridge] user: " + result)));
        step(() -> bridge.getTestQualification(result -> print("[bridge] test qualification: " + result)));
        step(bridge::logout);
    }
}
