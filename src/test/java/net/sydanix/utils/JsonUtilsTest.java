/*
 * Feeds fixed JSON strings to JsonUtils and checks what each parser leaves behind: adapter rows,
 * rows in the title, serch, ws and pic tables of DataBaseHelper read back through getList or
 * getSerchList, the weather text and icon, and picture files written under Fjpubad on external
 * storage. The rows helper flattens a cursor into one text line per row so a whole table can be
 * compared in one assertion.
 */
package net.sydanix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.Map;
import javax.imageio.ImageIO;

import net.sydanix.fj_public_xhs.AppTest;
import net.sydanix.fj_public_xhs.Host;
import net.sydanix.fj_public_xhs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class JsonUtilsTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final JsonUtils json = new JsonUtils();

	private static final String NEWS = "[{\"newsid\":\"7\",\"newstitle\":\"民生新闻7\",\"newstime\":\"2026-12-08\","
			+ "\"newsmemo\":\"摘要7\",\"newspic\":\"p7.jpg\"},{\"newsid\":\"6\",\"newstitle\":\"政务新闻6\","
			+ "\"newstime\":\"2026-12-07\",\"newsmemo\":\"摘要6\",\"newspic\":\"p6.jpg\"}]";

	// "_id" and "titleid" left out: column, value pairs of each row.
	private static String rows(Cursor c) {
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			for (String column : new String[] { "newsid", "newstitle", "newstime", "newstype", "newsmemo", "newspic", "picurl" }) {
				String value = c.getString(c.getColumnIndexOrThrow(column));
				// Null columns are skipped, so each table shows only what its parser fills; the
				// pic rows, for instance, print no newstype, newsmemo or newspic.
				rows.append(value == null ? "" : column + "=" + value + " ");
			}
			rows.append('\n');
		}
		c.close();
		return rows.toString();
	}

	@Test
	public void parseJsonGivesTheAdapterItsRows() {
		SimpleAdapter adapter = json.parseJson(NEWS, context);
		assertEquals(2, adapter.getCount());
		// Item 1 is the second JSON object, so the adapter keeps the array's order.
		Map<?, ?> row = (Map<?, ?>) adapter.getItem(1);
		assertEquals("政务新闻6", row.get("newstitle"));
		assertEquals("2026-12-07", row.get("newstime"));
		assertEquals("6", row.get("newsid"));
	}

	@Test
	public void newsSearchAndWsRowsGoIntoTheirTables() {
		DataBaseHelper title = new DataBaseHelper(context, "title", null, 1);
		json.parseNewsFromJson(title, NEWS, "101", "1");
		// The fourth argument becomes newstype in every row, and the rows are read back with
		// getList under the same "101" passed as the third.
		assertEquals("newsid=7 newstitle=民生新闻7 newstime=2026-12-08 newstype=1 newsmemo=摘要7 newspic=p7.jpg \n"
				+ "newsid=6 newstitle=政务新闻6 newstime=2026-12-07 newstype=1 newsmemo=摘要6 newspic=p6.jpg \n",
				rows(title.getList("101")));

		DataBaseHelper serch = new DataBaseHelper(context, "serch", null, 1);
		json.parseSerchFromJson(serch, NEWS);
		assertEquals(2, serch.getSerchList().getCount());

		DataBaseHelper ws = new DataBaseHelper(context, "ws", null, 1);
		json.parseWSFromJson(ws, "[{\"id\":\"1001\",\"Title\":\"微事201-1001\",\"Subtitle\":\"副题1001\","
				+ "\"addtime\":\"2026-12-02\",\"ImgUrl\":\"w1001.jpg\"}]", "201", "77");
		// The ws parser maps id, Title, addtime and ImgUrl onto the news columns, stores Title
		// followed by Subtitle as newsmemo, and takes newstype from its last argument.
		assertEquals("newsid=1001 newstitle=微事201-1001 newstime=2026-12-02 newstype=77 "
				+ "newsmemo=微事201-1001副题1001 newspic=w1001.jpg \n", rows(ws.getList("201")));

		assertEquals("<p>正文</p>", json.parseWScontentFromJson("[{\"id\":\"1001\",\"NewsContent\":\"<p>正文</p>\"}]"));
	}

	@Test
	public void weatherGivesTheTextAndTheIcon() {
		TextView temp = new TextView(context);
		ImageView tempic = new ImageView(context);
		json.getWeatherFromJson("[{\"img1\":\"sunny\",\"temp1\":\"晴 -12℃~-3℃\"}]", temp, tempic, context);
		assertEquals("晴 -12℃~-3℃", temp.getText().toString());
		// Robolectric's shadow reports the resource the drawable was made from, showing that img1
		// "sunny" picked R.drawable.sunny.
		assertEquals(R.drawable.sunny, shadowOf(tempic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void picturesReplaceTheTableAndAreSavedUnderFjpubad() throws Exception {
		DataBaseHelper pic = new DataBaseHelper(context, "pic", null, 1);
		pic.addpiclist("1", "旧图", "old.png", "2026-12-01");
		json.parsePicsFromJson(pic, "[{\"newsid\":\"2\",\"newstitle\":\"图二\",\"picurl\":\"a2.png\",\"newstime\":\"2026-12-02\"},"
				+ "{\"newsid\":\"3\",\"newstitle\":\"图三\",\"picurl\":\"a3.jpg\",\"newstime\":\"2026-12-03\"}]");
		assertEquals("newsid=2 newstitle=图二 newstime=2026-12-02 picurl=a2.png \n"
				+ "newsid=3 newstitle=图三 newstime=2026-12-03 picurl=a3.jpg \n", rows(pic.getSerchList()));
		File dir = new File(Environment.getExternalStorageDirectory(), "Fjpubad");
		for (String name : new String[] { "a2.png", "a3.jpg" }) {
			File file = new File(dir, name);
			// Polling rather than checking once lets the files be written after parsePicsFromJson
			// returns; a nonzero length alone could be a partial file, so the image must also
			// decode.
			Host.waitFor(() -> file.length() > 0 && ImageIO.read(file) != null);
			assertNotNull(ImageIO.read(file));
		}
		assertFalse(new File(dir, "old.png").exists());
	}
}
