/*
 * A ListView with a text header that follows a pull gesture. A touch starting while the first row
 * is visible records its y, and moves relabel the header once the drag passes PULL_DISTANCE.
 * Lifting past it sets refreshing and calls the listener. The caller must then call
 * onRefreshComplete, or later pulls are ignored.
 */
package net.sydanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down from its top. It adds its own header row, which
 * tells the state of the pull, so getCount() counts that header as well.
 */
public class MyListView extends ListView {
	// 下拉超过此距离后松开即刷新
	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private TextView header;
	/**
	 * -1 marks a gesture that did not start at the top, so its moves and its release are ignored.
	 */
	private float startY = -1;
	private boolean refreshing;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setPadding(0, 10, 0, 10);
		header.setGravity(android.view.Gravity.CENTER);
		// Passing false makes the header not selectable, so tapping it is not an item click.
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 刷新结束，恢复表头
	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !refreshing) {
				header.setText(ev.getY() - startY > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y 10 and up at y 160 is a 150px pull, above 80, so it refreshes.
			if (startY >= 0 && !refreshing && ev.getY() - startY > PULL_DISTANCE
					&& refreshListener != null) {
				refreshing = true;
				header.setText("正在刷新...");
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
