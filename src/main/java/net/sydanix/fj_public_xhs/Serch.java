/*
 * Search form that starts Result with the typed keyword and the first "%"-separated entry of the
 * "tzm" preference as the title. Empty input starts nothing.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Serch extends Activity {
	private Button tjb;
	private Button fhb;
	private EditText edittext;

	private String[] titlezu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serch);

		edittext = (EditText) findViewById(R.id.edit1);
		
		tjb = (Button) findViewById(R.id.tj);
		tjb.setOnClickListener(new tjcl());
		fhb = (Button) findViewById(R.id.fh);
		fhb.setOnClickListener(new fhcl());
		
		SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		String mainliststr = sp_read.getString("tzm", "");
		// Splitting an empty stored string gives one empty element, so titlezu[0] always exists.
		// For example, "a#1%b#2" gives "a#1" and "b#2".
		titlezu=mainliststr.split("%");

	}

	class tjcl implements View.OnClickListener {
		public void onClick(View v) {
			
			// The text is not trimmed, so input made only of spaces still starts a search.
			if(edittext.getText().toString().length()!=0){
				Intent intent = new Intent(Serch.this, Result.class);
		intent.putExtra("keyword", edittext.getText().toString());	
		// The whole first entry is sent without splitting on "#", unlike Tab1, which takes only
		// the part after "#".
		intent.putExtra("title",titlezu[0]);
		
		startActivity(intent);
	}
			 
			}
		
	}

	class fhcl implements View.OnClickListener {
		public void onClick(View v) {
			Serch.this.finish();

		}

	}

}
