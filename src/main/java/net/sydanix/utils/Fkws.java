package net.sydanix.utils;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Feedback on a ws article: as Fktonet, with the article's title, to the ws feedback address.
 */
public class Fkws extends Fktonet {
	public Fkws(String sjh, String imei, String newstitle, String content,
			String newsid, String newstype, Context context, EditText edittext,
			EditText sjhtext, TextView textview, Button tjb, Button fhb,
			ProgressBar fkpro) {
		super(sjh, imei, content, newsid, newstype, context, edittext,
				sjhtext, textview, tjb, fhb, fkpro);
		this.newstitle = newstitle;
		this.url = "http://www.newsportal.example/android/fkws/";
	}
}
