/*
 * Shows quick-reply phrases as pages. A horizontal tab strip picks a phrase group, and a vertical
 * list shows that group's phrases under a header row with add and edit actions; the header appears
 * only for groups that allow adding. onFinishInflate wires the views and adapters and then calls
 * initData, which puts the most-used page first and appends the groups FastReplyHelper returns
 * through a callback. Phrase and header clicks go to the FastReplyItemClick listener, together
 * with the lock state.
 */
package com.norvotro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotro.FastReplyHelper;
import com.norvotro.data.FastReplyPageData;
import com.java.fast_reply.R;

import common.support.kv.KVStorage;
import common.support.utils.CountUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 调色盘
 */
public class FastReplyPaletteView extends RelativeLayout implements View.OnClickListener{

    private RecyclerView rvContent, rvTab;
    private ImageView ivLock;
    private FastReplyListItemAdapter contentAdapter;
    private ArrayList<FastReplyPageData> pageData = new ArrayList<>();
    private FastReplyBottomTabAdapter tabAdapter;
    private FastReplyItemClick fastReplyItemClick;
    /**
     * Toggled by iv_lock and sent with each phrase click to the listener; refreshData sets it back
     * to false.
     */
    private boolean isLocked;//是否锁定
    /**
     * Added to contentAdapter as its header, so it scrolls with the phrases; its visibility
     * follows isCanAdd of the selected page.
     */
    private View headerView;

    public FastReplyPaletteView(@NonNull Context context) {
        super(context);
    }

    public FastReplyPaletteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FastReplyPaletteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFastReplyItemClick(FastReplyItemClick fastReplyItemClick){
        this.fastReplyItemClick = fastReplyItemClick;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children are in place; a view built only through a constructor,
        // without inflation, never reaches this setup.
        rvContent = findViewById(R.id.rv_content);
        rvTab = findViewById(R.id.rv_tab);
        ivLock = findViewById(R.id.iv_lock);

        //header view
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_edit, null);
        headerView.findViewById(R.id.add_phrase).setOnClickListener(view -> {
            if(fastReplyItemClick != null){
                fastReplyItemClick.onAddPhraseClick();
            }
        });
        headerView.findViewById(R.id.edit_phrase).setOnClickListener(view -> {
            if(fastReplyItemClick != null){
                fastReplyItemClick.onEditPhraseClick();
            }
        });
        ivLock.setOnClickListener(this);

        //列表item
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(layoutManager);
        tabAdapter = new FastReplyBottomTabAdapter(R.layout.bottom_tab_view);
        rvTab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clicking the tab that is already selected does nothing, so the list keeps its scroll
            // position and no click is counted.
            if(position == tabAdapter.getSelectedPos()){
                return;
            }
            rvContent.scrollToPosition(0);
            FastReplyPageData data = tabAdapter.getItem(position);
            if(data.isCanAdd()){
                headerView.setVisibility(VISIBLE);
            }else{
                headerView.setVisibility(GONE);
            }
            contentAdapter.setNewData(data.getPhraseContents());
            tabAdapter.changeSelected(position);
            tabAdapter.notifyDataSetChanged();
            // The chosen group name is stored so the next initData can select this tab again.
            KVStorage.getDefault().saveString("SELECT_TAB", data.getPhraseGroup());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("name", data.getPhraseGroup());
            CountUtil.doClick(getContext(), 77, 1096, hashMap);
        });

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        rvContent.setLayoutManager(layoutManager2);
        contentAdapter = new FastReplyListItemAdapter(R.layout.list_item_view);
        rvContent.setAdapter(contentAdapter);
        contentAdapter.setOnItemClickListener((adapter, view, position) -> {
            if(fastReplyItemClick != null){
                String content = contentAdapter.getItem(position);
                fastReplyItemClick.onItemClick(content, isLocked);
            }
        });
        contentAdapter.addHeaderView(headerView);

        // initData needs both adapters and the header created above, so it must come last.
        initData();
    }

    private void initData(){
        //最常用的短语
        FastReplyPageData data = FastReplyHelper.getMostUsedPhrase();
        // When there is no most-used page, pageData stays empty and the refreshUI call below does
        // nothing.
        if(data != null){
            pageData.add(data);
        }
        refreshUI(0);
        //组装其他tab数据
        FastReplyHelper.getHotPhrase(getContext(), (list)->{
            String defaultTab = KVStorage.getDefault().getString("SELECT_TAB", "");
            boolean isFind = false;
            // Starting from the current size offsets the callback's list index by the pages
            // already present. Example: with the most-used page at index 0 and the stored group at
            // list index 2, findSelectedIndex becomes 1 + 2 = 3.
            int findSelectedIndex = pageData.size();
            if(list != null && list.size() > 0){
                for(int i = 0; i < list.size(); i++) {
                    FastReplyPageData itemData = list.get(i);
                    if(defaultTab.equals(itemData.getPhraseGroup())){
                        findSelectedIndex += i;
                        isFind = true;
                    }
                    pageData.add(itemData);
                }
                // If no group matches the stored name, including when nothing was stored and the
                // default empty string is compared, the first tab is selected.
                refreshUI(isFind ? findSelectedIndex : 0);
            }else{
                refreshUI(0);
            }
        });

    }

    /**
     * Resets the lock and its icon, then rebuilds every page from scratch, so the stored tab is
     * looked up again.
     */
    public void refreshData(){
        isLocked = false;
        ivLock.setSelected(false);
        pageData.clear();
        initData();
    }

    private void refreshUI(int selectIndex){
        // With no pages, nothing is shown or changed; otherwise selectIndex must lie within
        // pageData.
        if(pageData.size() > 0){
            tabAdapter.changeSelected(selectIndex);
            tabAdapter.setNewData(pageData);
            if(pageData.get(selectIndex).isCanAdd()){
                headerView.setVisibility(VISIBLE);
            }else{
                headerView.setVisibility(GONE);
            }
            contentAdapter.setNewData(pageData.get(selectIndex).getPhraseContents());
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_lock){
            // Each tap flips the lock. The selected state of the icon mirrors it, and the new
            // state is reported as 1 or 0.
            isLocked = !isLocked;
            ivLock.setSelected(isLocked);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("state", isLocked ? "1" : "0");
            CountUtil.doClick(getContext(), 77, 1233, hashMap);
        }
    }
}
