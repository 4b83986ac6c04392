/*
 * A form for writing a post: the send button checks that the title and content are not empty, then
 * copies them into a postJson together with the logged-in card name. The list is turned into JSON
 * and sent as the "JsonPost" parameter of the APP_InsertPost web-service call. The reply comes
 * back through a callback that parses it into postJson again. Only a state of "OK" clears the two
 * inputs. The title and content fields carry the text from onClick into sendTopicEntity.
 */
package calderio.j5.andjia;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calderio.j5.R;
import calderio.j5.json.BizException;
import calderio.j5.json.HttpJsonAdapter;
import calderio.j5.json.postJson;
import calderio.j5.utils.ActivityCollector;
import calderio.j5.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class SendTopicActivity extends Activity implements View.OnClickListener{
  
	private TextView tvBack;
	
	private EditText etTitle;//发帖的标题
	
	private EditText etContent;//发帖的内容
	
	private TextView tvSend;//发送
	
	private String title;
	
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_send_topic);
		ActivityCollector.addActivity(this);
		ViewId();
	}
	
	private void ViewId() {
		tvBack = (TextView) findViewById(R.id.tv_send_back);//返回
		tvBack.setOnClickListener(this);
		
		etTitle = (EditText) findViewById(R.id.et_title);//标题
		
		etContent = (EditText) findViewById(R.id.et_content);//发帖的内容
		
		tvSend = (TextView) findViewById(R.id.tv_send);//发送
		tvSend.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_send_back:
			finish();
			break;
		case R.id.tv_send:
			title = etTitle.getText().toString();
			content = etContent.getText().toString();
			// Only exactly empty text is refused; text made only of spaces still passes.
			if(title.equals("")||content.equals("")){
				
				Toast.makeText(SendTopicActivity.this, "请将发帖内容填写完整", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(SendTopicActivity.this, "帖子标题是=" + title+"--内容是="+content, Toast.LENGTH_LONG).show();
				sendTopicEntity();
			}
			break;
		default:
			break;
		}
	}
	
	private void sendTopicEntity() {
		
		List<postJson> topicList = new ArrayList<postJson>();
			// The loop runs exactly once, so the list always holds a single post.
			for(int i = 0;i < 1;i++){

				postJson entity = new postJson();
				entity.setPatientID(Login.szCardName);
				entity.setPatientName(Login.szCardName);
				// The post ID joins the card name with the current millisecond count, so card "A1"
				// at millis 123 gives "A1123".
				entity.setPostID(Login.szCardName + System.currentTimeMillis());
				entity.setPostTitle(title);
				entity.setPostContent(content);
				topicList.add(entity);
			}
		
		String listStr;
		// A serialization failure is only printed. The inputs keep the text.
		try {
			listStr = HttpJsonAdapter.getInstance().toJson(topicList);
			Log.e("1111", listStr);
			pushPost(listStr);
		} catch (BizException e) {
			e.printStackTrace();
		}
	}
	
	private void pushPost(String json) {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("JsonPost", json);

		WebServiceUtils.callWebService("http://service.example:8098/MeetingOnlinePatient.asmx",
				"APP_InsertPost", params,
				new WebServiceUtils.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						// The inputs are cleared once the post is taken; any other outcome says the post failed.
						if (result != null) {
						String resultStr = result.getProperty("APP_InsertPostResult").toString();
						Log.e("2222", resultStr);
						try {
							
								// The reply is read into the same postJson type as the request,
								// and only its state and description are used.
								postJson entity = HttpJsonAdapter.getInstance().get(resultStr, postJson.class);
							

							if(entity.getState().equals("OK")){
								etTitle.setText("");
								etContent.setText("");
								// The description check only adds a log line; the inputs were
								// already cleared above.
								if(entity.getDescription().equals("成功!")){
									Log.e("33333", resultStr);
								}
								return;
							}else if(entity.getState().equals("NO")){
								if(entity.getDescription().equals("")){
									
								}
							}
						} catch (BizException e) {
							e.printStackTrace();
						}
						}
						Toast.makeText(SendTopicActivity.this, "发帖失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
	

}
