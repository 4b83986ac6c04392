/*
 * Shows the service agreement layout with a translucent status bar on API 19 and later, and closes
 * when the back view is tapped.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class ServiceAgreementActivity extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_service_agreement);
		ActivityCollector.addActivity(this);
		// The same flag is passed as both value and mask, so only the translucent-status bit
		// changes.
		if(Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		
		View imgBack = findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
