/*
 * Holds a single URL path as a String with a plain accessor pair.
 */
package calderio.j5.model;

public class Holiday {

	private String Url;// 网址路径

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
