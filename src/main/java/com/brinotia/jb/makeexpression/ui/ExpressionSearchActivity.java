/*
 * Runs an expression search screen. It reads a search term, image id and "from" value from the
 * launching intent, then shows either a hot-word fragment or a search-result fragment in the
 * content container. Searches can come from the search view's action callback, from a word picked
 * in the hot-word fragment, or from a new intent. Each search goes through searchWords, which
 * creates the result fragment the first time and asks the existing one to search again after that.
 * Closing, going back and uploading each send a monitor event whose code depends on whether the
 * result fragment's adapter holds data.
 */
package com.brinotia.jb.makeexpression.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.model.ExpressionMakeModelImpl;
import com.brinotia.jb.makeexpression.model.IExpressionMakeModel;
import com.brinotia.jb.makeexpression.model.response.PalaceHolderResponse;
import com.brinotia.jb.makeexpression.monitor.MonitorHelper;
import com.brinotia.jb.makeexpression.presenter.ExpressionMakePresenterImpl;
import com.brinotia.jb.makeexpression.presenter.IExpressionMakePresenter;
import com.brinotia.jb.makeexpression.ui.fragment.ExpressionSearchHotWordFragment;
import com.brinotia.jb.makeexpression.ui.fragment.ExpressionSearchResultFragment;
import com.lzy.okgo.model.HttpParams;

import common.support.base.BaseApp;
import common.support.constant.ConstantValues;
import common.support.event.OpenDialogEvent;
import common.support.location.LocationHelper;
import common.support.location.bean.Location;
import common.support.net.NetUtils;
import common.support.utils.ResUtil;
import common.support.widget.search.SearchView;

import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class ExpressionSearchActivity extends LocationActivity implements ExpressionSearchHotWordFragment.HotDetailListener, SearchView.SearchListener {

    private static final Logger logger = Logger.getLogger("SearchActivity");

    private View backButton;
    private SearchView searchView;

    private ExpressionSearchHotWordFragment hotWordFragment;
    private ExpressionSearchResultFragment searchResultFragment;

    private boolean isStart = false;

    private LinearLayout btn_uploadTemplet;
    private String search_txt;
    private String imageId;

    private LocationHelper locationHelper;
    private Location lastLocation;
    private static final int REQUEST_LOCATION = 1000;
    private IExpressionMakePresenter expressionMakePresenter;
    private IExpressionMakeModel expressionMakeModel;
    private LinearLayout layout_bottom;
    /**
     * Defaults to 0 when the intent has no "from" extra; it is copied into the result fragment's
     * arguments when that fragment is created.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_search);
        // initViews looks views up with findViewById, so it must run after setContentView has
        // inflated the layout.
        initViews();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
        // Sets the window background color from a resource, so areas outside the fragments keep
        // the screen's grey.
        getWindow().setBackgroundDrawable(new ColorDrawable(ResUtil.getColor(getBaseContext(), R.color.bg_f4f4f4)));
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    @Override
    protected boolean needLocation() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Overwrites the text, image id and from fields from the new intent. If the intent is
        // null, the previous values are searched again; any exception is printed and swallowed.
        try {
            if (intent != null) {
                search_txt = intent.getStringExtra(ConstantValues.TAG);
                imageId = intent.getStringExtra(ConstantValues.OPTION_ID);
                from = intent.getIntExtra("from", 0);
            }
            Log.i("LEOOOOOO","search_text"+search_txt);
            searchWords(search_txt, imageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // The from extra is read here too, so the first result fragment gets the launching
            // value.
            search_txt = intent.getStringExtra(ConstantValues.TAG);
            imageId = intent.getStringExtra(ConstantValues.OPTION_ID);
            from = intent.getIntExtra("from", 0);
        }
        expressionMakePresenter = new ExpressionMakePresenterImpl();
        expressionMakeModel = new ExpressionMakeModelImpl();
        backButton = findViewById(R.id.back_button);
        // Reports the close and then always finishes, even if reporting throws. The event code
        // depends on the result fragment: with no fragment it sends 1180, with a null or empty
        // adapter 1192, and with data 1188. The first argument is "0" here and "1" in
        // onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (searchResultFragment != null) {
                        if (searchResultFragment.adapter != null) {
                            if (searchResultFragment.adapter.getDatas() != null && searchResultFragment.adapter.getDatas().size() > 0) {
                                MonitorHelper.closeUpload("0", 1188);
                            } else {
                                MonitorHelper.closeUpload("0", 1192);
                            }
                        } else {
                            MonitorHelper.closeUpload("0", 1192);
                        }
                    } else {
                        MonitorHelper.closeUpload("0", 1180);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        searchView = (SearchView) findViewById(R.id.view_search);
        // Sets the text only when it is non-empty, so an empty launch leaves the view's default or
        // fetched hint in place.
        if (!TextUtils.isEmpty(search_txt)) {
            searchView.setText(search_txt);
        }
        searchView.searchListener = this;
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        btn_uploadTemplet = (LinearLayout) findViewById(R.id.btn_uploadTemplet);
        btn_uploadTemplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The presenter call runs before the event, so the editor still opens if the
                    // monitor step throws. The event code is 1186 when results exist and 1190
                    // otherwise.
                    expressionMakePresenter.openExpressionMake(getBaseContext());
                    if (searchResultFragment.adapter != null) {
                        if (searchResultFragment.adapter.getDatas() != null && searchResultFragment.adapter.getDatas().size() > 0) {
                            MonitorHelper.clickUpload(null, 1186);
                        } else {
                            MonitorHelper.clickUpload(null, 1190);
                        }
                    } else {
                        MonitorHelper.clickUpload(null, 1190);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A launch with a term goes straight to results. Otherwise the hot-word list is shown, and
        // it calls back through getWord.
        if (!TextUtils.isEmpty(search_txt)) {
            addSearchFragment(search_txt);
        } else {
            addHotWordFragment();
        }
        getHolder();
    }


    public void getHolder() {
        // Fetches placeholder text and uses it as the search view's hint only when it is
        // non-empty. A failed request is ignored, so the current hint stays, and onParams passes
        // the request parameters through unchanged.
        expressionMakeModel.getPalaceHolder(BaseApp.getContext(), new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    PalaceHolderResponse palaceHolderResponse = (PalaceHolderResponse) o;
                    if (searchView != null && !TextUtils.isEmpty(palaceHolderResponse.data)) {
                        searchView.setHint(palaceHolderResponse.data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {

            }

            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }
        });
    }

    /**
     * 添加热词表单界面
     */
    public void addHotWordFragment() {
        hotWordFragment = new ExpressionSearchHotWordFragment();
        hotWordFragment.setHotDetailListener(this);
        // Uses add rather than replace, so the container is assumed empty at this point.
        getSupportFragmentManager().beginTransaction().add(R.id.content, hotWordFragment).commit();
    }

    /**
     * 添加搜索结果fragment
     *
     * @param word
     */
    public synchronized void addSearchFragment(String word) {
        // Builds a new result fragment each call. Its arguments are the word, the current imageId
        // field and the from field. The hot-word fragment is removed in its own transaction before
        // the replace. The hotWordFragment field is not cleared, so a later call removes it again.
        searchResultFragment = new ExpressionSearchResultFragment();
        searchResultFragment.setSearchView(searchView);
        Bundle bundle = new Bundle();
        bundle.putString(ConstantValues.KEY_STRING, word);
        bundle.putString(ConstantValues.OPTION_ID, imageId);
        bundle.putInt("from", from);
        searchResultFragment.setArguments(bundle);
        if (hotWordFragment != null)
            getSupportFragmentManager().beginTransaction().remove(hotWordFragment).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.content, searchResultFragment).commit();
    }

    @Override
    public void actionSearch(String search) {
        if (!TextUtils.isEmpty(search)) {
            try {
                if (searchResultFragment == null) {
                    MonitorHelper.clickUpload(search, 1179);
                } else if (searchResultFragment.adapter != null) {
                    if (searchResultFragment.adapter.getDatas() != null && searchResultFragment.adapter.getDatas().size() > 0) {
                        MonitorHelper.clickUpload(search, 1181);
                    } else {
                        MonitorHelper.clickUpload(search, 1189);
                    }
                } else {
                    MonitorHelper.clickUpload(search, 1189);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            searchWords(search);
        }
    }

    @Override
    public void actionDelete() {

    }

    @Override
    public void getWord(String word) {
        searchWords(word);
        if (!TextUtils.isEmpty(word)) {
            searchView.setText(word);
        }
    }

    /**
     * 搜索
     *
     * @param word
     */
    public void searchWords(String word) {
        // On first use the word goes into the new fragment's arguments. Later calls reuse the
        // fragment and pass no image id. In both cases the bottom upload bar is shown and the
        // keyboard is hidden.
        if (searchResultFragment == null) {
            addSearchFragment(word);
        } else {
            searchResultFragment.search(word);
        }
        layout_bottom.setVisibility(View.VISIBLE);
        HideKeyboard();
    }

    /**
     * 搜素
     *
     * @param word
     * @param imageId
     */
    public void searchWords(String word, String imageId) {
        // Same flow as the single-argument version, except that a reused fragment also gets the
        // image id. A new fragment reads the imageId field rather than this parameter, which
        // matches for calls from onNewIntent.
        if (searchResultFragment == null) {
            addSearchFragment(word);
        } else {
            searchResultFragment.search(word, imageId);
        }
        if (!TextUtils.isEmpty(word)) {
            searchView.setText(word);
        }
        layout_bottom.setVisibility(View.VISIBLE);
        HideKeyboard();
    }

    @Override
    public void onBackPressed() {
        try {
            if (searchResultFragment != null) {
                if (searchResultFragment.adapter != null) {
                    if (searchResultFragment.adapter.getDatas() != null && searchResultFragment.adapter.getDatas().size() > 0) {
                        MonitorHelper.closeUpload("1", 1188);
                    } else {
                        MonitorHelper.closeUpload("1", 1192);
                    }
                } else {
                    MonitorHelper.closeUpload("1", 1192);
                }
            } else {
                MonitorHelper.closeUpload("1", 1180);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Posts OpenDialogEvent on the default EventBus before the activity is torn down, so
        // subscribers are notified while the activity still exists.
        EventBus.getDefault().post(new OpenDialogEvent());
        super.onDestroy();
    }


    /**
     * Hides the soft keyboard using the window token of the search view's edit field, and only
     * when the input method manager reports it is active. Any exception is printed and ignored.
     */
    public void HideKeyboard() {
        try {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(searchView.edit_search.getApplicationWindowToken(),
                        0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
