/*
 * Drives the patient's ask-a-doctor flows end to end under Robolectric: each test registers a new
 * patient on the web service run by the Drive.Server rule, then signs in or builds a screen
 * directly, taps through the activities and checks both the views and what the service reports
 * afterwards. Small helpers wrap the service calls for questions left, points and granted
 * questions, and the usual path from the home grid through the one-time agreement to the question
 * hub. Bimp keeps picked pictures in static fields, so setUp empties them before every test.
 * Conditions filled in by background loads are waited for with Drive.until.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import calderio.j5.Drive;
import calderio.j5.SignInSteps;
import calderio.j5.R;
import calderio.j5.andjia.wxapi.WXPayEntryActivity;
import calderio.j5.model.QuestionInfo;
import calderio.j5.paintimg.Bimp;
import calderio.stub.PatientService;

import static calderio.j5.Drive.call;
import static calderio.j5.Drive.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a doctor, my questions and buying questions, from sign-in through the screens, against the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AskDoctorJobTest {

    /**
     * Patient ID used to register and sign in, and the key of every service call the helpers make.
     */
    private static final String ID = "13900000015";
    private static final String PWD = "pw1234";
    /**
     * Runs the web service for each test; closedQuestion reaches into its stand field to edit the
     * stored questions.
     */
    @Rule
    public final Drive.Server service = new Drive.Server();

    @Before
    public void setUp() {
        Drive.phone();
        // Registers a fresh patient through the service API, so every test starts with a patient
        // who has 0 questions left, as buyQuestions and askingRules rely on.
        call("APP_RegisterPatient", "JsonRegisterInfo", "[{\"PatientID\":\"" + ID + "\",\"PatientPwd\":\"" + PWD
                + "\",\"PatientName\":\"王五\",\"PatientSex\":\"男\",\"Birthday\":\"1990/5\"}]");
        // Bimp's picture lists and max are static and outlive an activity; resetting them keeps
        // askADoctor's photo and its empty-after-send check free of pictures picked in earlier
        // tests.
        Bimp.drr.clear();
        Bimp.bmp.clear();
        Bimp.max = 0;
    }

    /**
     * Raw JSON reply with the questions left, e.g. {"state":"OK","description":"0"} for a new
     * patient; tests compare or search it as text.
     */
    private static String left() {
        return call("APP_QuestionSurplus", "JsonPatientID", ID);
    }

    /**
     * Raw JSON reply with the patient's points; tests look for the count, e.g. "5", inside it.
     */
    private static String points() {
        return call("APP_DownLoadAccumulatePoint", "pPatientID", ID);
    }

    /**
     * Grants questions by sending LeaveNumber with a leading '+', e.g. give(2) sends "+2" and the
     * hub then shows 2 questions left.
     */
    private static void give(int questions) {
        call("APP_UploadSubLeaveNumber", "JsonLeaveNumber", "[{\"PatientID\":\"" + ID + "\",\"LeaveNumber\":\"+" + questions + "\"}]");
    }

    /** The newer main screen after signing in as the new patient. */
    private static MainMainActivity signIn() {
        // Sets up the Login screen and lets SignInSteps enter the credentials; the main screen it
        // returns is what the rest of a test taps through.
        return SignInSteps.signIn(Robolectric.buildActivity(Login.class).setup().get(), ID, PWD);
    }

    /** The home page's "ask a doctor" entry. */
    private static void askEntry(MainMainActivity main) {
        ((AdapterView<?>) main.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
    }

    /** Through the agreement (accepted) to the ask-a-doctor hub, its count of questions loaded. */
    private static MyProblemActivity hub(MainMainActivity main) {
        askEntry(main);
        // The first entry opens the agreement; accepting it only sets a result on the agreement,
        // so that result is handed to main with receiveResult, and only then does main start the
        // hub.
        ActivityRegisterAgreement agreement = Drive.next(main, ActivityRegisterAgreement.class);
        agreement.findViewById(R.id.btnAgree).performClick();
        shadowOf(main).receiveResult(agreement.getIntent(), shadowOf(agreement).getResultCode(),
                shadowOf(agreement).getResultIntent());
        // loaded waits for the hub's question count before the hub is used.
        return loaded(Drive.next(main, MyProblemActivity.class));
    }

    private static MyProblemActivity loaded(MyProblemActivity hub) {
        // tvLastNum stays empty until the question count arrives, so any text in it marks the hub
        // as loaded.
        Drive.until(() -> text(hub, R.id.tvLastNum).length() > 0);
        return hub;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    /** Rows of a list, without the header rows of XListView and PostListView. */
    private static int rows(Activity a, int id) {
        // XListView and PostListView wrap their data adapter in a HeaderViewListAdapter;
        // unwrapping it counts only data rows, e.g. one order gives 1, not 1 plus the header. A
        // list with no adapter yet counts as 0.
        ListAdapter adapter = ((ListView) a.findViewById(id)).getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Test
    public void buyQuestions() throws Exception {
        MainMainActivity main = signIn();
        askEntry(main);
        // Declining the agreement does not open the hub, and the next entry asks again, which
        // hub() then accepts.
        Drive.next(main, ActivityRegisterAgreement.class).findViewById(R.id.btnDisagree).performClick();
        MyProblemActivity hub = hub(main);
        // Once accepted, a second entry goes straight to the hub without the agreement.
        askEntry(main);
        Drive.next(main, MyProblemActivity.class);   // the agreement is asked once

        // A new patient has 0 questions, so the hub offers btn_goOn to buy and hides btnRequest.
        assertEquals("0", text(hub, R.id.tvLastNum));
        assertTrue(shown(hub, R.id.btn_goOn));
        assertFalse(shown(hub, R.id.btnRequest));
        hub.findViewById(R.id.btn_goOn).performClick();
        RuleAndBuyActivity rule = Drive.next(hub, RuleAndBuyActivity.class);
        // tvPriceTwo picks the 20-question package; the pay screen then shows 20 questions for
        // 340.00.
        rule.findViewById(R.id.tvPriceTwo).performClick();
        rule.findViewById(R.id.btnGoBuy).performClick();
        PayWayActivity payWay = Drive.next(rule, PayWayActivity.class);
        assertEquals("20", text(payWay, R.id.tvNum));
        assertEquals("340.00", text(payWay, R.id.tvTotalPrice));

        // the pay stand-in answers unpaid
        payWay.findViewById(R.id.btnWXPay).performClick();
        // The WeChat button starts the entry activity by class name; building it from that intent,
        // with no errcode extra yet, leads to the failure screen with code -1.
        Intent wx = shadowOf(payWay).getNextStartedActivity();
        assertEquals("calderio.j5.wxapi.WXPayEntryActivity", wx.getComponent().getClassName());
        WXPayFailedActivity failed = Drive.next(Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get(),
                WXPayFailedActivity.class);
        assertTrue(text(failed, R.id.tvErrCode).contains("-1"));
        // A failed payment adds no questions on the service.
        assertEquals("{\"state\":\"OK\",\"description\":\"0\"}", left());

        // paid: set here, in the test alone
        wx.putExtra("_wxapi_baseresp_errcode", 0);
        Drive.next(Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup().get(), BuySuccessActivity.class);
        Drive.until(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Drive.until(() -> left().contains("\"20\""));
        askEntry(main);
        // A fresh entry reloads the count, now 20, and shows btnRequest instead of the buy button.
        MyProblemActivity after = loaded(Drive.next(main, MyProblemActivity.class));
        assertEquals("20", text(after, R.id.tvLastNum));
        assertTrue(shown(after, R.id.btnRequest));

        main.findViewById(R.id.tvTabMyself).performClick();
        // Runs the tab switch's queued work so the personal tab's rlMyOrder row is in place before
        // it is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rlMyOrder).performClick();
        BuyQuestionOrderActivity orders = Drive.next(main, BuyQuestionOrderActivity.class);
        Drive.until(() -> rows(orders, R.id.listview) == 1);
        // getAdapter() here is the header-wrapped adapter, so position 1 is the first order after
        // the header row.
        android.view.View row = ((ListView) orders.findViewById(R.id.listview)).getAdapter().getView(1, null, null);
        assertEquals("购买20题", ((TextView) row.findViewById(R.id.tvOrderName)).getText().toString());
    }

    @Test
    public void buyingRules() {
        // The buy screen built alone: reducing at 1 keeps the count at 1 and shows the lower-limit
        // toast.
        RuleAndBuyActivity rule = Robolectric.buildActivity(RuleAndBuyActivity.class).setup().get();
        rule.findViewById(R.id.rlReduce).performClick();
        assertEquals("1", text(rule, R.id.tvNum));
        assertEquals("购买数量不能小于1", ShadowToast.getTextOfLatestToast());
        // After picking the 20-question package, five rlAdd clicks give 25 and 440.00, and one
        // rlReduce gives 24 and 420.00, so each question past the package adds 20.00 here.
        rule.findViewById(R.id.tvPriceTwo).performClick();
        for (int i = 0; i < 5; i++) {
            rule.findViewById(R.id.rlAdd).performClick();
        }
        assertEquals("25", text(rule, R.id.tvNum));
        assertEquals("440.00", text(rule, R.id.tvTotalPrice));
        rule.findViewById(R.id.rlReduce).performClick();
        assertEquals("420.00", text(rule, R.id.tvTotalPrice));

        // errcode -2 makes the entry screen finish at once without starting a result screen.
        Intent cancelled = new Intent().putExtra("_wxapi_baseresp_errcode", -2);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).setup().get();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void askADoctor() throws Exception {
        // Two questions are granted before sign-in, so the hub shows 2 and btnRequest can be
        // tapped.
        give(2);
        MyProblemActivity hub = hub(signIn());
        assertEquals("2", text(hub, R.id.tvLastNum));
        hub.findViewById(R.id.btnRequest).performClick();
        DoctorSelectActivityForList select = Drive.next(hub, DoctorSelectActivityForList.class);
        ((AdapterView<?>) select.findViewById(R.id.lvBetterPost)).performItemClick(null, 1, 1);
        // Picking the doctor at position 1 starts the symptom screen only after a background step,
        // so the test waits for a started activity before taking it.
        Drive.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        SymptomActivity symptom = Drive.next(select, SymptomActivity.class);

        // a photo from the gallery
        File photo = File.createTempFile("photo", ".jpg");
        // A real 64x48 JPEG file, so the picked photo can be decoded and sent with the question.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ((AdapterView<?>) symptom.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Idling the looper for 200 ms lets the popup window opened by the grid tap show, so its
        // Photo item can be clicked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        TestPicActivity gallery = Drive.next(symptom, TestPicActivity.class);
        // The picker answers RESULT_OK with the photo's file URI; TestPicActivity then finishes,
        // handing the photo back to the symptom screen.
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertTrue(gallery.isFinishing());

        ((EditText) symptom.findViewById(R.id.etContent)).setText("入睡困难，夜里常醒");
        // Submit asks for confirmation in a dialog; tvSure confirms, and once the question is sent
        // the chat screen is started.
        symptom.findViewById(R.id.btnSumbit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvSure).performClick();
        Drive.until(() -> shadowOf(symptom).peekNextStartedActivity() != null);
        DoctorChatActivity chat = Drive.next(symptom, DoctorChatActivity.class);
        assertEquals("入睡困难，夜里常醒", text(chat, R.id.tvProblem));
        // the photo goes up beside the chat's opening: the service holds it before the message is sent
        String question = ((QuestionInfo) chat.getIntent().getSerializableExtra("patientInfo")).getQuestionID();
        // MessageType "1" marks the photo in the chat history, unlike the type "0" text message
        // closedQuestion stores.
        Drive.until(() -> call("APP_GetChatMessage", "pQuestionID", question, "pPage", "1").contains("\"MessageType\":\"1\""));
        ((EditText) chat.findViewById(R.id.etMessage)).setText("还需要做哪些检查？");
        chat.findViewById(R.id.btnSend).performClick();
        Drive.until(() -> rows(chat, R.id.list) == 3);   // the question, its photo, the message
        // Sending the question leaves Bimp's picture list empty.
        assertTrue(Bimp.drr.isEmpty());
        // Two granted, one used: the count drops to 1.
        Drive.until(() -> left().contains("\"1\""));   // the question's -1 goes up on its own thread
        assertEquals("{\"state\":\"OK\",\"description\":\"1\"}", left());

        // my questions: the open one, with its doctor
        MyProblemActivity mine = loaded(Robolectric.buildActivity(MyProblemActivity.class).setup().get());
        assertEquals("1", text(mine, R.id.tvLastNum));
        Drive.until(() -> rows(mine, R.id.listview) == 1);
        ((AdapterView<?>) mine.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        DoctorChatActivity again = Drive.next(mine, DoctorChatActivity.class);
        // Reopening the question sets the chat partner to the doctor picked earlier at position 1.
        assertEquals("yu123456", DoctorChatActivity.toChatUsername);
        // String.valueOf keeps the check working when no toast has been shown and the latest toast
        // text is null.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录失败"));   // the chat signs in again
        Drive.until(() -> rows(again, R.id.list) == 3);
    }

    /** A question the patient asked; nothing in the app closes one, so the test closes it in the server's store. */
    @SuppressWarnings("unchecked")
    private void closedQuestion(String doctor) throws Exception {
        // One question is granted, then a question under ID + "_q" and its opening text message
        // (type 0, sent by the patient) are stored straight through the service API.
        give(1);
        call("APP_UploadProblem", "JsonProblemInfo", "[{\"QuestionID\":\"" + ID + "_q\",\"Question\":\"总是早醒\",\"StartTime\":"
                + "\"2024-01-02 08:00:00\",\"PatientID\":\"" + ID + "\",\"DoctorID\":\"" + doctor + "\"}]");
        call("APP_UploadChatMessage", "JsonMessageInfo", "[{\"QuestionID\":\"" + ID + "_q\",\"Message\":\"总是早醒\","
                + "\"MessageType\":\"0\",\"IsSender\":\"1\"}]");
        // The service keeps its questions in a private list, so reflection reads it; every stored
        // question is marked IsClose=1 inside a block synchronized on service.stand. Questions
        // stored after this call stay open.
        Field questions = PatientService.class.getDeclaredField("questions");
        questions.setAccessible(true);
        synchronized (service.stand) {
            for (Map<String, String> q : (List<Map<String, String>>) questions.get(service.stand)) {
                q.put("IsClose", "1");
            }
        }
    }

    @Test
    public void myClosedQuestion() throws Exception {
        // With the only question closed, the hub shows tvNull for the open list, and tvClosed
        // switches to the closed list holding that one question.
        closedQuestion("lv123456");
        MyProblemActivity hub = hub(signIn());
        Drive.until(() -> shown(hub, R.id.tvNull));   // none open
        hub.findViewById(R.id.tvClosed).performClick();
        Drive.until(() -> rows(hub, R.id.listview) == 1);
        ((AdapterView<?>) hub.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        CloseQuestionActivity closed = Drive.next(hub, CloseQuestionActivity.class);
        // The closed question's screen loads the doctor's name and the one opening message.
        Drive.until(() -> "陈医生".equals(text(closed, R.id.tvDoctorName)) && rows(closed, R.id.list) == 1);
        assertEquals("总是早醒", text(closed, R.id.tvProblem));

        closed.findViewById(R.id.tvComment).performClick();
        CommentDoctorActivity comment = Drive.next(closed, CommentDoctorActivity.class);
        Drive.until(() -> "陈医生".equals(text(comment, R.id.tvDoctorName)));
        ((RatingBar) comment.findViewById(R.id.ratingBar2)).setRating(4);
        ((EditText) comment.findViewById(R.id.etAssess)).setText("讲得很清楚");
        comment.findViewById(R.id.btnSubmitAs).performClick();
        Drive.until(() -> shadowOf(comment).peekNextStartedActivity() != null);
        Drive.next(comment, CommentSuccessActivity.class);
        Drive.until(() -> points().contains("\"5\""));

        // the doctor's page lists the comments on that doctor
        closed.findViewById(R.id.imgDoctorPhoto).performClick();
        DoctorDetailActivity doctor = Drive.next(closed, DoctorDetailActivity.class);
        assertEquals("陈医生", text(doctor, R.id.tvDoctorName));
        Drive.until(() -> rows(doctor, R.id.listview) == 1);
    }

    @Test
    public void askingRules() throws Exception {
        // Sets the signed-in patient ID directly, so the screens below can be built without
        // signing in.
        Login.szCardName = ID;
        // a new patient has no questions left: the question is refused
        SymptomActivity symptom = Robolectric.buildActivity(SymptomActivity.class).setup().get();
        // An empty question is refused before any confirmation with the fill-in toast.
        symptom.findViewById(R.id.btnSumbit).performClick();
        assertEquals("请完善信息再进行提交", ShadowToast.getTextOfLatestToast());
        ((EditText) symptom.findViewById(R.id.etContent)).setText("睡不着");
        symptom.findViewById(R.id.btnSumbit).performClick();
        // With text but 0 questions left, the confirmed submission fails with a toast and no chat
        // is started.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvSure).performClick();
        Drive.until(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(symptom).getNextStartedActivity());

        // no scale yet: going to take one counts from today, so the scale is not shown as out of date
        symptom.findViewById(R.id.imgGoScale).performClick();
        Drive.next(symptom, ActivityScaleType.class);
        SymptomActivity again = Robolectric.buildActivity(SymptomActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tb).getVisibility());

        // a doctor with an open question leads back to it
        closedQuestion("mian123456");
        give(1);
        call("APP_UploadProblem", "JsonProblemInfo", "[{\"QuestionID\":\"" + ID + "_open\",\"Question\":\"多梦\","
                + "\"PatientID\":\"" + ID + "\",\"DoctorID\":\"mian123456\"}]");
        DoctorSelectActivityForList select = Robolectric.buildActivity(DoctorSelectActivityForList.class).setup().get();
        ((AdapterView<?>) select.findViewById(R.id.lvBetterPost)).performItemClick(null, 0, 0);
        Drive.until(() -> shadowOf(select).peekNextStartedActivity() != null);
        DoctorChatActivity chat = Drive.next(select, DoctorChatActivity.class);
        assertEquals("多梦", text(chat, R.id.tvProblem));
        // An empty message is refused with a toast before anything is sent.
        chat.findViewById(R.id.btnSend).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        // a comment needs stars and words; points come once a day
        CommentDoctorActivity comment = Robolectric.buildActivity(CommentDoctorActivity.class,
                new Intent().putExtra("doctorId", "mian123456")).setup().get();
        // Submitting without stars or words shows the incomplete-comment toast.
        comment.findViewById(R.id.btnSubmitAs).performClick();
        assertEquals("请完成评价操作再提交", ShadowToast.getTextOfLatestToast());
        // Two full comments: each opens the success screen, yet the points stay at 5 after both.
        for (int i = 0; i < 2; i++) {
            ((RatingBar) comment.findViewById(R.id.ratingBar2)).setRating(5);
            ((EditText) comment.findViewById(R.id.etAssess)).setText("很好");
            comment.findViewById(R.id.btnSubmitAs).performClick();
            Drive.until(() -> shadowOf(comment).peekNextStartedActivity() != null);
            Drive.next(comment, CommentSuccessActivity.class);
            Drive.until(() -> points().contains("\"5\""));
        }
        // Gives any late points update time to land before checking that the total is still 5.
        Thread.sleep(300);
        assertEquals("{\"state\":\"OK\",\"description\":\"5\"}", points());
    }
}
