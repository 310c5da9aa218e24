// Stand-in for library com.cleveroad.adaptivetablelayout (OnItemClickListener), written from the
// app's implementations. Rows and columns are 0-based data indexes (headers not counted).
package com.cleveroad.adaptivetablelayout;

public interface OnItemClickListener {
    void onItemClick(int row, int column);

    void onRowHeaderClick(int row);

    void onColumnHeaderClick(int column);

    void onLeftTopHeaderClick();
}
