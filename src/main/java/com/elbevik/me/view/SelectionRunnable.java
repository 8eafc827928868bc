package com.elbevik.me.view;

class SelectionRunnable implements Runnable {

    final IcsAdapterView
            view;

    SelectionRunnable(IcsAdapterView adapterView) {

        view = adapterView;
    }

    public void run() {

        // Reposts itself until the data settles. If the adapter becomes null, it stops.
        if (view.dataChanged) {

            // retry once the data has settled
            if (view.getAdapter() != null) {

                view.post(this);
            }
        }
        else {

            view.fireOnSelected();
        }
    }
}
