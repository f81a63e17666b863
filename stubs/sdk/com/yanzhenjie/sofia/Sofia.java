// Stand-in for the Sofia status-bar library (not served): it sets the status bar through the
// window directly.
package com.yanzhenjie.sofia;

import android.app.Activity;

public class Sofia {

    public static Bar with(Activity activity) {
        return new Bar(activity.getWindow());
    }
}
