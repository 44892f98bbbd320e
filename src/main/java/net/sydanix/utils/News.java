package net.sydanix.utils;

/**
 * One item of the servers' JSON answers, read by Gson in JsonUtils: news and search rows,
 * pictures, the weather line, and the ws service's list rows and article content.
 */
public class News {
	private String newsid, newstitle, newstime, newsmemo, newspic, picurl;
	private String img1, temp1;
	private String id, Title, addtime, Subtitle, ImgUrl, NewsContent;

	public String getnewsid() {
		return newsid;
	}

	public String getnewstitle() {
		return newstitle;
	}

	public String getnewstime() {
		return newstime;
	}

	public String getnewsmemo() {
		return newsmemo;
	}

	public String getnewspic() {
		return newspic;
	}

	public String getpicurl() {
		return picurl;
	}

	public String getimg1() {
		return img1;
	}

	public String gettemp1() {
		return temp1;
	}

	public String getid() {
		return id;
	}

	public String getTitle() {
		return Title;
	}

	public String getaddtime() {
		return addtime;
	}

	public String getSubtitle() {
		return Subtitle;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getNewsContent() {
		return NewsContent;
	}
}
