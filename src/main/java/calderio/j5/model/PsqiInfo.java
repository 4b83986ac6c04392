/*
 * Holds four type strings and three result strings, exposed both as public fields and through get
 * and set pairs, so either route reads and writes the same value.
 */
package calderio.j5.model;

public class PsqiInfo {

	public String getType1() {
		return Type1;
	}

	public void setType1(String type1) {
		Type1 = type1;
	}

	public String getType2() {
		return Type2;
	}

	public void setType2(String type2) {
		Type2 = type2;
	}

	public String getType3() {
		return Type3;
	}

	public void setType3(String type3) {
		Type3 = type3;
	}

	public String getType4() {
		return Type4;
	}

	public void setType4(String type4) {
		Type4 = type4;
	}

	public String getResult1() {
		return Result1;
	}

	public void setResult1(String result1) {
		Result1 = result1;
	}

	public String getResule2() {
		return Resule2;
	}

	public void setResule2(String resule2) {
		Resule2 = resule2;
	}

	public String getResule3() {
		return Resule3;
	}

	public void setResule3(String resule3) {
		Resule3 = resule3;
	}

	/**
	 * Because these fields are public, callers can bypass the accessors. Each accessor name
	 * follows its field's spelling exactly, so callers use getResule2 and getResule3 for the
	 * second and third results.
	 */
	public String Type1;
	public String Type2;
	public String Type3;
	public String Type4;
	public String Result1;
	public String Resule2;
	public String Resule3;
}
