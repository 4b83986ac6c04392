/*
 * Binds a list of OrderInfo records to order rows, each showing the purchase count, order number,
 * date and total price with fixed label text. getView inflates and sizes a row only when no
 * recycled view is given, and it caches the row's four TextViews in an OrderHolder stored as the
 * view tag. Every call then rewrites all four texts from the record at that position.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import calderio.j5.R;
import calderio.j5.model.OrderInfo;

public class OrderInfoAdapter extends BaseAdapter
{
	private List<OrderInfo> list;
	private Context context;
	private LayoutInflater inflater;

	public OrderInfoAdapter(List<OrderInfo> list, Context context)
	{
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0)
	{
		return arg0;
	}

	public class OrderHolder
	{
		public TextView orderName;
		public TextView orderNumber;
		public TextView orderDate;
		public TextView orderPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OrderHolder holder = new OrderHolder();
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.orderinfo_item, null);
			holder.orderName = (TextView) convertView.findViewById(R.id.tvOrderName);
			holder.orderNumber = (TextView) convertView.findViewById(R.id.tvOrderNumber);
			holder.orderDate = (TextView) convertView.findViewById(R.id.tvOrderDate);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.tvOrderPrice);
			// Sizing is applied only to freshly inflated rows, so recycled rows keep the sizing
			// they already have.
			AutoUtils.autoSize(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (OrderHolder) convertView.getTag();
		}

		// Count and price are concatenated into the label strings, so a count of 5 appears between
		// the fixed prefix and suffix as a plain 5.
		holder.orderName.setText("购买"+list.get(position).getCount()+"题");
		holder.orderNumber.setText("订单编号:  " + list.get(position).getOrderID());
		holder.orderDate.setText(list.get(position).getOrderDate());
		holder.orderPrice.setText("订单支付:  " + list.get(position).getTotalPrice()+"元");
		return convertView;
	}

}
