/*
 * Holds one order's patient ID, order ID, count, total price, order date, state and description,
 * all as Strings behind plain accessors.
 */
package calderio.j5.model;

public class OrderInfo {

	private String PatientID;// 用户ID

	public String getPatientID() {
		return PatientID;
	}

	public void setPatientID(String patientID) {
		PatientID = patientID;
	}

	private String OrderID;// 订单ID

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	private String Count;// 数量

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	/**
	 * The total is not computed from Count; both are stored separately as given, so nothing keeps
	 * them consistent, and a price held as text must be parsed for arithmetic.
	 */
	private String TotalPrice;// 合计价格

	public String getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		TotalPrice = totalPrice;
	}

	private String OrderDate;// 订购时间

	public String getOrderDate() {
		return OrderDate;
	}

	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
