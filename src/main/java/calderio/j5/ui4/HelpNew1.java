package calderio.j5.ui4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import calderio.j5.R;

/**
 * Lists the configuration help topics; tapping one opens HelpDetail1 with the tapped position.
 */
public class HelpNew1 extends Activity {
    private ArrayList<String> mArrayList = new ArrayList<>();
    private ArrayAdapter<String> adapter = null;
    private ListView mHelpLV;
    private LinearLayout mBackBtn;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.help_2);
        mBackBtn = (LinearLayout) findViewById(R.id.back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("配置要求");

        mHelpLV = (ListView) findViewById(R.id.help_lv);
        adapter = new ArrayAdapter<>(this,R.layout.help_list,getData());
        mHelpLV.setAdapter(adapter);
        mHelpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpNew1.this,HelpDetail1.class);
                intent.putExtra("num",position);
                startActivity(intent);
            }
        });
    }

    /**
     * One topic at position 0, the one case HelpDetail1 shows.
     */
    private ArrayList<String> getData(){
        mArrayList.add(getResources().getString(R.string.problem_configuration_1));
        return mArrayList;
    }
}
