/*
 * Holds one question entry as four strings (title, patient info, time and state), set together by
 * the constructor and changeable later through setters; none of them is checked, so any may be
 * null.
 */
package calderio.j5.domain;

/**
 * @Description :问题model
 */

public class Problem {

    private String problemTitle;
    private String patientInfo;
    private String time;
    private String state;

    public String getProblemTitle() {
        return problemTitle;
    }

    public void setProblemTitle(String problemTitle) {
        this.problemTitle = problemTitle;
    }

    public String getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(String patientInfo) {
        this.patientInfo = patientInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Because this is the only declared constructor, every instance must supply all four values at
     * once.
     */
    public Problem(String problemTitle, String patientInfo, String time, String state) {
        this.problemTitle = problemTitle;
        this.patientInfo = patientInfo;
        this.time = time;
        this.state = state;
    }
}
