/*
 * Binds a list of chat records to rows that show either a text or an image. Messages from the
 * asker go on the right and messages from the doctor go on the left. Every row inflates the same
 * send_text layout, which holds all four views, and getView picks the visible one from each
 * record's isSender and messageType strings. Image views get click listeners that open
 * ShowImageActivity with the full image address. setList only swaps the list reference and does
 * not notify the list view.
 */
package calderio.j5.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calderio.j5.R;
import calderio.j5.andjia.ShowImageActivity;
import calderio.j5.model.ChatRecord;
import calderio.j5.utils.OkUtil;

public class CloseAdapter extends BaseAdapter {

	private List<ChatRecord> list ;
	private LayoutInflater inflater;
	private Context context;
	private static int count=1;

	 

	public List<ChatRecord> getList() {
		return list;
	}

	public void setList(List<ChatRecord> list) {
		this.list = list;
	}

	public CloseAdapter(List<ChatRecord> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return list.size() ;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CloseHolder holder ;
		
		String isSender=list.get(position).getIsSender();
		String messageType =list.get(position).getMessageType(); 
		
		//1表示发送者是问诊者
		Log.e("----jijiji---", isSender+"---"+messageType);
		
		// All rows share one layout, so a recycled row can serve any message kind; the branches
		// below reset which view is visible.
		if (convertView == null) {
			holder = new CloseHolder();
			convertView = inflater.inflate(R.layout.send_text,null);
			holder.tvSend = (TextView) convertView.findViewById(R.id.tvSend);
			holder.imgSend = (ImageView) convertView.findViewById(R.id.imgSend);
			holder.tvReceive = (TextView) convertView
					.findViewById(R.id.tvReceive);
			holder.imgReceive = (ImageView) convertView
					.findViewById(R.id.imgReceive);
			convertView.setTag(holder);
  
		} else {
			holder = (CloseHolder) convertView.getTag(); 
		}
		
		// "1" marks the asker and any other value goes to the doctor's side; likewise messageType
		// "0" means text and any other value means an image.
		if(isSender.equals("1")){							//右边的消息，问诊者发出的
			if(messageType.equals("0")){                              //右边的文字消息
				// All four visibilities are set in every branch because a recycled row may still
				// show the views of a different message kind.
				holder.imgReceive.setVisibility(View.GONE);
				holder.tvSend.setVisibility(View.VISIBLE);
				holder.imgSend.setVisibility(View.GONE);
				holder.tvReceive.setVisibility(View.GONE);
				
				String message= list.get(position).getMessage();
				holder.tvSend.setText(message);
				Log.e("------", list.get(position).getMessage()+"-"+list.size()); 
			}else{
				holder.imgSend.setVisibility(View.VISIBLE);    		//右边的图片消息
				holder.tvSend.setVisibility(View.GONE);
				holder.imgReceive.setVisibility(View.GONE);
				holder.tvReceive.setVisibility(View.GONE);
				
				// The server base address plus the record's image path; it is final so the click
				// listener can capture it.
				final String ss = "http://a.clinic-app.example:8098"+list.get(position).getImageURLPath();
				OkUtil.display(holder.imgSend, ss);
				holder.imgSend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImage(ss);
					}
				});
			}
		}else{									//左边的消息，医生发出的
			if(messageType.equals("0")){                              //左边的文字消息
				holder.imgSend.setVisibility(View.GONE);
				holder.tvSend.setVisibility(View.GONE);
				holder.imgReceive.setVisibility(View.GONE);
				holder.tvReceive.setVisibility(View.VISIBLE);
				
				Log.e("---ffs---", list.get(position).getMessage()+"-"+list.size());
				
				String tittle = list.get(position).getMessage();				
				// Only the text between the first and second double quote is shown: for a"hi"b the
				// split gives a, hi and b, and t[1] is hi. The message must contain a double
				// quote, because t[1] needs at least two pieces.
				String[] t=tittle.split("\"");
				
				holder.tvReceive.setText(t[1]);				
			}else{
				holder.imgSend.setVisibility(View.GONE);
				holder.tvSend.setVisibility(View.GONE);
				holder.imgReceive.setVisibility(View.VISIBLE);
				holder.tvReceive.setVisibility(View.GONE);  	            //左边的图片消息
				
				final String ss = "http://a.clinic-app.example:8098"+list.get(position).getImageURLPath();
				OkUtil.display(holder.imgReceive, ss);
				// The listener is set again on each bind, so a recycled row opens the image of its
				// current record.
				holder.imgReceive.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showImage(ss);
					}
				});
			}
		}
		
		return convertView;
	}

	/**
	 * Passes the address to ShowImageActivity under the "uri" extra key.
	 */
	public void showImage(String uri) {
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra("uri", uri);
		context.startActivity(intent);
	}
	public class CloseHolder {
		public TextView tvSend;
		public ImageView imgSend;
		public TextView tvReceive ;
		public ImageView imgReceive;
	}
}
