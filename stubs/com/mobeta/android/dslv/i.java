// Stand-in for the DragSortListView library's drop listener (com.mobeta.android.dslv), which
// cannot be had here, under the name the app calls it by: told where a dragged row was dropped.
package com.mobeta.android.dslv;

public interface i {
	void a(int from, int to);
}
