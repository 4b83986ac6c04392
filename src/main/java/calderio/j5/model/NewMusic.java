/*
 * Describes one music track, all as Strings with plain accessors. The fields are a name, a
 * download URL, a sequence number, a date, visibility, download state, a state value, and URLs for
 * four button backgrounds and two top backgrounds. Some accessors sit before the fields they read,
 * which Java permits. Visibility and download state are text, so no set of allowed values is
 * enforced here.
 */
package calderio.j5.model;

public class NewMusic {

	/**
	 * Reads TopBgUrlBolang, which is declared further down; under JavaBeans naming the property
	 * seen through this accessor is topBgUrlBolang.
	 */
	public String getTopBgUrlBolang() {
		return TopBgUrlBolang;
	}

	public void setTopBgUrlBolang(String topBgUrlBolang) {
		TopBgUrlBolang = topBgUrlBolang;
	}

	public String getTopBgUrlFang() {
		return TopBgUrlFang;
	}

	public void setTopBgUrlFang(String topBgUrlFang) {
		TopBgUrlFang = topBgUrlFang;
	}

	private String State;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	private String Name;// 音乐名称

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	private String MusicUrl;// 下载地址

	public String getMusicUrl() {
		return MusicUrl;
	}

	public void setMusicUrl(String musicUrl) {
		MusicUrl = musicUrl;
	}

	private String BtnBgUrlHuise;// 灰色背景url

	public String getBtnBgUrlHuise() {
		return BtnBgUrlHuise;
	}

	public void setBtnBgUrlHuise(String btnBgUrlHuise) {
		BtnBgUrlHuise = btnBgUrlHuise;
	}
	
	private String BtnBgUrlCaise;// 彩色背景url
	
	public String getBtnBgUrlCaise() {
		return BtnBgUrlCaise;
	}
	
	public void setBtnBgUrlCaise(String btnBgUrlCaise) {
		BtnBgUrlCaise = btnBgUrlCaise;
	}
	
	private String BtnBgUrlBaise;// 白色背景url
	
	public void setBtnBgUrlBaise(String btnBgUrlBaise) {
		BtnBgUrlBaise = btnBgUrlBaise;
	}
	
	public String getBtnBgUrlBaise() {
		return BtnBgUrlBaise;
	}

	public String getBtnBgUrlLiangse() {
		return BtnBgUrlLiangse;
	}

	public void setBtnBgUrlLiangse(String btnBgUrlLiangse) {
		BtnBgUrlLiangse = btnBgUrlLiangse;
	}

	private String BtnBgUrlLiangse;// 亮色背景url

	private String TopBgUrlBolang;// 顶部背景URL－波浪

	private String TopBgUrlFang;// 顶部背景URL－正放

	/**
	 * The sequence number is kept as text, so sorting by it as a String puts "10" before "9";
	 * parse it before ordering numerically.
	 */
	private String Num;// 音乐序号

	public String getNum() {
		return Num;
	}

	public void setNum(String num) {
		Num = num;
	}

	private String Date;// 日期

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	private String Visible;// 是否可见

	public String getVisible() {
		return Visible;
	}

	public void setVisible(String visible) {
		Visible = visible;
	}

	private String DownloadState;// 下载状态

	public String getDownloadState() {
		return DownloadState;
	}

	public void setDownloadState(String downloadState) {
		DownloadState = downloadState;
	}

}
