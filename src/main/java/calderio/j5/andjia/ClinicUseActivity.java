/*
 * Builds a full-screen clinical-use help page: a title bar with a back button above a list of
 * seven numbered question-and-answer entries. onCreate sets up the window and views, registers the
 * activity with ActivityCollector, then calls getData, which packs each question and answer into a
 * map and hands the whole list to a ShowHideAdapter on the list view. getData relies on the list
 * view field being assigned first.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calderio.j5.R;
import calderio.j5.adapter.ShowHideAdapter;
import calderio.j5.utils.ActivityCollector;

public class ClinicUseActivity extends Activity {

    /**
     * Assigned in onCreate before getData runs; getData dereferences it to attach the adapter.
     */
    private ListView listviewClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, otherwise the
        // call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clinic_use);

        // Registration happens on every creation, so each instance of this screen is handed to the
        // collector.
        ActivityCollector.addActivity(this);

        // Translucent status bars exist only from API 19 on, so older versions keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("临床使用");

        View imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing closes only this screen and returns to whatever activity launched it.
                ClinicUseActivity.this.finish();
            }
        });

        // Must run before getData, or the adapter would be set on a null reference.
        listviewClick = (ListView) findViewById(R.id.listviewClinic);

        getData();

    }

    /**
     * Creates one map per entry under the keys "problem" and "answer" and appends the entries in
     * display order. The numbering prefix is part of each question string, so reordering the puts
     * does not renumber them.
     */
    private void getData() {
        List<Map<String, Object>> list = new ArrayList<>();
        String firstProblem = "1.我是失眠患者，应该何时使用“疗疗失眠”？";
        String firstAnswer = "答：治疗的前2周建议每天使用2次，2周后每天使用1次，四周后每两天使用一次或遵医嘱，逐步减少使用次数直至完全改善病稳定。每次治疗之后如果觉得头脑比较清醒放松 、注意力集中，则睡前3小时内不能使用，但如果用过之后有昏昏欲睡的感觉并能入睡，则可以在临睡前使用。每天的使用时间建议为早上一次，下午一次，中间间隔3小时以上。";

        Map<String, Object> firstMap = new HashMap<>();
        firstMap.put("problem", firstProblem);
        firstMap.put("answer", firstAnswer);
        list.add(firstMap);

        String secondProblem = "2.我使用多大的强度合适？";
        String secondAnswer = "答：初次使用时，从1档逐步增大，直到耳部有微弱针刺感（跳动的感觉）即可，强度不宜过大，否则可能会引起头痛、眩晕、恶心等不良反应，因个人感觉而异。";

        Map<String, Object> secondMap = new HashMap<>();
        secondMap.put("problem", secondProblem);
        secondMap.put("answer", secondAnswer);
        list.add(secondMap);

        String thirdProblem = "3.刺激模式如何选择？";
        String thirdAnswer = "答：常用的模式为“普通模式”，一般能够发挥较好的作用，在使用“普通模式”两周症状没有改善后，可将模式 更换为“刺激模式”继续治疗。使用“普通模式”或“刺激模式”几周后，若即使增加刺激 强度也不能在耳垂处感受到微弱的针刺感，则可以使用“高强度模式”治疗一次后，再使用 “普通模式”继续治疗。";

        Map<String, Object> thirdMap = new HashMap<>();
        thirdMap.put("problem", thirdProblem);
        thirdMap.put("answer", thirdAnswer);
        list.add(thirdMap);

        String fourProblem = "4.是不是高强度、频繁地使用“疗疗失眠”更容易治疗失眠？";
        // Both halves are joined into a single answer string before it goes into the map.
        String fourAnswer = "答：不是的，刺激强度以耳部微弱针刺感（或跳动感）为宜，切勿太过强烈。" +
                "此外，通过增加每天的使用次数，并不能加快对失眠症状的治疗，需要使用者按照疗程耐心的进行治疗，治愈失眠症状是一个长期的过程，切不可操之过急。";

        Map<String, Object> fourMap = new HashMap<>();
        fourMap.put("problem", fourProblem);
        fourMap.put("answer", fourAnswer);
        list.add(fourMap);

        String fiveProblem = "5.使用过程中出现头痛/眩晕/恶心等不良反应怎么办？";
        String fiveAnswer = "答：首先不要惊慌，出现该症状是由于刺激强度或刺激频率过大引起的，应立即减小刺激强度或刺激频率，症状未消除时停止使用并及时向医生咨询。";

        Map<String, Object> fiveMap = new HashMap<>();
        fiveMap.put("problem", fiveProblem);
        fiveMap.put("answer", fiveAnswer);
        list.add(fiveMap);

        String sixProblem = "6.我服用药物能够入睡，可以使用“疗疗失眠”吗？";
        String sixAnswer = "答：可以。服用药物容易对人体产生副作用，建议少用为宜，“疗疗失眠”是安全有效的物理疗法，不会对人体造成负面影响。但需要注意，若服用药物能够入睡，早期使用“疗疗失眠”时不能直接停药，可以使用1/2的药量并配合“疗疗失眠”同时使用，直至睡眠状况稳定一周后，再酌情减少药量最终摆脱药物，只有当症状稳定后才能减药，切不可操之过急。";

        Map<String, Object> sixMap = new HashMap<>();
        sixMap.put("problem", sixProblem);
        sixMap.put("answer", sixAnswer);
        list.add(sixMap);

        String sevenProblem = "7.哪些人群不能使用“疗疗失眠”？";
        String sevenAnswer = "答：（1）癫痫病人禁用；（2）体内植入电子设备的病人忌用；（如植入心脏起搏器或胰岛素泵的患者）；（3）在操作复杂和危险的设备或者在驾车时禁用；（4）勿和其他医用电子仪器同时使用；（5）孕妇禁用；（6）耳背表皮破损或电极导电物过敏者忌用；（7）另外由于微电流在治疗过程中可能会间接增加大脑血流量，所以出血性脑卒中病人要慎用。";

        Map<String, Object> sevenMap = new HashMap<>();
        sevenMap.put("problem", sevenProblem);
        sevenMap.put("answer", sevenAnswer);
        list.add(sevenMap);

        // The adapter receives this screen as its context together with the finished seven-entry
        // list; no entries are added after this point.
        ShowHideAdapter showHideAdapter = new ShowHideAdapter(list, this);
        listviewClick.setAdapter(showHideAdapter);
    }
}
