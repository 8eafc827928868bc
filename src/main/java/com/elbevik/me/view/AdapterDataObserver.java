package com.elbevik.me.view;

import android.database.DataSetObserver;
import android.os.Parcelable;

class AdapterDataObserver extends DataSetObserver {

    private Parcelable savedState = null;

    final IcsAdapterView view;

    AdapterDataObserver(IcsAdapterView adapterView) {

        super();
        view = adapterView;
    }

    /**
     * The old count is recorded before the new one is read. State saved on invalidation is
     * restored only when the list goes from empty to non-empty.
     */
    public void onChanged() {

        view.dataChanged = true;
        view.oldItemCount = view.itemCount;
        view.itemCount = view.getAdapter().getCount();

        if (view.getAdapter().hasStableIds() &&
                savedState != null && view.oldItemCount == 0 && view.itemCount > 0) {

            view.onRestoreInstanceState(savedState);
            // Cleared so the saved state is applied at most once.
            savedState = null;
        }
        else {

            view.rememberSyncState();
        }
        view.checkFocus();
        view.requestLayout();
    }

    public void onInvalidated() {

        view.dataChanged = true;

        if (view.getAdapter().hasStableIds()) {

            // Saved only for stable ids, since only then can positions be matched again later.
            savedState = view.onSaveInstanceState();
        }
        view.oldItemCount = view.itemCount;
        view.itemCount = 0;
        view.selectedPosition = -1;
        // Row ids are reset to Long.MIN_VALUE with the positions set to -1.
        view.selectedRowId = Long.MIN_VALUE;
        view.nextSelectedPosition = -1;
        view.nextSelectedRowId = Long.MIN_VALUE;
        view.needSync = false;
        view.checkFocus();
        view.requestLayout();
    }
}
