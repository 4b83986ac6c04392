/*
 * Carries a single Code string through a plain getter and setter.
 */
package calderio.j5.bean;

public class SendShortMessage {
    private String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
