/*
 * Lists the software-operation help questions and opens a detail screen for the one tapped.
 * onCreate titles the shared help_2 layout, builds an ArrayAdapter over the list from getData, and
 * binds the back button to finish. A tap starts HelpDetail3 with the tapped position.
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

public class HelpNew3 extends Activity {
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
        // This fixed title sets this screen apart from the other lists that use the same help_2
        // layout.
        tvTitle.setText("软件操作");
        mHelpLV = (ListView) findViewById(R.id.help_lv);
        // getData runs here once for each time the activity is created. The eleven strings it
        // returns fill the rows in order, from problem_software_1 at the top to
        // problem_software_11 at the bottom.
        adapter = new ArrayAdapter<>(this,R.layout.help_list,getData());
        mHelpLV.setAdapter(adapter);
        mHelpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The explicit intent names HelpDetail3, so the whole link between a row and its
                // answer is the position sent below.
                Intent intent = new Intent(HelpNew3.this,HelpDetail3.class);
                // The key must be "num". The position is 0-based, so tapping the eleventh row
                // sends 10.
                intent.putExtra("num",position);
                startActivity(intent);
            }
        });
    }

    /**
     * Appends to the field list, so calling it twice duplicates every entry. Position n holds
     * problem_software_(n+1), the order of HelpDetail3's cases.
     */
    private ArrayList<String> getData(){
        mArrayList.add(getResources().getString(R.string.problem_software_1));
        mArrayList.add(getResources().getString(R.string.problem_software_2));
        mArrayList.add(getResources().getString(R.string.problem_software_3));
        mArrayList.add(getResources().getString(R.string.problem_software_4));
        mArrayList.add(getResources().getString(R.string.problem_software_5));
        mArrayList.add(getResources().getString(R.string.problem_software_6));
        mArrayList.add(getResources().getString(R.string.problem_software_7));
        mArrayList.add(getResources().getString(R.string.problem_software_8));
        mArrayList.add(getResources().getString(R.string.problem_software_9));
        mArrayList.add(getResources().getString(R.string.problem_software_10));
        mArrayList.add(getResources().getString(R.string.problem_software_11));
        return mArrayList;
    }
}
