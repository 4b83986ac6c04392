/*
 * Loads the image whose path comes in the "uri" extra into a single ImageView through OkUtil, and
 * closes the screen when that image is tapped.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.OkUtil;

public class ShowImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		ActivityCollector.addActivity(this);
		
		// Reads the path under the key "uri"; getStringExtra returns null if the sender did not
		// set it.
		String strPath = getIntent().getStringExtra("uri");
		
		ImageView iv = (ImageView) findViewById(R.id.img);
		OkUtil.display(iv, strPath);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowImageActivity.this.finish();
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
