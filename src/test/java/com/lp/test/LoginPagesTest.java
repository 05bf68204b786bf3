/*
 * Walks each login-related page of the SDK through its UI: typing into fields by view name,
 * clicking through Host, and waiting on toasts, dialogs or the engine's onloginend. Accounts the
 * server should know are added with addAccount before launch, and accounts the SDK should remember
 * are written straight into AccountDao, so each test sets up both sides. Pages reached through the
 * login flow are taken with Host.nextOf, while pages tested on their own are opened directly with
 * an empty Intent. The last saved user in AccountDao is the usual proof that a login, register,
 * bind or password change completed.
 */
package com.lp.test;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.lp.database.AccountDao;
import com.lp.fgshxa.activity.login.LPAccountBindingActivity;
import com.lp.fgshxa.activity.login.LPAccountManageActivity;
import com.lp.fgshxa.activity.login.LPLoginActivity;
import com.lp.fgshxa.activity.login.LPLoginSwitchActivity;
import com.lp.fgshxa.activity.login.LPPlatformLoginActivity;
import com.lp.fgshxa.activity.login.LPPrivacyPolicyActivity;
import com.lp.fgshxa.activity.login.LPRegisterActivity;
import com.lp.fgshxa.activity.login.LPRetrievePasswordActivity;
import com.lp.fgshxa.activity.login.LPSdkLoginActivity;
import com.lp.fgshxa.bean.LPUserInfo;
import com.lp.stub.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login pages, each control reaching its requester against the server stand-in. */
public class LoginPagesTest extends AppTestBase {

    private static void type(android.app.Activity page, String view, String text) {
        Host.<EditText>view(page, view).setText(text);
    }

    /**
     * Polls until the latest toast has exactly this text; an earlier toast with other text does
     * not end the wait.
     */
    private static void awaitToast(String text) throws Exception {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void awaitDialog(String message) throws Exception {
        // The dialog is null-checked first because it may not be showing yet when polling starts.
        Host.await(() -> Host.dialog() != null && shadowOf(Host.dialog()).getMessage().toString().equals(message));
    }

    @Test
    public void accountLoginSignsInAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Host.server.addAccount("alice01", "secret1", "alice@mail.com");
        launch();
        Host.click(loginPage(), "lp_login_activity_login_pt");
        LPPlatformLoginActivity page = Host.nextOf(LPPlatformLoginActivity.class);
        type(page, "lp_platform_login_activity_account", "alice01");
        type(page, "lp_platform_login_activity_psw", "wrong12");
        Host.click(page, "lp_platform_login_activity_login");
        // A wrong password brings back the server's own message as a toast.
        awaitToast("Wrong password");

        type(page, "lp_platform_login_activity_psw", "secret1");
        Host.click(page, "lp_platform_login_activity_login");
        // The retry on the same page signs in: the engine gets onloginend, the account becomes the
        // last user and the page finishes.
        engineReceived("onloginend");
        assertEquals("alice01", AccountDao.getInstance().getLastUser().getName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void anEmptyAccountIsStoppedBeforeAnyRequest() throws Exception {
        launch();
        LPPlatformLoginActivity page = open(LPPlatformLoginActivity.class, new Intent());
        // Comparing the server call count before and after the click shows the empty-account check
        // stops the login with no request sent.
        int calls = Host.server.calls.size();
        Host.click(page, "lp_platform_login_activity_login");
        assertEquals("Please enter your account.", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, Host.server.calls.size());
    }

    @Test
    public void facebookLoginSignsInTheFacebookUser() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_login_facebook");
        engineReceived("onloginend");
        LPUserInfo user = AccountDao.getInstance().getLastUser();
        assertEquals("FB Player", user.getName());
        assertEquals("FB", user.getType());
    }

    @Test
    public void registerNeedsTheRulesAgreedThenSignsIn() throws Exception {
        launch();
        game.login();
        LPRegisterActivity page = open(LPRegisterActivity.class, new Intent());
        type(page, "lp_register_activity_account", "newbie77");
        type(page, "lp_register_activity_psw", "pass777");
        type(page, "lp_register_activity_repsw", "pass777");
        type(page, "lp_register_activity_email", "newbie@mail.com");
        Host.click(page, "lp_register_activity_register");
        // With the terms box unchecked, the register click stops at a toast. Checking the box lets
        // the same filled form go through.
        assertEquals("Please agree to the terms.", ShadowToast.getTextOfLatestToast());

        Host.<CheckBox>view(page, "lp_register_activity_chk_agree").setChecked(true);
        Host.click(page, "lp_register_activity_register");
        engineReceived("onloginend");
        assertEquals("newbie77", AccountDao.getInstance().getLastUser().getName());
    }

    @Test
    public void retrievePasswordShowsTheServersAnswer() throws Exception {
        Host.server.addAccount("forgetful", "secret1", "fred@mail.com");
        launch();
        LPRetrievePasswordActivity page = open(LPRetrievePasswordActivity.class, new Intent());
        type(page, "lp_retrieve_password_activity_account", "forgetful");
        type(page, "lp_retrieve_password_activity_email", "fred@mail.com");
        Host.click(page, "lp_retrieve_password_activity_getpassword");
        awaitToast("A new password was sent to fred@mail.com");
    }

    @Test
    public void switchPageListsSavedAccountsLogsInWithTheChosenAndDeletes() throws Exception {
        Host.server.addAccount("saved01", "secret1", "sam1@mail.com");
        Host.server.addAccount("saved02", "secret2", "sam2@mail.com");
        Host.server.addAccount("saved03", "secret3", "sam3@mail.com");
        launch();
        // These rows are written after launch. saved03, written last and with the largest fourth
        // field, is the account shown first on the switch page.
        AccountDao.getInstance().replaceUser(new LPUserInfo("saved01", "secret1", "PT", "1000"));
        AccountDao.getInstance().replaceUser(new LPUserInfo("saved02", "secret2", "PT", "2000"));
        AccountDao.getInstance().replaceUser(new LPUserInfo("saved03", "secret3", "PT", "3000"));
        game.login();
        Host.nextOf(LPSdkLoginActivity.class);
        // Pressing the positive button of the dialog from LPSdkLoginActivity leads to the switch
        // page.
        Host.press(DialogInterface.BUTTON_POSITIVE);
        LPLoginSwitchActivity page = Host.nextOf(LPLoginSwitchActivity.class);
        TextView shown = Host.view(page, "lp_login_switch_activity_user");
        assertEquals("saved03", shown.getText().toString());

        Host.click(page, "lp_login_switch_activity_user");
        PopupWindow pop = shadowOf(Host.app()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView();
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is built through the adapter and its delete button clicked. The confirm dialog
        // must be accepted before the row is removed.
        list.getAdapter().getView(0, null, list).findViewById(Host.app().getResources()
                .getIdentifier("lp_login_switch_activity_pop_del", "id", Host.app().getPackageName())).performClick();
        Host.press(DialogInterface.BUTTON_POSITIVE);
        // After saved03 is deleted, both the list and AccountDao hold two rows, and the shown
        // account moves to saved02.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, AccountDao.getInstance().getAllUsers().size());
        assertEquals("saved02", shown.getText().toString());

        Host.click(page, "lp_login_switch_activity_enter");
        engineReceived("onloginend");
        // Entering logs in saved02 through the normal login request, which the server's call log
        // confirms.
        assertTrue(Host.server.calls.stream().anyMatch(c -> c.startsWith("/login/userLogin.do")));
        assertEquals("saved02", AccountDao.getInstance().getLastUser().getName());

        // Once saved03 is gone, row 1 is saved01. Clicking it logs that account in, and the wait
        // ends when it becomes the last user.
        list.getAdapter().getView(1, null, list).performClick();
        Host.await(() -> "saved01".equals(AccountDao.getInstance().getLastUser().getName()));
    }

    @Test
    public void accountManageBindsTheGuestAccount() throws Exception {
        launch();
        LPAccountManageActivity manage = open(LPAccountManageActivity.class, new Intent());
        Host.click(manage, "lp_account_manage_activity_guest_binding");
        LPAccountBindingActivity page = Host.nextOf(LPAccountBindingActivity.class);
        // This waits for the form group to be visible before typing into it.
        Host.await(() -> Host.view(page, "lp_account_binding_activity_group").isShown());
        type(page, "lp_account_binding_activity_account", "bound01");
        type(page, "lp_account_binding_activity_psw", "bound123");
        type(page, "lp_account_binding_activity_repsw", "bound123");
        type(page, "lp_account_binding_activity_email", "bob@mail.com");
        Host.click(page, "lp_account_binding_activity_enter");
        awaitDialog("Account bound01 is bound");
        assertEquals("bound01", AccountDao.getInstance().getLastUser().getName());
    }

    @Test
    public void accountManageBindsTheFacebookAccount() throws Exception {
        launch();
        LPAccountManageActivity manage = open(LPAccountManageActivity.class, new Intent());
        Host.click(manage, "lp_account_manage_activity_facebook_binding");
        LPAccountBindingActivity page = Host.nextOf(LPAccountBindingActivity.class);
        // Either the form or the warning may end up showing, so the test only checks that the
        // Facebook login request was sent.
        Host.await(() -> Host.view(page, "lp_account_binding_activity_group").isShown()
                || Host.view(page, "lp_account_binding_activity_warn").isShown());
        assertTrue(Host.server.calls.stream().anyMatch(c -> c.startsWith("/port/fbuserLoginForMobile.do")));
    }

    @Test
    public void accountManageChangesThePassword() throws Exception {
        Host.server.addAccount("changer", "oldpass1", "carl@mail.com");
        launch();
        LPAccountManageActivity manage = open(LPAccountManageActivity.class, new Intent());
        Host.click(manage, "lp_account_manage_activity_update_psw");
        LPAccountBindingActivity page = Host.nextOf(LPAccountBindingActivity.class);
        type(page, "lp_account_binding_activity_account", "changer");
        type(page, "lp_account_binding_activity_old_psw", "oldpass1");
        type(page, "lp_account_binding_activity_psw", "newpass1");
        type(page, "lp_account_binding_activity_repsw", "newpass1");
        Host.click(page, "lp_account_binding_activity_enter");
        awaitDialog("Password changed");
        // Accepting the dialog closes the page, and the saved user's password is now the new one.
        Host.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        assertEquals("newpass1", AccountDao.getInstance().getLastUser().getPwd());
    }

    @Test
    public void privacyPolicyPageLoadsThePolicyForThisGame() throws Exception {
        launch();
        Host.click(loginPage(), "lp_login_activity_yszc");
        LPPrivacyPolicyActivity page = Host.nextOf(LPPrivacyPolicyActivity.class);
        WebView web = Host.view(page, "lp_privacy_policy_activity_web");
        // The policy url carries the game code and language as query parameters on the server
        // base.
        assertEquals(Host.server.base() + "/switchSDK/privacy_policy.do?gameCode=fgshxvn&language=vi", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sdkLoginPageTakesOneOfThreeRoutes() throws Exception {
        launch();
        game.login();
        // With no saved account, login opens LPLoginActivity.
        assertNotNull(Host.nextOf(LPLoginActivity.class));

        // With a saved account, LPSdkLoginActivity shows a dialog whose message is that account's
        // name.
        AccountDao.getInstance().replaceUser(new LPUserInfo("someone", "pw", "PT", "1"));
        game.login();
        Host.nextOf(LPSdkLoginActivity.class);
        assertEquals("someone", shadowOf(Host.dialog()).getMessage().toString());

        // After logout, the same saved account leads from LPSdkLoginActivity on to
        // LPLoginSwitchActivity with no button pressed.
        game.logout();
        game.login();
        Host.nextOf(LPSdkLoginActivity.class);
        assertNotNull(Host.nextOf(LPLoginSwitchActivity.class));
    }
}
