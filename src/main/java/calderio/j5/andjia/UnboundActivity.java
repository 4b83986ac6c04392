/*
 * Shows the activity_unbound layout, registers with ActivityCollector on creation, and closes when
 * imgCancle is tapped.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

public class UnboundActivity extends Activity implements OnClickListener{

    private ImageView imgCancle;
    private TextView tvSearchLL;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbound);
        ActivityCollector.addActivity(this);
        initView();
    }

    private void initView() {
    	imgCancle = (ImageView)findViewById(R.id.imgCancle);
    	imgCancle.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Only imgCancle has this listener, so other IDs fall through to default.
		switch (v.getId()) {
		case R.id.imgCancle:
			finish();
			break;

		default:
			break;
		}
	}
}
