package calderio.j5.utils;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;

/**
 * 增加积分（通过 WebService）。每天几次由调用方控制：oneDayOne 的调用方按日期每天只调一次。
 */
public class AddIntegral {

    private static final String URL = "http://service.example:8098/MeetingOnlinePatient.asmx";
    private static final String METHOD = "APP_AddAccumulatePoint";

    /**
     * 每天一次的积分
     *
     * @param patientID 患者ID
     * @param point     增加的积分
     */
    public static void oneDayOne(String patientID, String point) {
        add(patientID, point);
    }

    /**
     * 每天可多次的积分
     *
     * @param patientID 患者ID
     * @param point     增加的积分
     */
    public static void oneDayMore(String patientID, String point) {
        add(patientID, point);
    }

    private static void add(String patientID, String point) {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("pPatientID", patientID);
        properties.put("pPoint", point);
        WebServiceUtils.callWebService(URL, METHOD, properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
                if (result != null) {
                    L.e(result.getProperty(METHOD + "Result").toString());
                }
            }
        });
    }
}
