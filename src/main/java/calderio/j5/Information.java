/*
 * Shows product information. It sets the title and appends the installed version name to the app
 * name, so version 1.2 reads as the app name followed by "  V1.2".
 */
package calderio.j5;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 产品信息：应用名称、版本和简介。
 */
public class Information extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_information);

        ((TextView) findViewById(R.id.tv_title)).setText("产品信息");
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty so the label can still be built when the lookup fails; it then ends in "
        // V" with nothing after it.
        String versionName = "";
        try {
            // Reads the version name from this app's own package info; flags 0 asks for no extra
            // fields.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the screen still opens.
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvAppName)).setText(getString(R.string.app_name) + "  V" + versionName);
    }
}
