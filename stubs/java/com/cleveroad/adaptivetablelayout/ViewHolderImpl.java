// Stand-in for library com.cleveroad.adaptivetablelayout (ViewHolderImpl), written from the app's
// calls: subclasses call super(itemView).
package com.cleveroad.adaptivetablelayout;

import android.view.View;

/** Holds one cell's view. */
public class ViewHolderImpl {
    private final View itemView;

    public ViewHolderImpl(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
