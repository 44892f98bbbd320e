/*
 * Turns JSON text from the server into list adapters, view updates and database rows. parseJson
 * streams an array with JsonReader into a SimpleAdapter. The other parsers read the text with Gson
 * as a list of News objects, then pass each element's getters to a DataBaseHelper insert method,
 * set the weather views, or return one content field. parsePicsFromJson also calls dellAllDK first
 * and starts a download for each picture through getImage. getImage first confirms that the target
 * file stays inside the picture folder, then writes it and decodes it into the shared bitmap field
 * on its own thread.
 */
package net.sydanix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import net.sydanix.fj_public_xhs.R;

public class JsonUtils {
	// 定义一个Bitmap用于存放创建好的带有缩略图的位图。
	private Bitmap bitmap = null;

	/**
	 * 解析json代码，显示用户信息列表
	 */
	public SimpleAdapter parseJson(String jsonData, final Context context) {
		// 创建一个存放用户信息的数组对象
		ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();

		// Malformed input is caught and printed, and the adapter is still built from the rows
		// added so far, so the caller gets a partial or empty list rather than an exception.
		try {
			JsonReader reader = new JsonReader(new StringReader(jsonData));
			// 读入“[”
			reader.beginArray();
			while (reader.hasNext()) {
				// 读入“{”
				reader.beginObject();

				// 创建一个存放用户信息的HASH对象
				HashMap<String, String> user = new HashMap<String, String>();
				// Each object yields a map with only the three known keys that it actually
				// contains; for example,
				// {"newsid":"7","newstitle":"A","newstime":"B","newspic":"x"} becomes a map with
				// three entries.
				while (reader.hasNext()) {
					String tagName = reader.nextName();
					if (tagName.equals("newsid")) {
						user.put("newsid", reader.nextString());
					} else if (tagName.equals("newstitle")) {
						user.put("newstitle", reader.nextString());
					} else if (tagName.equals("newstime")) {
						user.put("newstime", reader.nextString());
					} else {
						// Other fields (newsmemo, newspic…) are skipped: left unread,
						// they break the next nextName() and no row is returned.
						reader.skipValue();
					}
				}
				// 将一个用户信息对象添加到集合对象
				userList.add(user);

				reader.endObject();
			}
			reader.endArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 创建一个SimpleAdapter，并设置好布局文件的每一项显示的内容。
		SimpleAdapter adapter = new SimpleAdapter(context, userList,
				R.layout.user, new String[] { "newstitle", "newstime" },
				new int[] { R.id.username, R.id.userip });

		// Each row shows newstitle in R.id.username and newstime in R.id.userip; newsid is kept in
		// the map but not displayed.
		return adapter;
	}

	/**
	 * 解析json代码，显示天气信息
	 */
	public void getWeatherFromJson(String jsonData, TextView temp,
			ImageView tempic, Context context) {
		// Every element writes to the same two views, so the last element's temperature and icon
		// remain. getIdentifier returns 0 when no drawable of that name exists in the package.
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		for (News news : neus) {
			Resources resources = context.getResources();
			int indentify = resources.getIdentifier(news.getimg1(),
					"drawable", "net.sydanix.fj_public_xhs");
			 temp.setText(news.gettemp1());
			 tempic.setImageResource(indentify); 
		}
	}

	/**
	 * 解析json代码，保存相关新闻列表
	 */
	public void parseNewsFromJson(DataBaseHelper dbh, String jsonData,
			String titleid, String newstype) {
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		for (News news : neus) {
			// newsid and newstype go through Integer.parseInt, so a non-numeric value throws and
			// stops the loop, while rows added before it stay stored.
			dbh.addnewslist(titleid, Integer.parseInt(news.getnewsid()),
					news.getnewstitle(), news.getnewstime(),
					Integer.parseInt(newstype), news.getnewsmemo(),
					news.getnewspic());
		}
	}

	/**
	 * 解析json代码，保存搜索结果列表
	 */
	public void parseSerchFromJson(DataBaseHelper dbh, String jsonData) {
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		for (News news : neus) {
			// Same conversion as the news list: a non-numeric newsid throws, and earlier rows
			// remain.
			dbh.addserchlist(Integer.parseInt(news.getnewsid()),
					news.getnewstitle(), news.getnewstime(),
					news.getnewsmemo(), news.getnewspic());
		}
	}

	/**
	 * 解析json代码，保存图片列表并下载图片
	 */
	public void parsePicsFromJson(DataBaseHelper dbh, String jsonData) {
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		// dellAllDK runs once before any insert; after it, each element gets one addpiclist call,
		// with the id kept as a string.
		dbh.dellAllDK();
		for (News news : neus) {
			dbh.addpiclist(news.getnewsid(), news.getnewstitle(),
					news.getpicurl(), news.getnewstime());

			// 下载图片
			getImage("http://www.newsportal.example/xmt/photo/" + news.getpicurl(),
					news.getpicurl());
		}
	}

	/**
	 * 解析json代码，保存微思相关新闻列表
	 */
	public void parseWSFromJson(DataBaseHelper dbh, String jsonData,
			String titleid, String newstype) {
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		for (News news : neus) {
			// The memo column receives title and subtitle joined with no separator; for example,
			// title "A" and subtitle "B" store "AB".
			dbh.addnewslist(titleid, Integer.parseInt(news.getid()),
					news.getTitle(), news.getaddtime(),
					Integer.parseInt(newstype),
					news.getTitle() + news.getSubtitle(), news.getImgUrl());
		}
	}

	/**
	 * 解析json代码，获取微思详细内容
	 */
	public String parseWScontentFromJson(String jsonData) {
		String newscontent1 = null;
		Type listType = new TypeToken<LinkedList<News>>() {
		}.getType();
		Gson gson = new Gson();
		LinkedList<News> neus = gson.fromJson(jsonData, listType);
		// Only the last element's content survives the loop; an empty array returns null.
		for (News news : neus) {
			newscontent1 = news.getNewsContent();
		}
		return newscontent1;
	}

	/**
	 * Canonical paths resolve ".." segments, and the appended separator stops a sibling such as
	 * "Fjpubad2" from matching the "Fjpubad" prefix. For example, picname "../x.jpg" resolves
	 * outside the folder and returns false; an IOException also returns false.
	 */
	private static boolean isWithinFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	// 将图片下载保存到SD卡

	private void getImage(final String picPath, final String picname) {
		String sdpath = Environment.getExternalStorageDirectory() + "/";
		File file = new File(sdpath + "Fjpubad/" + picname);
		if (!isWithinFolder(new File(sdpath + "Fjpubad/"), file)) {
			return;
		}
		// A file that already exists is not fetched again, so a picture name is only downloaded
		// while its file is absent.
		if (!file.exists()) {
			// 新开一个线程来保存图片。
			new Thread(new Runnable() {
				@Override
				public void run() {
					URL url = null;
					try {
						url = new URL(picPath);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					try {
						// 打开url连接
						HttpURLConnection conn = (HttpURLConnection) url
								.openConnection();
						// 请求HTTP协议
						conn.connect();
						// 准备输入流
						InputStream is = conn.getInputStream();

						File bufFile = new File(sdpath + "Fjpubad/" + picname);
						// 创建目录和文件
						if (!bufFile.getParentFile().exists()) {
							bufFile.getParentFile().mkdirs();
						}
						if (!bufFile.exists()) {
							try {
								bufFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						try {
							// 打开文件输出流
							FileOutputStream fos = new FileOutputStream(bufFile);
							byte[] buffer = new byte[1024];
							int count = 0;
							// 开始往文件里面写字节流
							while ((count = is.read(buffer)) > 0) {
								fos.write(buffer, 0, count);
							}
							// 刷新输出流
							fos.flush();
							// 关闭文件流
							fos.close();
							// 关闭url输入流
							is.close();
							// 关闭url连接
							conn.disconnect();

							// 从新读入字节流
							FileInputStream fis = new FileInputStream(bufFile);
							// 实例化成bitmap
							bitmap = BitmapFactory.decodeStream(fis);
							// 关闭字节流
							fis.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							// A failed copy or decode deletes the partial file, so the exists()
							// check above does not treat it as complete next time.
							e.printStackTrace();
							if (bufFile.exists()) {
								bufFile.delete();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
