/*
 * Share-button hook for OnekeyShare. When the first selected platform's c() equals "ShortMessage",
 * it returns at once. Otherwise it makes sure icon.png exists in the JinMiaoLiCai folder on the SD
 * card, saving it from R.mipmap.icon if absent, and passes that path to share.c.
 */
package com.jm.jm.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.jm.jm.R;
import com.jm.jm.support.AppUtils;

import java.io.File;
import java.util.List;

class ShareButtonListener implements PlatformListFakeActivity.OnShareButtonClickListener {
    final YqhyActivity activity;
    final OnekeyShare share;

    ShareButtonListener(YqhyActivity activity, OnekeyShare share) {
        this.activity = activity;
        this.share = share;
    }

    @Override
    public void a(View v, List platform) {
        if (((Platform) platform.get(0)).c().equals("ShortMessage")) {
            return;
        }
        String path = AppUtils.getSdCardPath() + "/JinMiaoLiCai/icon.png";
        File file = new File(path);
        if (!file.exists()) {
            AppUtils.saveImage(R.mipmap.icon, "icon.png",
                    AppUtils.getSdCardPath() + "/JinMiaoLiCai");
        }
        share.c(path);
    }

}
