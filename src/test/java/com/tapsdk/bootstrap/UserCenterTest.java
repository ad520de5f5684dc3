/*
 * Opens the user center dialog from TapBootstrapImpl on the Robolectric activity and checks its
 * texts, its close and logout buttons, and the language it picks. openUserCenter finds the
 * DialogFragment by the tag "UserCenter" and returns its view, or null when nothing was added;
 * that null is how the before-init test sees that no dialog opened. The language follows
 * setPreferredLanguage when one is set, and otherwise the region.
 */
package com.tapsdk.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.tds.common.localize.LocalizeManager;

import org.junit.Test;


public class UserCenterTest extends BootstrapTestBase {

    private View openUserCenter(TapBootstrapImpl impl) {
        impl.openUserCenter(activity);
        settle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("UserCenter");
        // Null both when no fragment has the tag and when it exists but is not added, so callers
        // can assert that nothing opened.
        return dialog == null || !dialog.isAdded() ? null : dialog.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void userCenterShowsTheUserInThePickedLanguageAndLogsOut() {
        TapBootstrapImpl impl = initialized(1);
        login(impl);
        LogoutRecorder logouts = new LogoutRecorder();
        TapBootstrap.registerUserStatusChangeListener(logouts);
        TapBootstrap.setPreferredLanguage(LocalizeManager.LANG_EN);
        View view = openUserCenter(impl);
        // The name appears only after the user request returns, so the test waits for it. The
        // logout label is static and is read at once.
        await(() -> text(view, R.id.userNameTextView).equals("Ada"));
        assertEquals("Log out", text(view, R.id.logoutImageView));
        view.findViewById(R.id.closeWindowImageView).performClick();
        settle();
        assertNull(activity.getFragmentManager().findFragmentByTag("UserCenter"));

        TapBootstrap.setPreferredLanguage(LocalizeManager.LANG_ZH_HANS);
        View chinese = openUserCenter(impl);
        assertEquals("退出登录", text(chinese, R.id.logoutImageView));
        // Logout from the dialog must clear the token synchronously, and must notify the
        // registered listener with code 0.
        chinese.findViewById(R.id.logoutImageView).performClick();
        assertNull(impl.getCurrentToken());
        assertEquals(0, logouts.get(0).code);
    }

    @Test
    public void noUserCenterBeforeInit() {
        assertNull(openUserCenter(new TapBootstrapImpl()));
    }

    @Test
    public void regionOneDefaultsToChineseAndRegionTwoToEnglish() {
        // With -1 as the preference, the test expects the region alone to pick the language:
        // region 1 gives Chinese and region 2 gives English.
        TapBootstrap.setPreferredLanguage(-1);
        assertEquals("退出登录", text(openUserCenter(initialized(1)), R.id.logoutImageView));
        // A new activity for the second dialog, because the first dialog is still shown on the old
        // activity under the same tag.
        activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        assertEquals("Log out", text(openUserCenter(initialized(2)), R.id.logoutImageView));
    }
}
