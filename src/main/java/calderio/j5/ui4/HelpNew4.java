/*
 * Lists the common-question help entries and opens a detail screen for the one tapped. onCreate
 * titles the shared help_2 layout, fills an ArrayAdapter from getData, and sends the tapped
 * position to HelpDetail4 as the "num" extra. The back button only finishes.
 */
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

public class HelpNew4 extends Activity {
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
        // A fixed title string set in code, because the layout it uses is shared with the other
        // help lists.
        tvTitle.setText("常见问题");

        mHelpLV = (ListView) findViewById(R.id.help_lv);
        adapter = new ArrayAdapter<>(this,R.layout.help_list,getData());
        mHelpLV.setAdapter(adapter);
        mHelpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpNew4.this,HelpDetail4.class);
                intent.putExtra("num",position);
                startActivity(intent);
            }
        });
    }

    /**
     * Only two entries are added, so the positions sent to HelpDetail4 are only 0 or 1. The
     * strings are added to the field list, so a second call would repeat them.
     */
    private ArrayList<String> getData(){
        mArrayList.add(getResources().getString(R.string.problem_common_1));
        mArrayList.add(getResources().getString(R.string.problem_common_2));
        return mArrayList;
    }
}
