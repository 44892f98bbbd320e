/*
 * Submits one feedback entry (content, sjh, imei and khd) on a worker thread and toggles the form
 * around the request. onPreExecute hides the inputs and the submit button behind a progress bar,
 * and doInBackground calls send. onPostExecute restores the form and shows a toast for success,
 * failure or no network. Subclasses override send to post the same data elsewhere.
 */
package net.sydanix.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

public class Fkkhd extends AsyncTask<Void, Void, String> {

	private String sjh;
	private String content;
	private String khd;
	private String imei;
	private Context context;
	private EditText edittext;
	private EditText sjhtext;
	private Button tjb;
	private ProgressBar fkpro;
	private Webstu webstu = new Webstu();
	/**
	 * Stays null when send throws, which onPostExecute reports as a failure.
	 */
	private String str = null;

	public Fkkhd(String sjh, String imei, String content, String khd,
			Context context, EditText edittext, EditText sjhtext, Button tjb,
			ProgressBar fkpro) {
		this.sjh = sjh;
		this.content = content;
		this.context = context;
		this.edittext = edittext;
		this.tjb = tjb;
		this.khd = khd;
		this.fkpro = fkpro;
		this.imei = imei;
		this.sjhtext = sjhtext;
	}

	@Override
	protected void onPreExecute() {
		tjb.setVisibility(Button.GONE);
		edittext.setVisibility(EditText.GONE);
		sjhtext.setVisibility(EditText.GONE);
		fkpro.setVisibility(ProgressBar.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... param) {
		if (webstu.isnet(context)) {
			try {
				HttpDownloader httpDownloader = new HttpDownloader();
				// Any exception is swallowed, leaving str null.
				str = send(httpDownloader);
			}catch(Exception e){
				
			}
		}
		return str;
	}

	// Fktonet and Fkws send the same form to their own address.
	protected String send(HttpDownloader httpDownloader) throws Exception {
		return httpDownloader.putfkkhd("http://www.news-portal.example/android/fkkhd/",content,sjh,imei,khd);
	}

	@Override
	protected void onPostExecute(String result) {
		if (webstu.isnet(context)) {
			// Only an exact "ok" counts as success; calling equals on the literal also copes with
			// a null result.
			if("ok".equals(result)){
				Toast.makeText(context, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
				edittext.setVisibility(EditText.VISIBLE);
				// Only the feedback text is cleared; sjhtext keeps its value for the next entry.
				edittext.setText(null);
				tjb.setVisibility(Button.VISIBLE);
				sjhtext.setVisibility(EditText.VISIBLE);
				fkpro.setVisibility(ProgressBar.GONE);
			}else{
				// The text is kept so the user can resend it.
				Toast.makeText(context, "反馈未成功，请重新填写", Toast.LENGTH_SHORT).show();
				edittext.setVisibility(EditText.VISIBLE);
				tjb.setVisibility(Button.VISIBLE);
				sjhtext.setVisibility(EditText.VISIBLE);
				fkpro.setVisibility(ProgressBar.GONE);
			}
		} else {
			Toast.makeText(context, "网络不给力，请稍候再试", Toast.LENGTH_SHORT).show();
			edittext.setVisibility(EditText.VISIBLE);
			tjb.setVisibility(Button.VISIBLE);
			sjhtext.setVisibility(EditText.VISIBLE);
			fkpro.setVisibility(ProgressBar.GONE);
		}
	}

}
