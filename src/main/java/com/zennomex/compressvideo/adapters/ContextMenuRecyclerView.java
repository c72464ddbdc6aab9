/*
 * RecyclerView that gives context menus the adapter position and item id of the long-pressed
 * child. showContextMenuForChild records both in mContextMenuInfo before delegating to the default
 * behaviour. getContextMenuInfo then returns that object to the menu callbacks.
 */
package com.zennomex.compressvideo.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

public class ContextMenuRecyclerView extends RecyclerView {
    private RecyclerViewContextMenuInfo mContextMenuInfo;

    public ContextMenuRecyclerView(Context context) {
        super(context);
    }

    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return mContextMenuInfo;
    }

    @Override
    public boolean showContextMenuForChild(View originalView) {
        final int longPressPosition = getChildPosition(originalView);
        // A negative position means the view is not bound to an adapter item, so no menu is shown
        // and the previous info stays as it was.
        if (longPressPosition >= 0) {
            final long longPressId = getAdapter().getItemId(longPressPosition);
            mContextMenuInfo = new RecyclerViewContextMenuInfo(longPressPosition, longPressId);
            return super.showContextMenuForChild(originalView);
        }
        return false;
    }

    /**CUSTOM ContextMenuInfo*/
    public static class RecyclerViewContextMenuInfo implements ContextMenu.ContextMenuInfo {
        /**
         * Adapter position and getItemId value of the pressed row, captured at the time of the
         * press.
         */
        final public int position;
        final public long id;
        public RecyclerViewContextMenuInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }
    }
}
