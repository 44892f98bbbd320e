package net.sydanix.fj_public_xhs;

import android.content.Intent;

import net.sydanix.utils.Contentformws;

/**
 * Article screen of the ws service: News' screen and buttons, with the page loaded by
 * Contentformws (the list's titleid as its type) and feedback sent through Sendws.
 */
public class Newsws extends News {
	public Newsws() {
		feedback = Sendws.class;
	}

	@Override
	protected void load(Intent intent) {
		Contentformws contentfromws = new Contentformws(
				intent.getStringExtra("titleid"), intent.getStringExtra("newsid"),
				intent.getStringExtra("newstype"), this, webview, contentfresh,
				content, botbut);
		contentfromws.execute();
	}
}
