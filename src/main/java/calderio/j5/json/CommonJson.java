package calderio.j5.json;

/**
 * A reply of two plain values (for example a patient's post and reply counts).
 */
public class CommonJson {
	private String Common1;
	private String Common2;
	public String getCommon1() {
		return Common1;
	}
	public String getCommon2() {
		return Common2;
	}
}
