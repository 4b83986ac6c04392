/*
 * Robolectric tests that drive the Login screen against the test web service from SignInSteps,
 * covering login, registration and the forgotten-password flow. loginScreen starts Login and fills
 * its two fields. Each test then clicks a button and waits, through after or toast, for the next
 * screen or message. The reset test uses two static card-name fields: Login.szCardName and
 * LoginByWebService.szCardName. It checks that the reset goes to the account typed here and not to
 * the one left in the older screen's field.
 */
package calderio.j5.andjia;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;
import calderio.j5.ui4.GetPswByWebService;
import calderio.j5.ui4.GetPswByWebService2;
import calderio.j5.ui4.LoginByWebService;

import static calderio.j5.Drive.call;
import static calderio.j5.Drive.click;
import static calderio.j5.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The newer login screen (the guide's last page opens it): log in, register, a forgotten password. */
public class LoginJobTest extends SignInSteps {

    /**
     * Shared with ProfileJobTest. It types the name, then the password, and returns without
     * clicking, so a caller can still change a field before pressing login.
     */
    static Login loginScreen(String name, String pwd) {
        Login login = open(Login.class, new Intent(RuntimeEnvironment.getApplication(), Login.class)).get();
        type(login, R.id.cardNameET, name);
        type(login, R.id.passwordET, pwd);
        return login;
    }

    @Test
    public void logInFetchesTheAvatarAndOpensTheMainScreen() {
        // A successful login must leave a non-empty avatar file in the app's external music
        // directory, named after the account.
        click(loginScreen("13800000001", "secret1"), R.id.btnLogin);
        after(MainMainActivity.class);
        File music = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        assertTrue(new File(music, "13800000001.jpg").length() > 0);
    }

    @Test
    public void aWrongLoginStaysAndWithoutTheServiceOnlyTheSavedLoginLetsIn() {
        // This account is unknown to the service, so the not-found toast shows and Login stays
        // open.
        Login login = loginScreen("13800000009", "secret1");
        click(login, R.id.btnLogin);
        toast("账号不存在，请检查后重新输入");
        type(login, R.id.passwordET, "wrong12");
        type(login, R.id.cardNameET, "13800000001");
        click(login, R.id.btnLogin);
        toast("密码错误，请检查后重新输入");
        // Once the service is stopped, a valid account that has never logged in on this phone is
        // refused. The guest account still reaches the main screen.
        service.stand.stop();
        type(login, R.id.passwordET, "secret1");
        click(login, R.id.btnLogin);
        toast("账号首次登录，需要连接网络");
        type(login, R.id.cardNameET, "nzj"); // the guest
        click(login, R.id.btnLogin);
        after(MainMainActivity.class);
    }

    @Test
    public void registeringFromHereLogsInHere() {
        // Registration starts from the registerTV link with empty fields. The new account ends up
        // in the static Login.szCardName.
        register(loginScreen("", ""), R.id.registerTV, "13900000004", "secret4", null);
        after(MainMainActivity.class);
        assertEquals("13900000004", Login.szCardName);
    }

    @Test
    public void theForgottenPasswordIsResetForTheAccountTypedHere() {
        account("13800000002", "secret2", "钱二");
        // A different account is left in the older screen's field. The service check at the end
        // shows that this account's password did not change.
        LoginByWebService.szCardName = "13800000002"; // the account the older login screen signed in
        Login login = loginScreen("13800000001", "");
        // The code screen opens for the typed number, and smsCode reads the code the service sent
        // to it.
        click(login, R.id.tvForwardPwd);
        GetPswByWebService code = after(GetPswByWebService.class);
        type(code, R.id.getpsw_input_et, smsCode(code, "13800000001"));
        click(code, R.id.next_btn);
        GetPswByWebService2 reset = after(GetPswByWebService2.class);
        type(reset, R.id.new_psw, "newpass1");
        type(reset, R.id.again_psw, "newpass1");
        click(reset, R.id.commit_btn);
        // Waits for the reset screen to finish so the new password is stored before Login uses it.
        Drive.until(reset::isFinishing);
        type(login, R.id.passwordET, "newpass1");
        click(login, R.id.btnLogin);
        after(MainMainActivity.class);
        // The other account still logs in with its original password, so the reset touched only
        // the typed account.
        assertTrue(call("APP_Login", "JsonLoginInfo", "[{\"UserID\":\"13800000002\",\"Upwd\":\"secret2\"}]")
                .contains("\"OK\""));
    }
}
