// Stand-in for ShareSDK's share sheet page: only its button-click callback type is used.
package cn.sharesdk.onekeyshare;

import android.view.View;

import java.util.List;

public class PlatformListFakeActivity {
    public interface OnShareButtonClickListener {
        /** Called when the share button is tapped, with the chosen platforms, before the share is sent. */
        void a(View v, List platforms);
    }
}
