/*
 * Checks registration, password login, a login answer posted on LiveEventBus, logging out,
 * password change, the FAQ list and removing the mine page while its request is pending, all
 * against the per-test stub server. Each test types into fields and clicks views, then polls with
 * waitFor, which advances main looper time. Results are read from the finishing state, the latest
 * toast and the uid and Authorization preferences. passwordLogin and type are shared helpers.
 */
package com.cybebex.bixin.module.self;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cybebex.bixin.R;
import com.cybebex.bixin.module.Screens;
import com.cybebex.bixin.module.self.act.FaqActivity;
import com.cybebex.bixin.module.self.act.LoginActivity;
import com.cybebex.bixin.module.self.act.ModifyPwdAct;
import com.cybebex.bixin.module.self.act.RegisterAct;
import com.cybebex.bixin.module.self.act.SettingActivity;
import com.cybebex.bixin.module.self.adapter.FaqAdapter;
import com.cybebex.bixin.module.self.fragment.SelfFragment;
import com.cybebex.bixin.utils.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in and account settings against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Each test gets its own stub server; the registration test also reads the SMS code back from
     * it through server.get().
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    @Test
    public void registerWithSmsCodeThenLogInWithThatPassword() {
        // a device has an id (sent as the register's deviceToken); the test device has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        RegisterAct reg = Robolectric.setupActivity(RegisterAct.class);
        type(reg, R.id.et_phone_num, "13800000099");
        reg.findViewById(R.id.tv_get_code).performClick();
        // The test does not know the code, so it waits until the stub server has recorded one for
        // this number and then types it.
        waitFor(() -> server.get().sentCode("13800000099") != null);
        type(reg, R.id.et_phoe_code, server.get().sentCode("13800000099"));
        type(reg, R.id.et_pwd1, "abc123");
        type(reg, R.id.et_pwd2, "abc123");
        reg.findViewById(R.id.tv_register).performClick();
        waitFor(reg::isFinishing);

        LoginActivity login = passwordLogin("13800000099", "abc123");
        waitFor(login::isFinishing);
        // A successful login must store a non-empty uid and a Bearer Authorization value.
        assertFalse(PreferenceHelper.getString("uid", "").isEmpty());
        assertTrue(PreferenceHelper.getString("Authorization", "").startsWith("Bearer "));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        LoginActivity login = passwordLogin("13800000000", "wrong1");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After the refusal no uid has been stored.
        assertEquals("", PreferenceHelper.getString("uid", ""));
    }

    @Test
    public void weChatAnswerWithoutAnSmsTryFinishesTheLogin() {
        PreferenceHelper.putString("uid", "1001");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.wx_login).performClick();
        // Posts the login answer directly on the bus without any SMS attempt; the screen must
        // finish on it alone.
        com.jeremyliao.liveeventbus.LiveEventBus.get(com.cybebex.bixin.config.WXLogResultEvent.class)
                .post(new com.cybebex.bixin.config.WXLogResultEvent(true, new com.cybebex.bixin.Wxlog.WxLogBean())); // WeChat's answer
        waitFor(login::isFinishing);
    }

    @Test
    public void logOutClearsTheStoredUser() {
        PreferenceHelper.putString("uid", "1001");
        PreferenceHelper.putString("Authorization", "Bearer x");
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted before the preferences are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceHelper.getString("uid", ""));
        assertEquals("", PreferenceHelper.getString("Authorization", ""));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void changedPasswordMakesTheOldOneFail() {
        PreferenceHelper.putString("uid", "1001");
        ModifyPwdAct modify = Robolectric.setupActivity(ModifyPwdAct.class);
        type(modify, R.id.et_old_pwd, "123456");
        type(modify, R.id.et_new_pwd_1, "654321");
        type(modify, R.id.et_new_pwd_2, "654321");
        modify.findViewById(R.id.change_password).performClick();
        waitFor(modify::isFinishing);

        // After the change, the old password must get the server's refusal toast and the new one
        // must log in; each attempt opens a new login activity.
        passwordLogin("13800000000", "123456");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(passwordLogin("13800000000", "654321")::isFinishing);
    }

    @Test
    public void faqListsTheServersQuestions() {
        FaqActivity faq = Robolectric.setupActivity(FaqActivity.class);
        RecyclerView list = faq.findViewById(R.id.faq_recycler);
        // Waits for the FAQ answer to fill the adapter with three questions, then checks the first
        // title.
        waitFor(() -> ((FaqAdapter) list.getAdapter()).getData().size() == 3);
        assertEquals("如何预约上门服务？", ((FaqAdapter) list.getAdapter()).getData().get(0).getTitle());
    }

    @Test
    public void closingTheMinePageBeforeItsProfileArrivesIsQuiet() throws Exception {
        Screens.login("13800000000");
        Screens.Host host = Robolectric.setupActivity(Screens.Host.class);
        SelfFragment mine = new SelfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow(); // asks for the profile
        // Captures the loading dialog shown for the profile request before the fragment is
        // removed.
        Dialog loading = ShadowDialog.getLatestDialog();
        host.getSupportFragmentManager().beginTransaction().remove(mine).commitNow(); // closed before the answer
        // The dialog must still close after the fragment is gone, without the test failing.
        waitFor(() -> !loading.isShowing());
    }

    static LoginActivity passwordLogin(String mobile, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Switches the screen to password login and ticks the xuanz box before typing and
        // submitting.
        login.findViewById(R.id.pws_login_choose).performClick();
        ((CheckBox) login.findViewById(R.id.xuanz)).setChecked(true);
        type(login, R.id.pwd_login_account, mobile);
        type(login, R.id.password_et, password);
        login.findViewById(R.id.pwd_login_action).performClick();
        // Returns without waiting, so callers choose whether to wait for finishing or for a toast.
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds, each advancing the looper clock by 50 ms so delayed posts also run,
        // then sleeping 50 ms so background answers can arrive: about 10 s in all.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // Checks the condition once more after the last round, so it fails with the latest toast
        // text if the condition was never met.
        assertTrue("not met in 10 s, last toast: " + ShadowToast.getTextOfLatestToast(), condition.getAsBoolean());
    }
}
