package calderio.j5.jsonParse;

/**
 * The newest app version, from the update text file.
 */
public class VersionJson {
	private String VersionCode;
	private String VersionName;
	public String getVersionCode() {
		return VersionCode;
	}
	public String getVersionName() {
		return VersionName;
	}
}
