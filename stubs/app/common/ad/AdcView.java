package app.common.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view, which is not part of this build. No banner is ever
 * filled, so it stays empty.
 */
public class AdcView extends FrameLayout {
    public AdcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }
}
