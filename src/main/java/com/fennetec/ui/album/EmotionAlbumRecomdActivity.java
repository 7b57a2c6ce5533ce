/*
 * Shows a three-column grid of recommended albums fetched through the expression model, with a
 * close button and a change-group button that asks for another set. initViews wires the views,
 * reads the starting album id and source index from the intent, and calls getData. getData sends
 * joinedAlbumIds(), which is the starting id plus the ids now shown, and on a non-empty reply
 * stores the list and hands it to the adapter through initData. isClickChangeGroup, set only by
 * the change button, decides how an empty or failed reply is shown: a toast that keeps the current
 * grid, or a full-screen no-data or error view with retry. onNewIntent reloads with the new extras
 * but keeps the current list.
 */
package com.fennetec.ui.album;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.R;
import com.fennetec.adapter.EmotionAlbumRecomdAdapter;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.IExpressionModle;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.modle.response.EmotionAlbumResponse;
import com.fennetec.presenter.ExpressionPresenterImpl;
import com.fennetec.presenter.IExpressionPresenter;

import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.net.IGetResultListener;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.ToastUtils;
import common.support.widget.decoration.GridSpacingItemDecoration;
import common.support.widget.loading.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 推荐专辑
 */
public class EmotionAlbumRecomdActivity extends BaseActivity {

    private RecyclerView albumrecomdRecycle;
    /**
     * Used both as the grid span and as the decoration's column count, so the two stay in step.
     */
    private static final int COLUMN = 3;
    /**
     * Intent extra key for the starting album id, read as a long.
     */
    public static final String ALBUM_P="ALBUM_P";
    private String albumId;
    private IExpressionModle expressionModle;
    private LoadingView loadingView;
    private IExpressionPresenter expressionPresenter;
    private RelativeLayout rootLayout;
    private ImageView albumClose;
    /**
     * Intent extra key for the source index, which item taps forward as FROM_KEY and which a
     * change-group tap replaces with 3.
     */
    public static final String FROM_KEY_K="FROM_KEY_K";
    private int fromIndex;
    //动态获取状态栏高度
    public int getStatusBarHeight() {
        // Reads the platform's status_bar_height dimension in pixels; it sizes spaceBarView
        // because the window is laid out under the status bar.
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
    private View spaceBarView;
    private EmotionAlbumRecomdAdapter albumRecomdAdapter;
    /**
     * Set true only by the change button and reset to false once that request answers, so it marks
     * whether the pending request came from that button.
     */
    private boolean isClickChangeGroup=false;//是否标记换一组
    private RelativeLayout relayChangGroup;
    private TextView tvChange;
    /**
     * Last non-empty list received; null until the first success, and its ids are sent back with
     * every later request.
     */
    private List<EmotionAlbumData> emotionAlbumData;
    @Override
    protected int getContentView() {
        return R.layout.activity_emotion_album_recomd;
    }

    @Override
    protected void initViews() {
        // From SDK level 21 on the status bar color is set explicitly, here to transparent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw beneath the status bar, which is why
            // spaceBarView is given the status bar height below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        spaceBarView=findViewById(R.id.spaceBarView);
        albumrecomdRecycle=(RecyclerView)findViewById(R.id.albumrecomdRecycle);
        albumClose=(ImageView)findViewById(R.id.albumClose);
        relayChangGroup=(RelativeLayout)findViewById(R.id.relayChangGroup);
        rootLayout=(RelativeLayout)findViewById(R.id.rootLayout);
        tvChange=(TextView)findViewById(R.id.tvChange);
        // The cast requires spaceBarView's parent to be a RelativeLayout; the view pushes the
        // content down by exactly the status bar height.
        RelativeLayout.LayoutParams spaceBarParams=(RelativeLayout.LayoutParams) spaceBarView.getLayoutParams();
        spaceBarParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        spaceBarParams.height= getStatusBarHeight();
        spaceBarView.setLayoutParams(spaceBarParams);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,COLUMN);
        albumrecomdRecycle.setLayoutManager(gridLayoutManager);
        albumrecomdRecycle.addItemDecoration(new GridSpacingItemDecoration(COLUMN, DisplayUtil.dip2px(11), true));
        albumRecomdAdapter=new EmotionAlbumRecomdAdapter(this,R.layout.item_emotion_album_recomd);
        albumrecomdRecycle.setAdapter(albumRecomdAdapter);
        // A missing extra reads as 0 and becomes "0", which joinedAlbumIds() leaves out of the id
        // list.
        albumId=String.valueOf(getIntent().getLongExtra(ALBUM_P,0));
        fromIndex=getIntent().getIntExtra(FROM_KEY_K,0);
        expressionModle=new ExpressionModleImpl(this);
        expressionPresenter=new ExpressionPresenterImpl(this,expressionModle);
        // The loading view is attached to rootLayout and shows a spinner until the first response
        // arrives.
        loadingView=new LoadingView(this,rootLayout);
        loadingView.displayLoadView();
        albumClose.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        // An item tap opens the single-album screen with the tapped album id and the current
        // source index, then logs the click with that id under TpgsId.
        albumRecomdAdapter.setOnItemClickListener((view, viewHolder, data) -> {
                EmotionAlbumData albumData=(EmotionAlbumData)data;
                Intent intent=new Intent(EmotionAlbumRecomdActivity.this,EmotionSingleAlbumActivity.class);
                intent.putExtra("ALBUM_RECOMD_GROUP_ID",albumData.albumId);
                intent.putExtra("FROM_KEY",fromIndex);
                startActivity(intent);
                HashMap<String,String> map=new HashMap<>();
                map.put("TpgsId",String.valueOf(albumData.albumId));
                CountUtil.doClick(BaseApp.getContext(),72,614,map);
        });
        getData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so getIntent() below returns the new extras rather than those the
        // activity was first started with.
        setIntent(intent);
        albumId=String.valueOf(getIntent().getLongExtra(ALBUM_P,0));
        fromIndex=getIntent().getIntExtra(FROM_KEY_K,0);
        // emotionAlbumData is not cleared, so the request carries the new starting id plus the
        // albums still shown: new id 12 with 5 and 7 on screen sends "12,5,7".
        getData();
    }

    @Override
    protected void initData() {
      // The adapter's setData takes an ArrayList, so the stored list is cast; this runs only after
      // a non-empty reply.
      albumRecomdAdapter.setData((ArrayList<EmotionAlbumData>)emotionAlbumData);
      HashMap<String, Object> reportMap = new HashMap<>();
      reportMap.put("from", fromIndex);
      reportMap.put("TpgsId", joinedAlbumIds());
    }


    private void getData(){
        expressionModle.getEmotionAlbumList(joinedAlbumIds(), 0, false, new IGetResultListener() {
            @Override
            public void success(Object object) {
                try{
                    // The spinner is dismissed before the reply is inspected, so each branch below
                    // starts without it.
                    loadingView.dismissLoadView();
                    EmotionAlbumResponse data=(EmotionAlbumResponse)object;
                    // This is stored only after the emptiness check, so an empty or null reply
                    // keeps the ids the next request will send.
                    if(null!=data.data&&data.data.size()>0){
                        emotionAlbumData=data.data;
                        isClickChangeGroup=false;
                        loadingView.removeView();
                        initData();
                    }else{
                        if(isClickChangeGroup){
                            loadingView.removeView();
                            ToastUtils.showToast(EmotionAlbumRecomdActivity.this,"无表情推荐数据",Gravity.CENTER);
                            isClickChangeGroup=false;
                        }else{
                            showNoData();
                        }
                    }
                }catch (Exception e){
                    if(isClickChangeGroup){
                        loadingView.removeView();
                        ToastUtils.showToast(EmotionAlbumRecomdActivity.this,"无表情推荐数据",Gravity.CENTER);
                        isClickChangeGroup=false;
                    }else{
                        showErrorView("您的网络不见了");
                    }
                }

            }

            @Override
            public void fial(Object object) {
                loadingView.dismissLoadView();
                String errorMeg=(String)object;
                if(isClickChangeGroup){
                    loadingView.removeView();
                    ToastUtils.showToast(EmotionAlbumRecomdActivity.this,errorMeg,Gravity.CENTER);
                    isClickChangeGroup=false;
                }else{
                    showErrorView(errorMeg);
                }
            }
        });
    }

    //获得所有的推荐数据Id
    public String joinedAlbumIds() {
        // Builds a comma-separated list: the starting id first when it is non-empty and not "0",
        // then each shown album id in list order, with a comma only between entries. albumId "0"
        // with 5 and 7 shown gives "5,7"; albumId "12" with nothing shown gives "12"; with
        // neither, the result is "".
        StringBuilder string=new StringBuilder();
        if(!TextUtils.isEmpty(albumId)&&!albumId.equals("0")){
            string.append(albumId);
        }
        if(null!=emotionAlbumData&&emotionAlbumData.size()>0){
            for(EmotionAlbumData recomdData:emotionAlbumData){
                if(string.length()>0){
                    string.append(",");
                    string.append(recomdData.albumId);
                }else{
                    string.append(recomdData.albumId);
                }
            }

        }
        return string.toString();
    }

    @Override
    public void onClick(View v) {
        // Close logs the ids currently in play, then finishes the activity.
        if(v.getId()==R.id.albumClose){
            HashMap<String,String> map=new HashMap<>();
            map.put("TpgsId",joinedAlbumIds());
            CountUtil.doClick(BaseApp.getContext(),72,613,map);
            finish();
        }else if(v.getId()==R.id.tvChange){
            loadingView.displayLoadView();
            isClickChangeGroup=true;
            fromIndex=3;
            getData();
            CountUtil.doClick(BaseApp.getContext(),72,970);
        }
    }

    public void showNoData() {
        // Both retry views hide themselves, show the spinner and call getData again with the same
        // ids; they differ only in text and image.
        loadingView.displayNoDataView("没有数据哟", R.mipmap.ic_retry_emotion, R.mipmap.ic_wubiaoqing, (view) -> {
            loadingView.dismissErrorView();
            loadingView.displayLoadView();
            getData();
        });
    }
    public void showErrorView(String errorMsg) {
        loadingView.displayNoDataView(errorMsg, R.mipmap.ic_retry_emotion, R.mipmap.ic_wuwangluo, (view) -> {
            loadingView.dismissErrorView();
            loadingView.displayLoadView();
            getData();
        });
    }
    /**
     * This screen uses no base title bar; the layout's own close button ends it, so the title bar
     * click hooks below stay empty.
     */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {

    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }


}
