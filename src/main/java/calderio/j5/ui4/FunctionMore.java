/*
 * Shows four buttons and tells a tap from a horizontal swipe by counting touch events in num, a
 * counter shared by all four listeners. A sideways move of more than 100 pixels broadcasts
 * leftOrRight.action with "left" or "right". A release after at most three counted events is a
 * tap, which highlights the button and acts on its type. The buttons are held in static fields,
 * and onDestroy clears them only if they belong to this instance.
 */
package calderio.j5.ui4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import calderio.j5.R;
import calderio.j5.andjia.CureDataNew;

public class FunctionMore extends Activity {
    public static LinearLayout mDiscussBtn;
    public static LinearLayout mInformationBtn;
    public static LinearLayout mCureDataBtn;
    public static LinearLayout mSleepAccessBtn;

    public static final String action = "leftOrRight.action";
    Context context;
    int num = 0;
    /**
     * Records the type of the last tapped button: 4, 3, 2 or 1.
     */
    public static int numClick = 0;
    float previousX = 0;
    float previousY = 0;
    float currentX = 0;
    float currentY = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏;
        setContentView(R.layout.function_more_ui);
        context = this;
        findViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fields only if the views came from this instance, so views set by a newer
        // instance stay in place.
        if (mDiscussBtn != null && mDiscussBtn.getContext() == this) {
            mDiscussBtn = null;
            mInformationBtn = null;
            mCureDataBtn = null;
            mSleepAccessBtn = null;
        }
    }

    private void findViews() {
        mDiscussBtn = (LinearLayout) findViewById(R.id.discuss_more_btn);
        mInformationBtn = (LinearLayout) findViewById(R.id.information_more_btn);
        mCureDataBtn = (LinearLayout) findViewById(R.id.cureData_more_btn);
        mSleepAccessBtn = (LinearLayout) findViewById(R.id.sleep_access_btn);
        // Button types: 4 opens UserBasic, 3 only shows a toast, 2 opens CureDataNew and 1 opens
        // SleepDataNew.
        eventFunction(mInformationBtn, 4);
        eventFunction(mDiscussBtn, 3);
        eventFunction(mCureDataBtn, 2);
        eventFunction(mSleepAccessBtn, 1);

    }

    private void eventFunction(final View view, final int classType) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press counts as 1; the final return true keeps the later events of the gesture
                // coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    num = num + 1;
                    Log.e("functionMore", "down--" + num);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The first move fixes previousX at its own x and counts 2; each later move
                    // counts one more when x differs from that point. For example, a press, two
                    // moves with x shifting, and a release give 4, which is not a tap.
                    if (num == 1) {
                        previousX = event.getX();
                        num = num + 1;
                    }
                    currentX = event.getX();
                    if (currentX != previousX) {
                        num = num + 1;
                    }
                    Log.e("functionMore", "move--" + num);
                    // Sent on every move beyond 100 pixels, so one swipe can broadcast many times.
                    if (currentX - 100 > previousX) {
                        Intent intentRight = new Intent(action);
                        intentRight.putExtra("leftOrRight", "right");
                        sendBroadcast(intentRight);

                    } else if (currentX < previousX - 100) {
                        Intent intentLeft = new Intent(action);
                        intentLeft.putExtra("leftOrRight", "left");
                        sendBroadcast(intentLeft);

                    }
                    return false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    num = num + 1;
                    Log.e("functionMore", "up--" + num);
                    Intent intent = new Intent();
                    // A press then a release counts 2, and a press, one move and a release counts
                    // 3; both count as taps.
                    if (num <= 3) {
                        num = 0;
                        view.setBackgroundColor(getResources().getColor(R.color.orange));
                        switch (classType) {
                            case 4:
                                numClick = 4;
                                intent = new Intent(FunctionMore.this, UserBasic.class);
                                break;
                            case 3:
                                numClick = 3;
                                Toast.makeText(FunctionMore.this, "暂未开放", Toast.LENGTH_SHORT).show();
                                mDiscussBtn.setBackgroundColor(FunctionMore.this.getResources().getColor(R.color.touming));
                                break;
                            case 2:
                                numClick = 2;
                                intent = new Intent(FunctionMore.this, CureDataNew.class);
                                break;
                            case 1:
                                numClick = 1;
                                intent = new Intent(FunctionMore.this, SleepDataNew.class);
                                break;
                            default:
                                break;
                        }
                        // Type 3 starts nothing; it only shows a toast and resets the discussion
                        // button's color.
                        if (numClick != 3)
                            startActivity(intent);
                        return false;
                    } else {
                        num = 0;
                        // Returning true consumes the release that ends a swipe.
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture resets the count, so the next press starts again at 1.
                    num = 0;
                }
                return true;
            }
        });
    }

}
