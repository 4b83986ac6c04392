/*
 * Lets the user pick a bundle of ten or twenty, adjust the count with minus and plus buttons, see
 * the total price, and then hand the count and total to PayWayActivity. onCreate binds the views
 * first and then attaches this activity as their single click handler, so every tap goes through
 * onClick. The count and the total live only in the text of two static views. onClick reads the
 * count back from that text, and for minus and plus it calls getPrice and then reads the total
 * from the field ss.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * 规则与购买
 */
public class RuleAndBuyActivity extends Activity implements View.OnClickListener {

	private ImageButton imgBack;
	private TextView tvTitle;

	private TextView tvPriceOne;
	private TextView tvPriceTwo;
	
	/**
	 * Holds 1 or 2 for whichever bundle was tapped last; in the shown code it is only written.
	 */
	private int selected = 1;
	
	/**
	 * Static, so it points at the view of the latest instance's InitView; the text must stay a
	 * plain integer because onClick parses it.
	 */
	public static TextView tvNum;//购买赎脉的条数
	
	private RelativeLayout rlReduce;
	private RelativeLayout rlAdd;
	
	public static TextView tvTotalPrice;//总金额
	
	private Button btnGoBuy;//去购买
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rule_and_buy);
		ActivityCollector.addActivity(this);
		if(Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		InitView();
		InitListener();
	}
	
	private void InitListener() {
		imgBack.setOnClickListener(this);
		tvPriceOne.setOnClickListener(this);
		tvPriceTwo.setOnClickListener(this);
		rlReduce.setOnClickListener(this);
		rlAdd.setOnClickListener(this);
		btnGoBuy.setOnClickListener(this);
	}
	
	private void InitView() {
		imgBack = (ImageButton) findViewById(R.id.imgBack);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("规则与购买");
		
		tvPriceOne = (TextView) findViewById(R.id.tvPriceOne);
		tvPriceTwo = (TextView) findViewById(R.id.tvPriceTwo);
		
		rlReduce = (RelativeLayout) findViewById(R.id.rlReduce);
		rlAdd = (RelativeLayout) findViewById(R.id.rlAdd);
		
		tvNum = (TextView) findViewById(R.id.tvNum);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		
		btnGoBuy = (Button) findViewById(R.id.btnGoBuy);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.btnGoBuy:
			Intent intent = new Intent(RuleAndBuyActivity.this,PayWayActivity.class);
			Bundle bundle = new Bundle();
			// Both values go as display strings, for example "620.00" and "35", and finish() after
			// starting means going back does not return here.
			bundle.putString("TotalPrice", tvTotalPrice.getText().toString());//金额
			bundle.putString("Num", tvNum.getText().toString());//数量
			intent.putExtras(bundle);
			RuleAndBuyActivity.this.startActivity(intent);
			finish();
			break;	
		case R.id.rlReduce:
			// The quantity has no separate field; it is parsed from the view each time, so
			// Integer.valueOf throws if the text is not a whole number.
			int numb = Integer.valueOf(tvNum.getText().toString());
			
			if(numb == 1){//当数量为1时，不能再减少
				Toast.makeText(RuleAndBuyActivity.this, "购买数量不能小于1", 2000).show();
				// At 1 the count stays and the total is rewritten as 1*20, giving "20.00".
				tvTotalPrice.setText((numb*20) + ".00");
			}else if(numb > 1){//当数量大于1时，数量减1
					numb = numb - 1;
					tvNum.setText("" + numb);
					// getPrice stores its result in ss, so it must run before the next line reads
					// ss.
					getPrice(numb,0);
					tvTotalPrice.setText(ss + ".00");
			}
			
			break;	
		case R.id.rlAdd:
			// There is no upper limit; the count grows by one on every tap.
			int nums = Integer.valueOf(tvNum.getText().toString()) + 1;
			tvNum.setText("" + nums);
			getPrice(nums,0);
			tvTotalPrice.setText(ss + ".00");
			Log.e("---numms---", "" + nums);
			break;
		case R.id.tvPriceOne:
			selected = 1;
			// These fixed values agree with getPrice: getPrice(10) gives 180 and getPrice(20)
			// gives 340.
			tvNum.setText("10");
			tvTotalPrice.setText("180.00");
			tvPriceOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_buy_bg_circle_green));
			tvPriceOne.setTextColor(getResources().getColor(R.color.white));
			tvPriceTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_buy_bg_circle_white));
			tvPriceTwo.setTextColor(getResources().getColor(R.color.price_color));
			break;
		case R.id.tvPriceTwo:
			selected = 2;
			tvNum.setText("20");
			tvTotalPrice.setText("340.00");
			tvPriceOne.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_buy_bg_circle_white));
			tvPriceOne.setTextColor(getResources().getColor(R.color.price_color));
			tvPriceTwo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_buy_bg_circle_green));
			tvPriceTwo.setTextColor(getResources().getColor(R.color.white));
			break;	
			
		default:
			break;
		}
	}
	
	/**
	 * Only valid right after a getPrice call, which sets it at the end of its recursion.
	 */
	int ss;
	//10条的价格=180，20条的价格=340，其余每条20
	public void getPrice(int count,int i){
		
		// Each step takes the largest block first and passes the running sum on: getPrice(35,0)
		// adds 340 for 20, then 180 for 10, then 5*20, so ss becomes 620.
		if(count >= 20){
			int s  = i + 340;
			getPrice(count - 20,s);
			Log.e("---20---", "" + s);
		}else if(count >= 10){
			int s = i + 180;
			getPrice(count - 10, s);
		}else if(count < 10){
			// This is the only branch that ends the recursion and writes ss; counts below zero
			// also land here.
			int s = i + count*20;
			Log.e("---0---", "" + s);
			ss = s;
		}
	}
	
}
