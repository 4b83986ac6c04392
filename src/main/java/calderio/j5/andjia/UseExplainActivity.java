/*
 * Presents a menu of instruction screens: five rows that each open another activity, plus a back
 * image that closes this one. initView sets every row and the back image to call onClick, which
 * picks the target activity by view ID.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calderio.j5.CureTheory;
import calderio.j5.Information;
import calderio.j5.R;

public class UseExplainActivity extends Activity implements View.OnClickListener{

	private RelativeLayout relativeUseExplain,relativeCure,relativeAttention,relativeProblem,relativeInfo;
	public String filePath_docx = Environment.getExternalStorageDirectory() + "/useExplain.docx";
    private String Name = "useExplain.docx";
    private String path = Environment.getExternalStorageDirectory() + "/useExplain.docx";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题栏
		// requestWindowFeature above must be called before setContentView for the title bar
		// removal to take effect.
		setContentView(R.layout.activity_use_explain);
	        // The translucent status flag exists only from API 19, so it is applied only there.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        }
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.tv_title)).setText("使用说明");
		((ImageView)findViewById(R.id.imgBack)).setOnClickListener(this);
		
		relativeUseExplain = (RelativeLayout)findViewById(R.id.relative_useExplain);
		relativeUseExplain.setOnClickListener(this);
		relativeCure = (RelativeLayout)findViewById(R.id.relative_cure);
		relativeCure.setOnClickListener(this);
		relativeAttention = (RelativeLayout)findViewById(R.id.relative_attention);
		relativeAttention.setOnClickListener(this);
		relativeProblem = (RelativeLayout)findViewById(R.id.relative_problem);
		relativeProblem.setOnClickListener(this);
		relativeInfo = (RelativeLayout)findViewById(R.id.relative_info);
		relativeInfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The use-explain row opens SplashAdActivity from ui4, cure opens CureTheory, attention
		// opens WarningItem, problem opens CommonProblemActivity and info opens Information; each
		// starts on top and this screen stays in the back stack.
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.relative_useExplain:
			startActivity(new Intent(this,calderio.j5.ui4.SplashAdActivity.class));
			break;
		case R.id.relative_cure:
			startActivity(new Intent(this,CureTheory.class));
			break;
		case R.id.relative_attention:
			startActivity(new Intent(this,calderio.j5.ui4.WarningItem.class));
			break;
		case R.id.relative_problem: 
			startActivity(new Intent(this,CommonProblemActivity.class));
			break;
		case R.id.relative_info:
			startActivity(new Intent(this,Information.class));
			break;
		default:
			break;
		}
	}
}
