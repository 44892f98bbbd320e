/*
 * Shows one article: the intent supplies id, title, time, summary and type, the star reflects
 * whether the id is in the "sc" favourites table, and the WebView's text size comes from the saved
 * preference before load() starts a Contentformnet task. Five bottom buttons reload, send the
 * title and current URL by SMS, pick a text size, share through a chooser, and open the feedback
 * screen held in the feedback field. Because load and feedback are protected, a subclass can
 * change where content and feedback come from.
 */
package net.sydanix.fj_public_xhs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.sydanix.utils.Contentformnet;
import net.sydanix.utils.DataBaseHelper;
import net.sydanix.utils.IntToStrong;

public class News extends Activity {
	protected TextView content;//新闻内容
	protected RelativeLayout botbut;
	protected WebView webview;
	private WebSettings settings;
	protected ProgressBar contentfresh;
	private Button sc;//收藏键
	private String newstitle,newsid,newsmemo,newtime,newstype,send;//新闻标题、id、简介、时间
	/**
	 * Saved under "text_size" in "Fj_pub": 24 is large, 20 is medium and the default, 16 is small.
	 */
	private int text_size;//字体大小
	/**
	 * Tracks whether newsid is in "sc"; it is set by the query in onCreate and by the star
	 * handler.
	 */
	private boolean issc = true;
	// 反馈界面，Newsws换成Sendws
	protected Class<?> feedback = Send.class;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
		text_size = sp_read.getInt("text_size", 20);
		sc = (Button) findViewById(R.id.sc);
		sc.setOnClickListener(new sc());
		Button home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.channel1).setOnClickListener(new chan1());
		findViewById(R.id.channel2).setOnClickListener(new chan2());
		findViewById(R.id.channel3).setOnClickListener(new chan3());
		findViewById(R.id.channel4).setOnClickListener(new chan4());
		findViewById(R.id.channel5).setOnClickListener(new chan5());
		
		Intent intent = getIntent();
		newstitle = intent.getStringExtra("newstitle");
		newsmemo = intent.getStringExtra("newsmemo");
		newtime = intent.getStringExtra("newstime");
		contentfresh = (ProgressBar)findViewById(R.id.contentfresh);//加载进度条
		newsid = intent.getStringExtra("newsid");
		newstype=intent.getStringExtra("newstype");
		
		DataBaseHelper dbh = new DataBaseHelper(News.this, "sc", null, 1);
		SQLiteDatabase db = dbh.getReadableDatabase();
		// Limit "1" because only presence matters; the star image is chosen from it.
		Cursor cursor = db.query("sc", new String[] { "newsid" }, "newsid=?",new String[] { newsid }, null, null, null, "1");
		if (cursor.moveToNext() ) {
			issc = true;
			sc.setBackgroundResource(R.drawable.star2);
		} else {
			issc = false;
			sc.setBackgroundResource(R.drawable.star1);
		}
		cursor.close();
		dbh.close();
		
		webview = (WebView) findViewById(R.id.urlcontent);
		settings = webview.getSettings();
		settings.setSupportZoom(true);
		
		// Only 16 and 24 change the size; 20 and any other stored value give normal.
		switch (text_size) {              	//若改字体包含大中小各写一种
		case 16:
			settings.setTextSize(TextSize.SMALLER);
			break;
		case 24:
			settings.setTextSize(TextSize.LARGER);
			break;
	
		default:
			settings.setTextSize(TextSize.NORMAL);
			break;
		}
		
		content = (TextView) findViewById(R.id.content);
		botbut=(RelativeLayout)findViewById(R.id.layout_bottom);
		
		load(intent);
	
	}

	// 加载文章，Newsws加载微思文章
	protected void load(Intent intent) {
		// Id and type are read from the intent again, not from the fields.
		Contentformnet contentfromnet=new Contentformnet(intent.getStringExtra("newsid"),intent.getStringExtra("newstype"),this, webview, contentfresh, content,botbut);
		contentfromnet.execute();
	}

	class chan1 implements OnClickListener{
		public void onClick(View v) {
			webview.reload();

		}
	}
	
	class chan2 implements OnClickListener{
		public void onClick(View v) {
			// "smsto:" with no number leaves the recipient to the user; the URL sent is the page
			// shown now, which differs from the first load after a link is followed.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", newstitle+"\n"+ webview.getUrl());
			startActivity(intent);

		}
	}
	
	class chan3 implements OnClickListener{
		public void onClick(View v) {
			
			AlertDialog.Builder builder=new AlertDialog.Builder(News.this);
			builder.setTitle("字体大小");
			SharedPreferences sp_read = getSharedPreferences("Fj_pub", MODE_PRIVATE);
			text_size = sp_read.getInt("text_size", 20);
			// The checked item is the stored size mapped by IntToStrong; items run large, medium,
			// small, so which 0 saves 24, 1 saves 20 and 2 saves 16, each applied at once.
			builder.setSingleChoiceItems(new String[]{"大","中","小"},new IntToStrong().text_size_to_order(text_size), new DialogInterface.OnClickListener(){
				 public void onClick(DialogInterface dialog, int which) {
					 if(which==0) {
						 settings.setTextSize(TextSize.LARGER);

						 SharedPreferences sp = getSharedPreferences("Fj_pub", Context.MODE_PRIVATE);
				         // commit writes synchronously, so a screen opened next reads the new size
				         // from "Fj_pub".
				         sp.edit().putInt("text_size", 24).commit();
						 //把程序的字体修改成大
						 dialog.cancel();
					 }else if(which==1){
					
						 //把程序的字体修改成中
						 settings.setTextSize(TextSize.NORMAL);
						 
						 SharedPreferences sp = getSharedPreferences("Fj_pub", Context.MODE_PRIVATE);
				         sp.edit().putInt("text_size", 20).commit();
						 
						 dialog.cancel();
					 }else if(which==2){
						
						 //把程序的字体修该小
						 settings.setTextSize(TextSize.SMALLER);
						 
						 SharedPreferences sp = getSharedPreferences("Fj_pub", Context.MODE_PRIVATE);
				         sp.edit().putInt("text_size", 16).commit();
				         dialog.cancel();
					 }}
				 });
				 // This button only closes the dialog; a choice is already applied and saved when
				 // it is tapped.
				 builder.setNegativeButton("确定", new DialogInterface.OnClickListener(){
				  public void onClick(DialogInterface dialog, int which) {
				  }});

				 builder.show(); 
			}	
	}
	
	class chan4 implements OnClickListener{
		public void onClick(View v) {
				Intent intent=new Intent(Intent.ACTION_SEND); 
		        intent.setType("text/plain");
		        intent.putExtra(Intent.EXTRA_SUBJECT, "分享"); 
		        intent.putExtra(Intent.EXTRA_TEXT, newstitle + "\n" + webview.getUrl()); 
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
		        // The chooser title is this activity's title.
		        startActivity(Intent.createChooser(intent, getTitle()));
		}
	}
	
	class chan5 implements OnClickListener{
		
		public void onClick(View v) {
			   Intent intent=new Intent(News.this,feedback);
			   intent.putExtra("newsid", newsid);
			   intent.putExtra("newstitle", newstitle);
			   intent.putExtra("newstype", newstype);

			   startActivity(intent);
		}
	}
	
	class sc implements OnClickListener{
		public void onClick(View v) {	
			// The star is hidden while the table is read and written, then shown again.
			sc.setVisibility(View.INVISIBLE);
			DataBaseHelper dbh = new DataBaseHelper(News.this, "sc", null, 1);
			SQLiteDatabase db = dbh.getReadableDatabase();
			Cursor cursor = db.query("sc", new String[] { "newsid" }, "newsid=?",new String[] { newsid }, null, null, null, "1");
			// A matching row means the article is a favourite, so the tap deletes it; otherwise
			// addsclist inserts id, title, time and type.
			if (cursor.moveToNext() ) {
				db.delete("sc", "newsid=?", new String[] { newsid });
				Toast.makeText(News.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
				db.close();
				dbh.close();
				sc.setBackgroundResource(R.drawable.star1);
				issc = false;
			} else {
				// Integer.parseInt throws NumberFormatException if newsid or newstype is not a
				// whole number, for example a null type extra.
				dbh.addsclist(Integer.parseInt(newsid), newstitle, newtime, Integer.parseInt(newstype));//将该新闻信息插入收藏夹表中
				Toast.makeText(News.this, "收藏成功", Toast.LENGTH_SHORT).show();
				sc.setBackgroundResource(R.drawable.star2);
			}
			cursor.close();
			dbh.close();
			sc.setVisibility(View.VISIBLE);
			issc = true;
		}
	}
	
}
