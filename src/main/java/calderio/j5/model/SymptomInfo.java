/*
 * Holds one day's answers to ten symptom questions as the int fields sym0 through sym9, plus the
 * user and date strings. Every field has one getter and one setter and no checks. The ints read 0
 * and the strings read null until set.
 */
package calderio.j5.model;

/**
 * 某天的十项症状回答（tbl_symptom 的一行）
 */
public class SymptomInfo {

	private String cardName;// 用户名

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	/**
	 * collectDate and time are kept as two separate strings, and neither is parsed.
	 */
	private String collectDate;// 采集日期

	public String getCollectDate() {
		return collectDate;
	}

	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}

	private String time;// 时间

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Each symN field is separate, with no range check. An answer that was never set reads 0, so
	 * it cannot be told apart from an answer of 0.
	 */
	private int sym0;// 症状0

	public int getSym0() {
		return sym0;
	}

	public void setSym0(int sym0) {
		this.sym0 = sym0;
	}

	private int sym1;// 症状1

	public int getSym1() {
		return sym1;
	}

	public void setSym1(int sym1) {
		this.sym1 = sym1;
	}

	private int sym2;// 症状2

	public int getSym2() {
		return sym2;
	}

	public void setSym2(int sym2) {
		this.sym2 = sym2;
	}

	private int sym3;// 症状3

	public int getSym3() {
		return sym3;
	}

	public void setSym3(int sym3) {
		this.sym3 = sym3;
	}

	private int sym4;// 症状4

	public int getSym4() {
		return sym4;
	}

	public void setSym4(int sym4) {
		this.sym4 = sym4;
	}

	private int sym5;// 症状5

	public int getSym5() {
		return sym5;
	}

	public void setSym5(int sym5) {
		this.sym5 = sym5;
	}

	private int sym6;// 症状6

	public int getSym6() {
		return sym6;
	}

	public void setSym6(int sym6) {
		this.sym6 = sym6;
	}

	private int sym7;// 症状7

	public int getSym7() {
		return sym7;
	}

	public void setSym7(int sym7) {
		this.sym7 = sym7;
	}

	private int sym8;// 症状8

	public int getSym8() {
		return sym8;
	}

	public void setSym8(int sym8) {
		this.sym8 = sym8;
	}

	private int sym9;// 症状9

	public int getSym9() {
		return sym9;
	}

	public void setSym9(int sym9) {
		this.sym9 = sym9;
	}
}
