/*
 * Robolectric tests for the "Me" tab: profile details, nickname and birthday editing with a save
 * to the service, and a gallery picture cropped into the avatar. openMe logs in through
 * LoginJobTest.loginScreen and keeps the MainMainActivity controller. It then switches to the tab
 * and waits for the downloaded profile name. Tests pause and resume controllers to come back to a
 * screen and expect it to refresh its fields then.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import calderio.j5.Drive;
import calderio.j5.R;
import calderio.j5.SignInSteps;

import static calderio.j5.Drive.click;
import static calderio.j5.Drive.text;
import static calderio.j5.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Me" (MyselfFragment): the profile with its nickname, the avatar, and points. */
public class ProfileJobTest extends SignInSteps {

    /**
     * Kept as a controller, not an activity, so tests can call lifecycle steps on it.
     */
    private ActivityController<MainMainActivity> main;

    @Before
    public void openMe() {
        click(LoginJobTest.loginScreen("13800000001", "secret1"), R.id.btnLogin);
        main = next(MainMainActivity.class);
        click(main.get(), R.id.tvTabMyself);
        Drive.until(() -> "林一".equals(text(main.get(), R.id.tvUserName))); // the profile, downloaded
    }

    @Test
    public void editTheProfileWithItsNicknameAndSaveIt() {
        click(main.get(), R.id.btnCourseTask);
        click(after(IntegraExplainActivity.class), R.id.imgBack);
        // The points count is expected only after the main screen resumes from the points page.
        main.pause().resume(); // back on "Me": the points
        Drive.until(() -> "0".equals(text(main.get(), R.id.tvShowNum)));

        click(main.get(), R.id.relativeMyData);
        ActivityController<ActivityBasicInfo> screen = next(ActivityBasicInfo.class);
        ActivityBasicInfo info = screen.get();
        assertEquals("账号:  13800000001", text(info, R.id.tvAccount));
        assertEquals("女", text(info, R.id.etSex));
        assertEquals("午睡", text(info, R.id.etAddressNote));
        click(info, R.id.Rlupdate);
        UpdateNickNameActivity nick = after(UpdateNickNameActivity.class);
        type(nick, R.id.etNickName, "小林");
        click(nick, R.id.tvSave);
        // The nickname set on the other screen appears once the info screen resumes.
        screen.pause().resume();
        assertEquals("小林", text(info, R.id.tvNickName));
        click(info, R.id.EtBirth);
        // pickDate takes a zero-based month, so 4 shows as 5 in the birthday text.
        pickDate(1990, 4, 12);
        assertEquals("1990-5-12", text(info, R.id.EtBirth));
        click(info, R.id.tvSave);
        toast("修改成功");
        assertTrue(info.isFinishing());
        // After the save, the latest dialog is the loading dialog, and it must already be
        // dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        // The service's profile must hold the new nickname and birthday next to the fields left
        // unchanged.
        assertTrue(profile("13800000001").matches(
                ".*\"PatientName\":\"小林\",.*\"Birthday\":\"1990-5-12\",.*\"NativePlace\":\"绍兴\",.*\"Address\":\"杭州市西湖区\",.*\"PatientWeight\":\"55\",\"PatientRemarks\":\"午睡\".*"));
    }

    @Test
    public void aPictureFromTheGalleryBecomesTheAvatar() throws Exception {
        click(main.get(), R.id.imgUerHead);
        // The first item of the picture dialog chooses the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the picked content URI makes the screen start a crop request. Its result
        // carries a 320-by-320 bitmap in the data extra.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        shadowOf(main.get()).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        toast("更新成功");
        // The uploaded avatar must be readable from the test server under the account's file name.
        assertTrue(new URL("http://127.0.0.1:8098/PatientHeadImg/13800000001.jpg").openStream().read() >= 0);
    }
}
