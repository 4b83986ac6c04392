/*
 * Holds one day's symptom checklist for a patient, keyed by CollectDate, with each symptom stored
 * as a text flag. PatientID has only a setter, so a record that was read back shows its day
 * through the getters but not its patient.
 */
package calderio.j5.json;

/**
 * One day's symptom record; each symptom is "0" or "1".
 */
public class SymptomJson {
	private String PatientID;
	/**
	 * The date is text, and its format is whatever the code that fills it uses.
	 */
	private String CollectDate;
	/**
	 * Each flag is the string "0" or "1" rather than a boolean, so compare it with equals instead
	 * of parsing it. Under a default Gson, a flag left null is dropped from the JSON rather than
	 * sent as "0".
	 */
	private String SleepDifficult;
	private String EasyWakeUp;
	private String NightUp;
	private String BreathDifficult;
	private String Snore;
	private String Cold;
	private String Hot;
	private String BadDream;
	private String Pain;
	private String Other;
	public void setPatientID(String patientID) {
		PatientID = patientID;
	}
	public String getCollectDate() {
		return CollectDate;
	}
	public void setCollectDate(String collectDate) {
		CollectDate = collectDate;
	}
	public String getSleepDifficult() {
		return SleepDifficult;
	}
	public void setSleepDifficult(String sleepDifficult) {
		SleepDifficult = sleepDifficult;
	}
	public String getEasyWakeUp() {
		return EasyWakeUp;
	}
	public void setEasyWakeUp(String easyWakeUp) {
		EasyWakeUp = easyWakeUp;
	}
	public String getNightUp() {
		return NightUp;
	}
	public void setNightUp(String nightUp) {
		NightUp = nightUp;
	}
	public String getBreathDifficult() {
		return BreathDifficult;
	}
	public void setBreathDifficult(String breathDifficult) {
		BreathDifficult = breathDifficult;
	}
	public String getSnore() {
		return Snore;
	}
	public void setSnore(String snore) {
		Snore = snore;
	}
	public String getCold() {
		return Cold;
	}
	public void setCold(String cold) {
		Cold = cold;
	}
	public String getHot() {
		return Hot;
	}
	public void setHot(String hot) {
		Hot = hot;
	}
	public String getBadDream() {
		return BadDream;
	}
	public void setBadDream(String badDream) {
		BadDream = badDream;
	}
	public String getPain() {
		return Pain;
	}
	public void setPain(String pain) {
		Pain = pain;
	}
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
}
