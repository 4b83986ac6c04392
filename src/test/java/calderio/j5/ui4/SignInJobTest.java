/*
 * Covers the start of the app and the older login screen under Robolectric, using SignInSteps
 * helpers to log in, read toasts and follow the started activities. The first test logs in, then
 * stores an unsent sleep record and cure session, a paired stimulator and the guide as seen. It
 * then checks that the next start goes through WaitingToMain to Home and uploads both records. The
 * other tests check that failed logins and the guest entry are not remembered, and that with the
 * service stopped only a login saved earlier on this phone works.
 */
package calderio.j5.ui4;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;
import calderio.j5.config.MyConfig;
import calderio.j5.db4.PaitentDBhelper;
import calderio.j5.model.SleepInfo;
import calderio.j5.object4.CureInfo;

import static calderio.j5.Drive.call;
import static calderio.j5.Drive.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the remembered login and logging in on the older login screen. */
public class SignInJobTest extends SignInSteps {

    @Test
    public void logInThenTheRememberedLoginUploadsWhatWasNotSentAndOpensHome() {
        ActivityController<LoginByWebService> screen = loginScreen();
        logIn(screen.get(), "13800000001", "secret1");
        WaitingToMain waiting = after(WaitingToMain.class);
        // A first run goes on to the guide after WaitingToMain.
        after(SplashAdActivity.class); // a first run shows the guide
        screen.destroy();

        // what older screens kept while offline, a paired stimulator, the guide seen
        Context app = RuntimeEnvironment.getApplication();
        // The sleep record uses the dotted date with a time and the full PSQI type name. On upload
        // it must become Date "2024-05-06", SaveTime "22:10:00" and Type "1".
        SleepInfo sleep = new SleepInfo();
        sleep.setCardName("13800000001");
        sleep.setDate("2024.05.06/22:10:00");
        sleep.setScore(9);
        sleep.setAccessSort("匹兹堡睡眠指数（PSQI）");
        new PaitentDBhelper(app).saveSleepInfo(sleep);
        CureInfo cure = new CureInfo();
        cure.setCardName("13800000001");
        cure.setBegin("2024.05.06/15:49:10");
        // A web flag of "0" marks the cure session as not yet sent. Its begin time "15:49:10" is
        // what the service's cure data is searched for.
        cure.setWebNum("0");
        new PaitentDBhelper(app).saveCureInfo(cure);
        // strShow names the paired stimulator, and NOT_FIRST marks the guide as seen, so the start
        // skips both the login screen and the guide.
        app.getSharedPreferences("freeStimulateInfo13800000001", 0).edit().putString("strShow", "CES-0042")
                .putInt(MyConfig.IS_FIRST_RUN, MyConfig.NOT_FIRST).commit();

        Intent next = start();
        assertEquals(WaitingToMain.class.getName(), next.getComponent().getClassName());
        waiting = open(WaitingToMain.class, next).get();
        assertEquals(Home.class.getName(), shadowOf(waiting).getNextStartedActivity().getComponent().getClassName());
        String json = "[{\"PatientID\":\"13800000001\"}]";
        // Polls the service until both uploads are visible, since they arrive from background work
        // and not at once.
        Drive.until(() -> call("APP_GetCureData", "JsonCureData", json).contains("15:49:10")
                && call("APP_GetEvaluateData", "JsonEvaluateData", json)
                .matches(".*\"Date\":\"2024-05-06\",\"Score\":\"9\",.*\"SaveTime\":\"22:10:00\",\"Type\":\"1\".*"));
        // the session is marked as sent, so a later start does not send it again
        Drive.until(() -> new PaitentDBhelper(app).getAllCureInfoForNoWeb("13800000001", "0").isEmpty());
    }

    @Test
    public void aFailedLoginIsNotRemembered() {
        ActivityController<LoginByWebService> screen = loginScreen();
        logIn(screen.get(), "13800000009", "secret1");
        toast("账号不存在，请检查后重新输入");
        logIn(screen.get(), "13800000001", "wrong12");
        toast("密码错误，请检查后重新输入");
        screen.pause().stop().destroy();
        // the closed screen no longer takes a registration's account and password
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(LoginByWebService.action)).isEmpty());
        // After two failed logins the start still opens the login screen.
        assertEquals(LoginByWebService.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void withoutTheServiceOnlyTheSavedLoginLetsIn() {
        logIn(loginScreen().get(), "13800000001", "secret1");
        after(WaitingToMain.class);
        // With the service stopped, only the account already logged in on this phone can get in.
        service.stand.stop();
        LoginByWebService login = loginScreen().get();
        logIn(login, "13800000002", "secret1");
        // An unknown account is refused as a first login that needs the network, and a wrong
        // password gives the short offline message.
        toast("账号首次登录，需要连接网络");
        logIn(login, "13800000001", "wrong12");
        toast("密码错误");
        logIn(login, "13800000001", "secret1");
        after(WaitingToMain.class);
    }

    @Test
    public void theGuestEntryNeedsNoAccountAndIsNotRemembered() {
        ActivityController<LoginByWebService> screen = loginScreen();
        click(screen.get(), R.id.direct);
        // The guest entry sets the fixed card name "ncc" and still reaches WaitingToMain, but the
        // next start opens the login screen again.
        assertEquals("ncc", LoginByWebService.szCardName);
        after(WaitingToMain.class);
        screen.destroy();
        assertEquals(LoginByWebService.class.getName(), start().getComponent().getClassName());
    }
}
