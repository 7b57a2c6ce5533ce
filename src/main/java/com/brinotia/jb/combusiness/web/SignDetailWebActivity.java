/*
 * An ARouter page on TaskWebViewActivity that reloads its web view half a second after receiving a
 * new intent, unless the intent carries pop action 34. Page script can also close it through
 * closeMe.
 */
package com.brinotia.jb.combusiness.web;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import common.support.utils.Logger;

@Route(path = "/combusiness/signdetail")
public class SignDetailWebActivity extends TaskWebViewActivity {

    public SignDetailWebActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("SignDetailWebActivity", "onResume");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.i("SignDetailWebActivity", "onNewIntent");
        // A missing extra reads as 0, so an intent without it always leads to a reload.
        int popAction = intent.getIntExtra("pop_page_acticon", 0);
        // Value 34 returns before the delayed reload is scheduled, leaving the current page as it
        // is.
        if (popAction == 34) {
            return;
        } else {
            (new Handler()).postDelayed(() -> {
                // The Handler takes the looper of the thread running onNewIntent, so the reload
                // runs on that thread 500 ms later.
                Logger.i("SignDetailWebActivity", "sign detail page refresh");
                SignDetailWebActivity.this.webView.reload();
            }, 500L);
        }
    }

    @Override
    @JavascriptInterface
    public void closeMe() {
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
