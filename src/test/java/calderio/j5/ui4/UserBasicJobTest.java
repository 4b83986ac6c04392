/*
 * Signs a user in, opens the profile screen from Home's "more" tab and waits until the profile has
 * downloaded before each test. One test edits the profile and checks that leaving saves it, but
 * only once the email is valid. The other checks that logging out needs a confirmation in the
 * dialog. The shared `basic` field holds the profile screen opened in `openIt`.
 */
package calderio.j5.ui4;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;

import static calderio.j5.Drive.click;
import static calderio.j5.Drive.text;
import static calderio.j5.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older profile screen, from Home's "more" tab: view, edit and save, log out. */
public class UserBasicJobTest extends SignInSteps {

    private UserBasic basic;

    @Before
    public void openIt() {
        ActivityController<LoginByWebService> login = loginScreen();
        logIn(login.get(), "13800000001", "secret1");
        after(WaitingToMain.class);
        login.destroy(); // the login is remembered
        FunctionMore more = open(FunctionMore.class, null).get(); // Home's "more" tab
        View info = more.findViewById(R.id.information_more_btn);
        // A down event followed by an up event gives the view a complete press, which is what
        // opens the profile screen.
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        info.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        basic = after(UserBasic.class);
        // Waits until the downloaded name is shown, so the tests never read or type into fields
        // that are still empty.
        Drive.until(() -> "林一".equals(text(basic, R.id.showInfos_UserNameET))); // downloaded
    }

    @Test
    public void editTheProfileAndSaveItOnLeaving() {
        assertEquals("13800000001", text(basic, R.id.showInfos_mobilephone));
        type(basic, R.id.showInfos_UserNameET, "林小一");
        type(basic, R.id.showInfos_Email, "lin@");
        // With the invalid email "lin@", leaving is refused with a toast and nothing is saved.
        click(basic, R.id.back);
        toast("邮箱格式不正确，请检查后重新输入");
        type(basic, R.id.showInfos_Email, "lin@mail.example");
        click(basic, R.id.back);
        toast(R.string.toast_for_modify_success);
        assertTrue(basic.isFinishing());
        // The stored profile must hold the new name and email, with the name appearing before the
        // email.
        assertTrue(profile("13800000001").matches(".*\"PatientName\":\"林小一\",.*\"Email\":\"lin@mail.example\".*"));
        assertTrue(profile("13800000001").contains("\"NativePlace\":\"绍兴\"")); // a field the screen doesn't show stays
    }

    @Test
    public void logOutOnlyWhenConfirmed() {
        click(basic, R.id.btnExit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling keeps the login remembered, so a fresh start still goes to WaitingToMain.
        assertEquals(WaitingToMain.class.getName(), start().getComponent().getClassName()); // still remembered
        click(basic, R.id.btnExit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Drive.until(basic::isFinishing);
        // findFirst().get() fails the test if no broadcast with this action was sent.
        assertEquals("yes", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "leftOrRight.action".equals(i.getAction())).findFirst().get().getStringExtra("exit"));
        assertEquals(LoginByWebService.class.getName(), start().getComponent().getClassName());
    }
}
