/*
 * Shows a tabbed list and a feedback form. Tabs one to three each use their own label as the
 * keyword, mark themselves selected, show the local panel, and pass a fresh form string to
 * GetwebPost together with the WebView and loading views. The form string holds the client tag,
 * the device ID and the bracketed keyword. Tab four only switches to the external link panel. The
 * feedback handler reads the shared keyword, so feedback sent while tab four is showing carries
 * the label of the last of tabs one to three chosen. If none was chosen, it carries tab one's
 * label.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Fkkhd;
import net.sydanix.utils.GetwebPost;

public class Tab5 extends Activity {
	// 后退刷新
	private Button toprefreshbutton;
	// 标题栏
	private RelativeLayout title_bo1, title_bo2, title_bo3, title_bo4;
	private RelativeLayout layout1, layout2, layout3, layout4;
	private LinearLayout bdla, wbla;
	private TextView textbar1, textbar2, textbar3, textbar4;
	private WebView myres;
	// 主页、本地生活
	private String keyword;
	private ProgressBar progressbar;
	private String imei, url;
	private TextView listtext;
	// 意见反馈
	private EditText edittext, sjhtext;
	private Button tjb;
	/**
	 * khd is the fixed client tag sent with both the list request and the feedback. sjh starts as
	 * the saved phone number and is replaced by the field's text on each submit.
	 */
	private String content = null, khd = "fj", sjh;
	private ProgressBar fkpro;

	private String poststr;
	private GetwebPost contentfromnet;
	private Button home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab5);
		// 标题栏
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		wbla = (LinearLayout)  findViewById(R.id.wbla);// 外部链接
		bdla = (LinearLayout) findViewById(R.id.bdla);// 本地链接
		title_bo1 = (RelativeLayout) findViewById(R.id.title_bo1);
		title_bo2 = (RelativeLayout) findViewById(R.id.title_bo2);
		title_bo3 = (RelativeLayout) findViewById(R.id.title_bo3);
		title_bo4 = (RelativeLayout) findViewById(R.id.title_bo4);
		textbar1 = (TextView) findViewById(R.id.title_bar1);
		textbar2 = (TextView) findViewById(R.id.title_bar2);
		textbar3 = (TextView) findViewById(R.id.title_bar3);
		textbar4 = (TextView) findViewById(R.id.title_bar4);
		layout1.setOnClickListener(onClickListener);
		layout2.setOnClickListener(onClickListener);
		layout3.setOnClickListener(onClickListener);
		layout4.setOnClickListener(onClickListener);
		// 列表
		myres = (WebView) findViewById(R.id.myres);
		TelephonyManager mTm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		imei = mTm.getDeviceId();
		url = "http://www.portal.example/android/fkkhd/myres/";
		// 给了一个keyword，用于显示主页的列表页
		progressbar = (ProgressBar) findViewById(R.id.listfresh);
		listtext = (TextView) findViewById(R.id.listtext);
		toprefreshbutton = (Button) findViewById(R.id.toprefreshbutton);
		// Concatenating with an empty string turns the CharSequence into a String. Tab one's label
		// is the starting keyword, so the list first loads as if tab one were clicked.
		keyword = "" + textbar1.getText();
		// For a label L this gives khd=fj&imei=<device ID>&keyword=【L】. Each tab click rebuilds a
		// string of the same shape.
		poststr = "khd=" + khd + "&imei=" + imei + "&keyword=【" + keyword + "】";
		contentfromnet = new GetwebPost(url, poststr, Tab5.this, myres,
				progressbar, listtext, toprefreshbutton);
		contentfromnet.execute();
		// 外部链接
		final ImageView wbimg = (ImageView) findViewById(R.id.wbimg);
		wbimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Tab5.this, goweb.class);
				intent.putExtra("title", "富锦微发布");
				intent.putExtra("url", "http://e.t.qq.com/fjxxzx/");
				startActivity(intent);
			}
		});
		// 意见反馈tab5_main
		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edittext = (EditText) findViewById(R.id.edit1);// 意见框
		sjhtext = (EditText) findViewById(R.id.sjh);// 手机号
		sjhtext.setInputType(InputType.TYPE_CLASS_PHONE);
		tjb = (Button) findViewById(R.id.tj);// 提交button
		tjb.setOnClickListener(new tjcl());
		fkpro = (ProgressBar) findViewById(R.id.fkpro);
		// 先从共享参数里取手机号
		SharedPreferences sp_write = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		// The default kong marks that no number was saved yet. The field is therefore only
		// pre-filled after an earlier submit has stored one.
		sjh = sp_write.getString("sjh", "kong");
		if (!sjh.equals("kong")) {
			sjhtext.setText(sjh);
		}
	}

	// 标签切换
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 绑定所有切换标签的按钮
			case R.id.layout1:
				keyword = "" + textbar1.getText();
				title_bo1.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				wbla.setVisibility(View.GONE);
				bdla.setVisibility(View.VISIBLE);
				textbar1.setTextColor(getResources().getColor(
						R.color.title));
				textbar2.setTextColor(getResources().getColor(
						R.color.black));
				textbar3.setTextColor(getResources().getColor(
						R.color.black));
				textbar4.setTextColor(getResources().getColor(
						R.color.black));
				poststr = "khd=" + khd + "&imei=" + imei + "&keyword=【"
						+ keyword + "】";
				// A new GetwebPost is built on every click so the request carries the post string
				// just rebuilt from the chosen label.
				contentfromnet = new GetwebPost(url, poststr, Tab5.this,
						myres, progressbar, listtext, toprefreshbutton);
				contentfromnet.execute();
				break;
			case R.id.layout2:
				keyword = "" + textbar2.getText();
				title_bo1.setVisibility(View.GONE);
				title_bo2.setVisibility(View.VISIBLE);
				title_bo3.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				wbla.setVisibility(View.GONE);
				bdla.setVisibility(View.VISIBLE);
				textbar2.setTextColor(getResources().getColor(
						R.color.title));
				textbar1.setTextColor(getResources().getColor(
						R.color.black));
				textbar3.setTextColor(getResources().getColor(
						R.color.black));
				textbar4.setTextColor(getResources().getColor(
						R.color.black));
				poststr = "khd=" + khd + "&imei=" + imei + "&keyword=【"
						+ keyword + "】";
				contentfromnet = new GetwebPost(url, poststr, Tab5.this,
						myres, progressbar, listtext, toprefreshbutton);
				contentfromnet.execute();
				break;
			case R.id.layout3:
				keyword = "" + textbar3.getText();
				title_bo3.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo1.setVisibility(View.GONE);
				title_bo4.setVisibility(View.GONE);
				wbla.setVisibility(View.GONE);
				bdla.setVisibility(View.VISIBLE);
				textbar3.setTextColor(getResources().getColor(
						R.color.title));
				textbar2.setTextColor(getResources().getColor(
						R.color.black));
				textbar1.setTextColor(getResources().getColor(
						R.color.black));
				textbar4.setTextColor(getResources().getColor(
						R.color.black));
				poststr = "khd=" + khd + "&imei=" + imei + "&keyword=【"
						+ keyword + "】";
				contentfromnet = new GetwebPost(url, poststr, Tab5.this,
						myres, progressbar, listtext, toprefreshbutton);
				contentfromnet.execute();
				break;
			// Tab four neither changes keyword nor sends a request. It hides the local panel and
			// shows the external one, whose image opens goweb.
			case R.id.layout4:
				title_bo4.setVisibility(View.VISIBLE);
				title_bo2.setVisibility(View.GONE);
				title_bo1.setVisibility(View.GONE);
				title_bo3.setVisibility(View.GONE); 
				wbla.setVisibility(View.VISIBLE);
				bdla.setVisibility(View.GONE);
				textbar4.setTextColor(getResources().getColor(
						R.color.title));
				textbar2.setTextColor(getResources().getColor(
						R.color.black));
				textbar1.setTextColor(getResources().getColor(
						R.color.black));
				textbar3.setTextColor(getResources().getColor(
						R.color.black));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Checks run in this order: empty phone, phone shape, empty content or content equal to the
	 * hint text, then content shorter than ten characters. The first failure shows a toast and
	 * nothing is sent.
	 */
	class tjcl implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			content = edittext.getText().toString();
			sjh = sjhtext.getText().toString();
			// 对输入的手机号进行校验
			if (sjh.length() == 0) {
				Toast.makeText(Tab5.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (sjh.length() == 11 && sjh.substring(0, 1).equals("1")) {
				if (content.length() == 0 || content.equals("请输入您的反馈信息")) {
					Toast.makeText(Tab5.this, "请输入反馈内容", Toast.LENGTH_SHORT)
							.show();
				} else if (content.length() < 10) {
					Toast.makeText(Tab5.this, "反馈内容请大于10个字符",
							Toast.LENGTH_SHORT).show();
				} else {
					// The prefix uses the outer activity's keyword. With label L selected, an
					// entry E is sent as 【L】E.
					content = "【" + keyword + "】" + content;
					// 提交时保存手机号
					SharedPreferences sp_write = getSharedPreferences("Fj_pub", MODE_PRIVATE);
					SharedPreferences.Editor editor = sp_write.edit();
					editor.putString("sjh", sjh);
					// commit writes synchronously, so the number is stored before the request
					// starts and is pre-filled on the next onCreate.
					editor.commit();
					TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					// The device ID is read again here into a local that shadows the field of the
					// same name.
					String imei = mTm.getDeviceId();
					// Along with the data, Fkkhd receives both input fields, the submit button and
					// the progress bar.
					Fkkhd fktonet = new Fkkhd(sjh, imei, content, khd,
							Tab5.this, edittext, sjhtext, tjb, fkpro);
					fktonet.execute();
				}
			} else {
				Toast.makeText(Tab5.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
