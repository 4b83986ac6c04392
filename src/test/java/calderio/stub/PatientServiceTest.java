package calderio.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.LoginJson;
import calderio.j5.json.RegisterJson;
import calderio.j5.model.PostCommentInfo;
import calderio.j5.model.QuestionInfo;
import calderio.j5.utils.WebServiceUtils;
import okhttp3.Call;
import xyz.sydadex.http.RHttp;
import xyz.sydadex.http.callback.StringCallback;

/** The stand-in service answered through the app's own WebServiceUtils and RHttp, on the app's host names. */
@RunWith(RobolectricTestRunner.class)
public class PatientServiceTest {

    private static final String ASMX = "http://service.example:8098/MeetingOnlinePatient.asmx";
    private PatientService service;

    @Before
    public void setUp() throws Exception {
        service = new PatientService();
        service.start(8098);
    }

    @After
    public void tearDown() {
        service.stop();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        assertEquals("OK", state(soap("APP_RegisterPatient", "JsonRegisterInfo",
                "[{\"PatientID\":\"13900000001\",\"PatientPwd\":\"pw1234\",\"CellPhone\":\"13900000001\"}]")));
        assertEquals("NO", state(soap("APP_RegisterPatient", "JsonRegisterInfo",
                "[{\"PatientID\":\"13900000001\",\"PatientPwd\":\"other1\"}]")));

        LoginJson ok = HttpJsonAdapter.getInstance().get(get("APP_Login", "JsonLoginInfo",
                "[{\"UserID\":\"13900000001\",\"Upwd\":\"pw1234\"}]"), LoginJson.class);
        assertEquals("OK", ok.getState());
        LoginJson wrong = HttpJsonAdapter.getInstance().get(soap("APP_Login", "JsonLoginInfo",
                "[{\"UserID\":\"13900000001\",\"Upwd\":\"nope12\"}]"), LoginJson.class);
        assertEquals("密码错误！", wrong.getDescription());
        LoginJson unknown = HttpJsonAdapter.getInstance().get(get("APP_Login", "JsonLoginInfo",
                "[{\"UserID\":\"13900000009\",\"Upwd\":\"pw1234\"}]"), LoginJson.class);
        assertEquals("账号不存在！", unknown.getDescription());

        RegisterJson found = HttpJsonAdapter.getInstance().get(get("APP_FindPwd", "JsonPatientID",
                "[{\"PatientID\":\"13900000001\"}]"), RegisterJson.class);
        assertEquals("pw1234", found.getPatientPwd());
        assertEquals("13900000001", found.getCellPhone());
        assertNull(HttpJsonAdapter.getInstance().get(get("APP_FindPwd", "JsonPatientID",
                "[{\"PatientID\":\"13900000009\"}]"), RegisterJson.class).getPatientPwd());
    }

    @Test
    public void scaleResultIsListedBack() throws Exception {
        register("p1");
        soap("APP_UploadPSQI", "JsonPSQI", "[{\"PatientID\":\"p1\",\"RecordDate\":\"2024-03-05 21:30\","
                + "\"Score\":\"12\",\"Result\":\"睡眠质量差\",\"Type\":\"1\"}]");
        List<Map<String, String>> list = new Gson().fromJson(soap("APP_GetEvaluateData", "JsonEvaluateData",
                "[{\"PatientID\":\"p1\",\"Date\":\"\"}]"), new TypeToken<List<Map<String, String>>>() {
        }.getType());
        assertEquals(1, list.size());
        assertEquals("2024-03-05", list.get(0).get("Date"));
        assertEquals("12", list.get(0).get("Score"));
        assertEquals("睡眠质量差", list.get(0).get("Quality"));
    }

    @Test
    public void postThenItsCommentIsListed() throws Exception {
        register("p2");
        assertEquals("OK", state(soap("APP_InsertPost", "JsonPost", "[{\"PostID\":\"p2_1\",\"PostType\":\"4\","
                + "\"PostTitle\":\"t\",\"PostContent\":\"c\",\"PatientID\":\"p2\",\"PostDate\":\"2024-03-05 10:00:00\"}]")));
        assertEquals("OK", state(soap("APP_InsertPostComment", "JsonPostComment", "[{\"PostID\":\"p2_1\","
                + "\"CommentID\":\"p2_2\",\"CommentContent\":\"%E5%A5%BD\",\"PatientID\":\"p2\"}]")));
        HashMap<String, String> params = new HashMap<>();
        params.put("pPostID", "p2_1");
        params.put("pPage", "1");
        params.put("pPatientID", "p2");
        List<PostCommentInfo> comments = new Gson().fromJson(soap("APP_GetPostCommentByPatientID", params),
                new TypeToken<List<PostCommentInfo>>() {
                }.getType());
        assertEquals(1, comments.size());
        assertEquals("%E5%A5%BD", comments.get(0).getCommentContent());
    }

    /** A question needs one left, and only a reported purchase adds some. */
    @Test
    public void questionsLeftComeOnlyFromAPurchase() throws Exception {
        register("p3");
        String question = "[{\"QuestionID\":\"p3_1\",\"Question\":\"q\",\"PatientID\":\"p3\",\"DoctorID\":\"mian123456\"}]";
        assertEquals("0", left("p3"));
        assertEquals("NO", state(soap("APP_UploadProblem", "JsonProblemInfo", question)));
        soap("APP_UploadSubLeaveNumber", "JsonLeaveNumber", "[{\"LeaveNumber\":\"+2\",\"PatientID\":\"p3\"}]");
        assertEquals("OK", state(soap("APP_UploadProblem", "JsonProblemInfo", question)));
        soap("APP_UploadSubLeaveNumber", "JsonLeaveNumber", "[{\"LeaveNumber\":\"-1\",\"PatientID\":\"p3\"}]");
        assertEquals("1", left("p3"));
    }

    private void register(String id) throws Exception {
        assertEquals("OK", state(soap("APP_RegisterPatient", "JsonRegisterInfo",
                "[{\"PatientID\":\"" + id + "\",\"PatientPwd\":\"pw1234\",\"Birthday\":\"1990/1/1\"}]")));
    }

    private String left(String id) throws Exception {
        QuestionInfo info = HttpJsonAdapter.getInstance().get(soap("APP_QuestionSurplus", "JsonPatientID", id),
                QuestionInfo.class);
        return info.getDescription();
    }

    private static String state(String json) throws Exception {
        return HttpJsonAdapter.getInstance().get(json, RegisterJson.class).getState();
    }

    private static String soap(String method, String param, String value) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(param, value);
        return soap(method, params);
    }

    /** The <Method>Result text, as the screens read it. */
    private static String soap(final String method, HashMap<String, String> params) throws Exception {
        final AtomicReference<String> reply = new AtomicReference<>();
        WebServiceUtils.callWebService(ASMX, method, params, result ->
                reply.set(result == null ? "" : result.getProperty(method.trim() + "Result").toString()));
        return await(reply);
    }

    /** A GET as andjia.Login makes it, its reply read with Html.fromHtml. */
    private static String get(String method, String param, String value) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put(param, value);
        final AtomicReference<String> reply = new AtomicReference<>();
        RHttp.get().url("http://a.service.example:8098/MeetingOnlinePatient.asmx/" + method).params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reply.set("");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reply.set(Html.fromHtml(response).toString());
                    }
                });
        return await(reply);
    }

    private static String await(AtomicReference<String> reply) throws InterruptedException {
        for (int i = 0; i < 200 && reply.get() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no reply", reply.get());
        return reply.get();
    }
}
