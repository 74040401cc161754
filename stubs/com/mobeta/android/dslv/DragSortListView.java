// Stand-in for the DragSortListView library (com.mobeta.android.dslv), which cannot be had here,
// under the names the app calls: a ListView whose rows are dragged after a long press; releasing
// a row over another position tells the drop listener (i.a(from, to)) and refreshes the list.
package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {
	private i dropListener;
	private View dragView;
	private int dragFrom = INVALID_POSITION;
	private int dragTo = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	/** Sets the drop listener. */
	public void a(i listener) {
		this.dropListener = listener;
	}

	/** A long press picks the row up. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		dragFrom = position;
		dragTo = position;
		dragView = view;
		view.setAlpha(0.5f);
		// keep a scrolling parent from taking the drag
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				dragTo = position;
			}
			break;
		case MotionEvent.ACTION_UP:
			drop(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			drop(false);
			break;
		}
		return true;
	}

	private void drop(boolean release) {
		int from = dragFrom;
		int to = dragTo;
		dragFrom = INVALID_POSITION;
		dragTo = INVALID_POSITION;
		dragView.setAlpha(1f);
		dragView = null;
		if (release && from != to && dropListener != null) {
			dropListener.a(from, to);
			if (getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) getAdapter()).notifyDataSetChanged();
			}
		}
	}
}
