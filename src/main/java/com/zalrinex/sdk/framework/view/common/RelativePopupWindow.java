package com.zalrinex.sdk.framework.view.common;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed relative to an anchor view. vertical 0 centres it on the anchor's middle;
 * horizontal 1 puts it to the anchor's left, 2 to its right.
 */
public class RelativePopupWindow extends PopupWindow {

    /**
     * Width and height are the window's own size.
     */
    public RelativePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * Any horizontal other than 1 places the popup to the right, and any vertical other than 0
     * leaves it just below the anchor.
     */
    public void showOnAnchor(View anchor, int vertical, int horizontal, boolean fitInScreen) {
        // True keeps the window clipped to the screen's bounds.
        setClippingEnabled(fitInScreen);
        View content = getContentView();
        // Content is measured here because it has no size before the first show.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = horizontal == 1 ? -content.getMeasuredWidth() : anchor.getWidth();
        // Anchor 100 high, content 60: y is -80, so the popup's top sits 20 below the anchor's
        // top.
        int y = vertical == 0 ? -(anchor.getHeight() + content.getMeasuredHeight()) / 2 : 0;
        showAsDropDown(anchor, x, y);
    }
}
