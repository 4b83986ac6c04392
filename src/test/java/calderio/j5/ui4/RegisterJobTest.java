/*
 * Runs registration, password recovery and bound-phone change on the older login screen. The steps
 * come from SignInSteps and the static helpers on Drive, and the SMS codes are read from what
 * OpenApi recorded as sent to each number. Each step waits for a toast or for the next activity,
 * so the order matters. In the recovery test the password changed in one step is the one that the
 * phone-change and final login steps rely on.
 */
package calderio.j5.ui4;

import org.junit.Test;

import com.calneria.send.OpenApi;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;

import static calderio.j5.Drive.call;
import static calderio.j5.Drive.click;
import static calderio.j5.Drive.text;
import static calderio.j5.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Registering, recovering a password and changing the bound phone from the older login screen. */
public class RegisterJobTest extends SignInSteps {

    @Test
    public void registerByTheSmsCodeThenLogInAtOnce() {
        LoginByWebService login = loginScreen().get();
        // With a null code argument the registration goes through, while "000000" in the next test
        // is rejected.
        RegisterByWebService register = register(login, R.id.login_register_btn, "13900000002", "secret2", null);
        after(WaitingToMain.class);
        assertTrue(register.isFinishing());
        assertEquals("13900000002", LoginByWebService.szCardName);
        // The profile the service stored for the new number must contain the name, sex and birth
        // month sent during registration.
        assertTrue(profile("13900000002").matches(".*\"PatientName\":\"王二\",\"PatientSex\":\"女\",\"Birthday\":\"1990/5\".*"));
    }

    @Test
    public void registrationChecksThePhoneAndTheCode() {
        RegisterByWebService register = register(loginScreen().get(), R.id.login_register_btn, "13900000003", "secret3", "000000");
        toast(R.string.identify_no_pass);
        // A valid code still fails once the phone field holds a different number from the one the
        // code was sent to.
        type(register, R.id.showInfos_EmailET, "13900000004"); // not the number the code went to
        // The first six characters of the first message sent to 13900000003 are taken as the code.
        type(register, R.id.message_confrim, OpenApi.sentTo("13900000003").get(0).substring(0, 6));
        click(register, R.id.register);
        toast(R.string.identify_no_pass);
        // A seven-digit number is refused before any code is sent, and so is a number that is
        // already registered.
        type(register, R.id.showInfos_EmailET, "1390000");
        click(register, R.id.get_psw_tv);
        toast("手机号格式不正确，请检查后重新输入");
        type(register, R.id.showInfos_EmailET, "13800000001");
        click(register, R.id.get_psw_tv);
        toast("该手机号已被注册，请检查后重新输入");
    }

    /** From the forgotten-password link: the code goes to the bound phone, then a new password. */
    @Test
    public void recoverThePasswordThenChangeTheBoundPhone() {
        // Logging in once first means the account is known on this phone before recovery is tried.
        logIn(loginScreen().get(), "13800000001", "secret1"); // this phone knows the account
        after(WaitingToMain.class);
        LoginByWebService login = loginScreen().get();
        type(login, R.id.userName__login_et, "13800000009");
        click(login, R.id.forget);
        toast("账号不存在，请检查后重新输入");
        // Registers lin02 on the service with no phone number, so recovery has no phone to send a
        // code to.
        call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"lin02\",\"PatientPwd\":\"secret2\"}]");
        type(login, R.id.userName__login_et, "lin02");
        click(login, R.id.forget);
        toast("该账号未绑定手机号，请联系客服找回密码");
        type(login, R.id.userName__login_et, "13800000001");
        click(login, R.id.forget);
        GetPswByWebService code = after(GetPswByWebService.class);
        assertEquals("13800000001", text(code, R.id.email_get_psw));
        String sent = smsCode(code, "13800000001");
        type(code, R.id.getpsw_input_et, "000000");
        click(code, R.id.next_btn);
        toast(R.string.identify_no_pass);
        type(code, R.id.getpsw_input_et, sent);
        click(code, R.id.next_btn);
        GetPswByWebService2 reset = after(GetPswByWebService2.class);
        type(reset, R.id.new_psw, "newpass1");
        type(reset, R.id.again_psw, "newpass2");
        click(reset, R.id.commit_btn);
        // The two new passwords differ, so the commit is refused. Making them equal lets it
        // through.
        toast(R.string.toast_for_psw_different);
        type(reset, R.id.again_psw, "newpass1");
        click(reset, R.id.commit_btn);
        Drive.until(reset::isFinishing);

        click(login, R.id.forget); // "手机号已换？"
        // The old-phone link leads to the screen that changes the bound phone.
        click(after(GetPswByWebService.class), R.id.tvOldPhone);
        PhoneSet phoneSet = after(PhoneSet.class);
        type(phoneSet, R.id.new_email, "13700000001");
        type(phoneSet, R.id.getpsw_input_et, smsCode(phoneSet, "13700000001"));
        type(phoneSet, R.id.newPwd, "secret1");
        // secret1 was the password before the reset, so the screen refuses it. The new password
        // newpass1 is accepted.
        click(phoneSet, R.id.save);
        toast(R.string.toast_for_previous_psw);
        type(phoneSet, R.id.newPwd, "newpass1");
        click(phoneSet, R.id.save);
        Drive.until(phoneSet::isFinishing);

        click(login, R.id.forget);
        // The recovery screen now shows the new bound phone, and the login with the reset password
        // still works.
        assertEquals("13700000001", text(after(GetPswByWebService.class), R.id.email_get_psw));
        logIn(login, "13800000001", "newpass1");
        after(WaitingToMain.class);
    }
}
