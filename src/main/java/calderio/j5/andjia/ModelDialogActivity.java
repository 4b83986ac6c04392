/*
 * Presents a dialog-style screen where the user picks one of three stimulation modes (normal,
 * excite, high-strength) and confirms the choice. Tapping a mode image rewrites the title and
 * description, moves the selected state to that image and recolours the three labels. The title
 * text is the only record of which mode is chosen. On confirm, the title is matched against the
 * three Chinese mode names to build a result Intent with the name under "strong" and a string
 * number under "num", and then the activity finishes.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import calderio.j5.R;
import calderio.j5.utils.ActivityCollector;

/**
 * Acts as its own click listener, so the single switch in onClick handles all three mode images
 * and the confirm button.
 */
public class ModelDialogActivity extends Activity implements View.OnClickListener {

    //返回给调用方的结果码
    private static final int REQUEST_DIALOG=2;

    /**
     * The title text doubles as the selection state: btnSure reads it back to decide which number
     * to return.
     */
    private TextView tvModelName;
    private TextView tvModelContent;
    private ImageView imgnormal;
    private ImageView imgexcite;
    private ImageView imghighstrength;
    private Button btnSure;

    /**
     * Labels under the three mode images; exactly one of them is coloured mode_selected at any
     * time.
     */
    private TextView tvnomalname;
    private TextView tvexcitename;
    private TextView tvhighstrengthname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView or Android throws, so this order
        // must stay.
        setContentView(R.layout.model_dialog_auto);
        ActivityCollector.addActivity(this);

        //初始化控件view
        initView();

        //默认显示正常模式
        setFunctionSelectedBackground(imgnormal,true);
        // These colours mirror the image selection made just above and match the default title
        // text that initView set.
        tvnomalname.setTextColor(getResources().getColor(R.color.mode_selected));
        tvexcitename.setTextColor(getResources().getColor(R.color.mode_unselected));
        tvhighstrengthname.setTextColor(getResources().getColor(R.color.mode_unselected));

    }

    //初始化界面控件view
    private void initView(){
        // Every view is looked up before any listener or text is set; an id missing from
        // model_dialog_auto would give null and fail at setOnClickListener below.
        tvModelName=(TextView)findViewById(R.id.tvModelName);
        tvModelContent=(TextView)findViewById(R.id.tvModelContent);

        imgnormal=(ImageView)findViewById(R.id.imgnormal);
        imgexcite=(ImageView)findViewById(R.id.imgexcite);
        imghighstrength=(ImageView)findViewById(R.id.imghighstrength);
        tvnomalname=(TextView)findViewById(R.id.tvnomalname);
        tvexcitename=(TextView)findViewById(R.id.tvexcitename);
        tvhighstrengthname=(TextView)findViewById(R.id.tvhighstrengthname);

        btnSure=(Button)findViewById(R.id.btnSure);

        //绑定控件
        imgnormal.setOnClickListener(this);
        imgexcite.setOnClickListener(this);
        imghighstrength.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        //默认显示正常模式
        tvModelName.setText("正常模式");
        // The default title must be exactly 正常模式 because btnSure compares it by string equality;
        // the leading spaces indent the paragraph.
        tvModelContent.setText("        正常模式是系统中的一种普通模式。在正常模式下用户可以舒适地体验疗疗为您带来的良好体验,起到事半功倍的效果,有效缓解失眠状态。");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgnormal:
                tvModelName.setText("正常模式");
                tvModelContent.setText("        正常模式是系统中的一种普通模式。在正常模式下用户可以舒适地体验疗疗为您带来的良好体验,起到事半功倍的效果,有效缓解失眠状态。");
                // Passing true clears all three images first and then selects only this one.
                setFunctionSelectedBackground(imgnormal,true);
                tvnomalname.setTextColor(getResources().getColor(R.color.mode_selected));
                tvexcitename.setTextColor(getResources().getColor(R.color.mode_unselected));
                tvhighstrengthname.setTextColor(getResources().getColor(R.color.mode_unselected));

                break;
            case R.id.imgexcite:
                tvModelName.setText("刺激模式");
                tvModelContent.setText("        刺激模式是系统中的一种刺激频率较高的模式。刺激模式是针对用户在正常模式下效果不显著而设置的，更加有效的保持用户良好的体验，更加有助于缓解失眠状态。");
                setFunctionSelectedBackground(imgexcite,true);
                tvnomalname.setTextColor(getResources().getColor(R.color.mode_unselected));
                tvexcitename.setTextColor(getResources().getColor(R.color.mode_selected));
                tvhighstrengthname.setTextColor(getResources().getColor(R.color.mode_unselected));

                break;
            case R.id.imghighstrength:
                tvModelName.setText("高强度模式");
                tvModelContent.setText("        高强度模式时系统中刺激频率最高的模式。该模式下，对于比较敏感的客户来说，长时间使用会有比较强烈的刺痛感，不建议持续长时间使用。");
                setFunctionSelectedBackground(imghighstrength,true);
                tvnomalname.setTextColor(getResources().getColor(R.color.mode_unselected));
                tvexcitename.setTextColor(getResources().getColor(R.color.mode_unselected));
                tvhighstrengthname.setTextColor(getResources().getColor(R.color.mode_selected));
                break;

            case R.id.btnSure:
                // A toast shows the chosen mode name before the result is returned.
                Toast.makeText(getApplicationContext(),tvModelName.getText().toString(),Toast.LENGTH_SHORT).show();

                // The title maps to num as 正常模式 → "1", 刺激模式 → "2" and 高强度模式 → "3". If the title
                // matches none of them, no result is set and the dialog stays open.
                if (tvModelName.getText().toString().equals("正常模式")){
                    Intent intent = new Intent();
                    intent.putExtra("strong", tvModelName.getText().toString());
                    intent.putExtra("num", "1");
                    // setResult comes before finish so that the caller receives these extras.
                    setResult(REQUEST_DIALOG, intent);
                    finish();
                }else if (tvModelName.getText().toString().equals("刺激模式")){
                    Intent intent = new Intent();
                    intent.putExtra("strong", tvModelName.getText().toString());
                    intent.putExtra("num", "2");
                    setResult(REQUEST_DIALOG, intent);
                    finish();
                }else if (tvModelName.getText().toString().equals("高强度模式")){
                    Intent intent = new Intent();
                    intent.putExtra("strong", tvModelName.getText().toString());
                    intent.putExtra("num", "3");
                    setResult(REQUEST_DIALOG, intent);
                    finish();
                }

                break;

        }
    }

    /**
     * Clears the selected state on all three images, then sets the given one according to the
     * flag; with false, none is left selected.
     */
    private void setFunctionSelectedBackground(ImageView roundRectImageView, boolean selected) {
        imgnormal.setSelected(false);
        imgexcite.setSelected(false);
        imghighstrength.setSelected(false);
        if (selected) {
            roundRectImageView.setSelected(true);
        } else {
            roundRectImageView.setSelected(false);
        }
    }
}
