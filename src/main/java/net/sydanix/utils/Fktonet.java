package net.sydanix.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Sends feedback on an article (its newsid and newstype) the way Fkkhd sends the screens'
 * feedback: the form is hidden while sending, the outcome is toasted, the text cleared on success.
 */
public class Fktonet extends Fkkhd {
	protected String url = "http://www.newsportal.example/android/fk/";
	protected String newstitle = "";
	private String sjh, imei, content, newsid, newstype;

	public Fktonet(String sjh, String imei, String content, String newsid,
			String newstype, Context context, EditText edittext,
			EditText sjhtext, TextView textview, Button tjb, Button fhb,
			ProgressBar fkpro) {
		super(sjh, imei, content, null, context, edittext, sjhtext, tjb, fkpro);
		this.sjh = sjh;
		this.imei = imei;
		this.content = content;
		this.newsid = newsid;
		this.newstype = newstype;
	}

	@Override
	protected String send(HttpDownloader httpDownloader) throws Exception {
		return httpDownloader.post(url, "content", content, "sjh", sjh,
				"imei", imei, "newsid", newsid, "newstype", newstype,
				"newstitle", newstitle);
	}
}
