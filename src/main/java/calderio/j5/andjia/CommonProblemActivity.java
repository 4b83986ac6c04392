/*
 * Lists common-problem topics as four tappable rows plus a back button, all routed to one onClick
 * that switches on the view id. Each row starts its own help activity and leaves this screen on
 * the back stack, so leaving the topic lands here again; the back button finishes it. It registers
 * with ActivityCollector and asks for no title bar and, on API 19 and later, a translucent status
 * bar.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class CommonProblemActivity extends Activity implements OnClickListener{
	private RelativeLayout relativeSetRequest;
	private RelativeLayout relativeUseing;
	private RelativeLayout relativeOperate;
	private RelativeLayout relativeConsumable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_common_problem);
		ActivityCollector.addActivity(this);
		if (Build.VERSION.SDK_INT >= 19) {
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			getWindow().setFlags(bits, bits);
		}
		initView();
	}
	
	private void initView(){
		TextView tv=(TextView)findViewById(R.id.tv_title);
		tv.setText("常见问题");
		
		findViewById(R.id.imgBack).setOnClickListener(this);
		
		relativeSetRequest=(RelativeLayout)findViewById(R.id.relative_setRequest);
		relativeSetRequest.setOnClickListener(this);
		relativeUseing=(RelativeLayout)findViewById(R.id.relative_useing);
		relativeUseing.setOnClickListener(this);
		relativeOperate=(RelativeLayout)findViewById(R.id.relative_operate);
		relativeOperate.setOnClickListener(this);
		relativeConsumable=(RelativeLayout)findViewById(R.id.relative_consumable);
		relativeConsumable.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the five views wired in initView reach here; the title view has no listener and
		// does nothing when tapped.
		switch(v.getId()){
		case R.id.imgBack:
			finish();
			break;
		case R.id.relative_setRequest:
			Intent intent1=new Intent(this,calderio.j5.ui4.HelpNew1.class);
			startActivity(intent1);
			break;
		case R.id.relative_useing:
			Intent intent2=new Intent(this,ClinicUseActivity.class);
			startActivity(intent2);
			break;
		case R.id.relative_operate:
			Intent intent3=new Intent(this,calderio.j5.ui4.HelpNew3.class);
			startActivity(intent3);
			break;
		case R.id.relative_consumable:
			Intent intent4=new Intent(this,SuppliesActivity.class);
			startActivity(intent4);
			break;
		}
	}

}
