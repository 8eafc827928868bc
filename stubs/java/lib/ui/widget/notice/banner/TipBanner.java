// Stand-in for the TipBanner notice widget (shows a view in a container for a moment), written for this project.
package lib.ui.widget.notice.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TipBanner {
    private static final long DURATION = 2000;

    private final View view;
    private final ViewGroup container;

    private TipBanner(View view, ViewGroup container) {
        this.view = view;
        this.container = container;
    }

    public static TipBanner create(Activity activity, View view, ViewGroup container) {
        return new TipBanner(view, container != null ? container
                : (ViewGroup) activity.findViewById(android.R.id.content));
    }

    public void show() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        view.setAlpha(0);
        view.animate().alpha(1).setDuration(200);
        view.postDelayed(() -> view.animate().alpha(0).setDuration(200)
                .withEndAction(() -> container.removeView(view)), DURATION);
    }
}
