/*
 * Lists the clinical-use help questions and opens a detail screen for the one tapped. onCreate
 * titles the shared help_2 layout and fills an ArrayAdapter from getData. A tap starts HelpDetail2
 * with the tapped position as the "num" extra. The back button only finishes this activity.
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

public class HelpNew2 extends Activity {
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
        // The title is set in code because the help_2 layout is shared by HelpNew2 to HelpNew5,
        // and each class writes its own title here.
        tvTitle.setText("临床使用");

        mHelpLV = (ListView) findViewById(R.id.help_lv);
        // The adapter is built on the list that getData returns, so rows appear in the order the
        // strings were added.
        adapter = new ArrayAdapter<>(this,R.layout.help_list,getData());
        mHelpLV.setAdapter(adapter);
        mHelpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpNew2.this,HelpDetail2.class);
                // The 0-based row position is the only data passed; tapping the third row sends 2.
                intent.putExtra("num",position);
                startActivity(intent);
            }
        });
    }

    /**
     * Adds seven strings to the field list, so row n shows problem_clinic_(n+1). It runs once for
     * each onCreate; if it ran again, the list would hold every entry twice.
     */
    private ArrayList<String> getData(){
        mArrayList.add(getResources().getString(R.string.problem_clinic_1));
        mArrayList.add(getResources().getString(R.string.problem_clinic_2));
        mArrayList.add(getResources().getString(R.string.problem_clinic_3));
        mArrayList.add(getResources().getString(R.string.problem_clinic_4));
        mArrayList.add(getResources().getString(R.string.problem_clinic_5));
        mArrayList.add(getResources().getString(R.string.problem_clinic_6));
        mArrayList.add(getResources().getString(R.string.problem_clinic_7));
        return mArrayList;
    }
}
