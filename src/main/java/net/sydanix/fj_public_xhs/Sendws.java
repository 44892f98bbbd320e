/*
 * Feedback form like Send, with the same layout, checks and saved-number handling, but it also
 * reads newstitle from the intent. newstitle is passed with the number, device id, content, newsid
 * and newstype to an Fkws task started with execute(). The form shares the "Fj_pub"/"sjh"
 * preference with Send, so a number saved in either form fills in the other.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Fkws;

public class Sendws extends Activity {
	private Button tjb;
	private Button fhb;
	private EditText edittext;
	private EditText sjhtext;
	private TextView textview;
	private String newstype;
	private String newsid;
	private String newstitle;
	private String content;
	private String sjh;
	private ProgressBar fkpro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send);
		Intent intent = getIntent();
		newsid = intent.getStringExtra("newsid");
		newstitle=intent.getStringExtra("newstitle");
		// newstitle is read only here and is used only as an argument to Fkws.
		newstype=intent.getStringExtra("newstype");

		textview = (TextView) findViewById(R.id.headtext);
		edittext = (EditText) findViewById(R.id.edit1);
		sjhtext = (EditText) findViewById(R.id.sjh);
		sjhtext.setInputType(InputType.TYPE_CLASS_PHONE);
		
		tjb = (Button) findViewById(R.id.tj);
		tjb.setOnClickListener(new tjcl());
		fhb = (Button) findViewById(R.id.fh);
		fkpro=(ProgressBar)findViewById(R.id.fkpro);
		fhb.setOnClickListener(new fhcl());

		SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		// "kong" marks the case where no number is stored yet.
		sjh = sp_read.getString("sjh", "kong");

		if (!sjh.equals("kong")) {
			sjhtext.setText(sjh);

		}

	}

	class tjcl implements View.OnClickListener {
		public void onClick(View v) {
			content = edittext.getText().toString();
			sjh = sjhtext.getText().toString();

			// The order matters: the empty check comes first, so substring(0, 1) is only called on
			// a non-empty number. The second check needs exactly 11 characters beginning with "1".
			if (sjh.length() == 0)
				Toast.makeText(Sendws.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			else if (sjh.length() != 11 || !sjh.substring(0, 1).equals("1"))
				Toast.makeText(Sendws.this, "请正确输入手机号", Toast.LENGTH_SHORT).show();
			else if (content.length() == 0)
				Toast.makeText(Sendws.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			else {
				
				SharedPreferences sp_write = getSharedPreferences("Fj_pub", MODE_PRIVATE);
				SharedPreferences.Editor editor = sp_write.edit();
				editor.putString("sjh", sjh);
				// The number is saved before the task starts, so it is filled in next time even if
				// sending fails.
				editor.commit();
				
				TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String imei = mTm.getDeviceId();
				// Unlike Send, the title is passed between the device id and the content.
				Fkws fktonet=new Fkws(sjh,imei,newstitle,content,newsid,newstype,Sendws.this, edittext,
						sjhtext, textview,tjb,fhb,fkpro);
				fktonet.execute();
				
			}

		}

	}

	class fhcl implements View.OnClickListener {
		public void onClick(View v) {
			Sendws.this.finish();

		}

	}

}
