/*
 * Lists the consumables help questions and opens HelpDetail5 for the one tapped. onCreate titles
 * the shared help_2 layout, fills an ArrayAdapter from getData, and binds the back button to
 * finish. The tapped position travels as the "num" extra.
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

public class HelpNew5 extends Activity {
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
        tvTitle.setText("相关耗材");

        mHelpLV = (ListView) findViewById(R.id.help_lv);
        adapter = new ArrayAdapter<>(this,R.layout.help_list,getData());
        mHelpLV.setAdapter(adapter);
        // HelpDetail5 reads "num" with a default of 0 and shows text only for 0 and 1. These match
        // the two rows here exactly.
        mHelpLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HelpNew5.this,HelpDetail5.class);
                intent.putExtra("num",position);
                startActivity(intent);
            }
        });
    }

    /**
     * Row 0 is problem_consume_1 and row 1 is problem_consume_2. This is the same order as the
     * cases in HelpDetail5's showAnswer, so adding a row here also needs a new case there.
     */
    private ArrayList<String> getData(){
        mArrayList.add(getResources().getString(R.string.problem_consume_1));
        mArrayList.add(getResources().getString(R.string.problem_consume_2));
        return mArrayList;
    }
}
