package calderio.j5.model;

/**
 * 社区用户信息（APP_GetCommunityPatientInfo 返回的 JSON，由 Gson 按字段名解析）
 */
public class UserInfo {

	private String PatientName;// 用户姓名

	public String getPatientName() {
		return PatientName;
	}

	public void setPatientName(String patientName) {
		PatientName = patientName;
	}
}
