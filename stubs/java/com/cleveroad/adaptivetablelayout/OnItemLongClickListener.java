// Stand-in for library com.cleveroad.adaptivetablelayout (OnItemLongClickListener), written from
// the app's implementations. Rows and columns are 0-based data indexes (headers not counted).
package com.cleveroad.adaptivetablelayout;

public interface OnItemLongClickListener {
    void onItemLongClick(int row, int column);

    void onLeftTopHeaderLongClick();
}
