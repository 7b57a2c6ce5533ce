/*
 * Shows the saved list of common phrases and lets the user add, edit, delete and reorder them.
 * initData loads the list from FastReplyHelper.getMostUsedPhrase into the adapter, and every
 * change writes adapter.getContents() back into mostUsedPhrase and saves it with
 * FastReplyHelper.saveMostUsedPhrase. Adding and editing go through AddFastReplyActivityDialog,
 * and onActivityResult reloads the stored list when it returns. The title-bar button toggles
 * isEditorMode, which the listeners, the adapter and the footer all follow: the footer shows the
 * add bar or the select/delete bar. initData uses the adapter and views created in initViews, so
 * it must run after initViews.
 */
package com.norvotro.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvotro.FastReplyHelper;
import com.norvotro.data.FastReplyManagerItemData;
import com.norvotro.data.FastReplyPageData;
import com.java.fast_reply.R;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import common.support.base.BaseActivity;
import common.support.utils.CountUtil;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FastReplyManagerActivity extends BaseActivity {


    private FastReplyManagerAdapter adapter;
    private SwipeRecyclerView rvFastreply;
    private View relayAdd;
    private boolean isEditorMode;//是否处于编辑状态 ,默认为非编辑状态
    private LinearLayout editor;
    private TextView tvSelectAll, tvDelete;
    private boolean isSelectAll;
    private View emptyView;
    /**
     * Request code shared by the add and edit dialogs; onActivityResult reloads the stored list
     * only for this code.
     */
    private static final int ADD_PHRASE = 10001;
    /**
     * One-shot flag read from the intent; onResume clears it the first time it opens the add
     * dialog.
     */
    private boolean canAddPhrase;
    /**
     * The stored phrase object that every delete and reorder updates and saves.
     */
    private FastReplyPageData mostUsedPhrase;
    /**
     * When true, onStop finishes this page.
     */
    private boolean isFromKeyboard;

    /**
     * 在键盘中打开常用短语
     */
    public static void startFastReplyManagerActivityFromKeyboard(Context mContext,boolean mCanAddPhrase) {
        Intent intent = new Intent(mContext, FastReplyManagerActivity.class);
        // Starting an activity from a non-Activity context requires NEW_TASK; CLEAR_TASK also
        // removes whatever the task held, so this page becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("canAddPhrase", mCanAddPhrase);
        intent.putExtra("isFromKeyboard", true);
        mContext.startActivity(intent);
    }


    /**
     * 跳转到常用短语管理页面
     */
    public static void startFastReplyManagerActivity (Context mContext) {
        Intent intent = new Intent(mContext, FastReplyManagerActivity.class);
        intent.putExtra("isFromKeyboard", false);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fastreply_manager_fast;
    }

    @Override
    protected void titleBarLeftClick() {
        CountUtil.doClick(FastReplyManagerActivity.this, 77, 1106);
        finish();
    }

    @Override
    protected void titleBarRightClick() {
        handleEditStatusChange();
    }

    /**
     * Does nothing on an empty list, so edit mode is never entered with no rows. Any open swipe
     * menu is closed and swipe menus are turned off while editing, so selection and drag do not
     * compete with swipe-to-delete.
     */
    private void handleEditStatusChange() {
        if (adapter.getData().size() == 0) {
            return;
        }
        isEditorMode = !isEditorMode;
        setRightText(isEditorMode ? "完成" : "管理");
        rvFastreply.smoothCloseMenu();
        rvFastreply.setSwipeItemMenuEnabled( !isEditorMode);
        // The adapter also clears every selection and its selected count here.
        adapter.editModeData(isEditorMode);//是否为编辑状态
        handleEditorView(); //处理页脚
        CountUtil.doClick(FastReplyManagerActivity.this, 77, isEditorMode ? 1099 : 1100);
    }

    /**
     * Entering edit mode slides the editor bar up from a 150px offset and swaps the bars when the
     * animation starts. Leaving slides it down and swaps the bars back only when the animation
     * ends, so the bar stays visible while it moves.
     */
    private void handleEditorView() {
        if (isEditorMode) {//显示编辑栏
            ObjectAnimator animator = ObjectAnimator.ofFloat(editor, "translationY", 150, 0);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    relayAdd.setVisibility(View.GONE);
                    editor.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(500);
            animator.start();
        } else {// 收起编辑栏
            ObjectAnimator animator = ObjectAnimator.ofFloat(editor, "translationY", 0, 50, 100, 150);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    editor.setVisibility(View.GONE);
                    relayAdd.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.setDuration(500);
            animator.start();
        }
        // Both directions reset the select-all state and labels, because editModeData has already
        // cleared every selection.
        isSelectAll = false;
        tvDelete.setText("删除");
        tvSelectAll.setText("全选");
    }

    @Override
    protected void initViews() {

        // Only the keyboard entry point puts this extra, so the plain entry point opens without
        // the add dialog.
        canAddPhrase = getIntent().getBooleanExtra("canAddPhrase", false);
        isFromKeyboard = getIntent().getBooleanExtra("isFromKeyboard", false);


        setTitleText("常用短语");
        setRightText("管理", getResources().getColor(R.color.bg_FE8D00), 16);
        rvFastreply = (SwipeRecyclerView) findViewById(R.id.rvFastreply);

        relayAdd = (View) findViewById(R.id.relayAdd);
        editor = (LinearLayout) findViewById(R.id.editor);
        tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        emptyView = (View) findViewById(R.id.emptyview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFastreply.setLayoutManager(linearLayoutManager);
        // Long-press drag is turned off, so a drag starts only from the drag handle through
        // startDrag, and long press stays free for the delete dialog.
        rvFastreply.setLongPressDragEnabled(false);
        // Created before initListener so the listeners can be attached before the adapter is set
        // on the list.
        adapter = new FastReplyManagerAdapter(R.layout.item_fastreply_manager);
        initListener();

    }

    private void initListener() {
        relayAdd.setOnClickListener(v -> {//添加短语入口
            AddFastReplyActivityDialog.createDialogForResult(FastReplyManagerActivity.this, ADD_PHRASE, AddFastReplyActivityDialog.TYPE_ADD, "");
            HashMap<String, String> map = new HashMap<>();
            map.put("from", "1");
            CountUtil.doClick(FastReplyManagerActivity.this, 77, 1094, map);
        });
        // The count shown after selecting all is the full item count. For example, 4 rows give
        // "删除(4)".
        tvSelectAll.setOnClickListener(v -> { //判单是否全选
            isSelectAll = !isSelectAll;
            adapter.selectAllOrNot(isSelectAll);
            if (isSelectAll) {//全选了
                tvDelete.setText(String.format("删除(%d" + ")", adapter.getItemCount()));
                tvSelectAll.setText("取消全选");
            } else {//没有全选了
                tvDelete.setText("删除");
                tvSelectAll.setText("全选");
            }
            CountUtil.doClick(FastReplyManagerActivity.this, 77, 1105);
        });
        tvDelete.setOnClickListener(v -> {//删除多个短语
            // The unselected rows are what survives. If their number equals the item count,
            // nothing is selected and only a toast is shown. For example, with 5 rows and 2
            // selected, 3 are left, 3 is not 5, and the confirm dialog opens.
            List<FastReplyManagerItemData> unSelect = adapter.getUnselectedItems();
            if (unSelect.size() == adapter.getItemCount()) {
                ToastUtils.showToast(FastReplyManagerActivity.this, "请选中删除内容~");
                return;
            }
            deleteSelectItem(unSelect);
        });
        // Opens the edit dialog with the tapped row's text. Taps are ignored in edit mode, where a
        // tap on the select area toggles selection instead.
        adapter.setOnItemClickListener((adapter, view, position) -> {

            if (isEditorMode) { //编辑状态下，点击不触发
                return;
            }
            AddFastReplyActivityDialog.createDialogForResult(FastReplyManagerActivity.this, ADD_PHRASE, AddFastReplyActivityDialog.TYPE_EDIT, this.adapter.getItem(position).content);
        });
        adapter.setOnItemLongClickListener((adapter, view, position) -> {

            // Returning false leaves the long press unconsumed while editing.
            if (isEditorMode) {   //编辑状态下，不触发长按事件
                return false;
            }
            showDeleteDialog(position);
            // Returns true once the dialog is shown, so the long press is consumed.
            return true;
        });

        // Fired on ACTION_DOWN on a row's drag handle. It starts the drag and highlights the row;
        // the idle-state listener below restores the white background.
        adapter.setOnDragFlagClickListener(holder -> {//点击了拖动图标
            rvFastreply.startDrag(holder);
            holder.itemView.findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.item_select_bg));
            CountUtil.doClick(FastReplyManagerActivity.this, 77, 1101);
        });

        // Only the right-side menu gets an item, a single delete button.
        rvFastreply.setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> {
            createItemMenu(rightMenu);
        });

        rvFastreply.setOnItemMenuClickListener((menuBridge, position) -> {//item菜单点击
            itemMenuDeleteClick(menuBridge, position);
        });

        // Each step of a drag swaps the two rows in the backing list and tells the view they
        // moved. If a position is unusable, for example NO_POSITION (-1) makes swap throw, the
        // move is refused by returning false.
        rvFastreply.setOnItemMoveListener(new OnItemMoveListener() { //拖拽事件
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                try {
                    int fromPosition = srcHolder.getAdapterPosition();
                    int toPosition = targetHolder.getAdapterPosition();
                    Collections.swap(adapter.getData(), fromPosition, toPosition);
                    adapter.notifyItemMoved(fromPosition, toPosition);
                    Logger.i("SwipView", "状态：拖拽 成功");
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        // Fires whenever the item state returns to idle in edit mode, which includes the end of a
        // drag. It resets the highlight and saves the current order, even if no rows moved.
        rvFastreply.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && isEditorMode) {//拖拽结束后保存顺序
                viewHolder.itemView.findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.white));
                mostUsedPhrase.setPhraseContents(adapter.getContents());
                FastReplyHelper.saveMostUsedPhrase(mostUsedPhrase);
            }
        });

        // selectCnt comes from the adapter's running count. For example, tapping the third row of
        // 3 gives selectCnt 3, which equals the item count, so the label switches to "取消全选".
        adapter.setOnSelectChanged((pos, isSelected, selectCnt) -> {//监听多选删除变化
            if (selectCnt <= 0) {
                tvDelete.setText("删除");
            } else {
                tvDelete.setText(String.format("删除(%s)", selectCnt));
            }

            if (selectCnt == adapter.getItemCount()) {//全选
                isSelectAll = true;
            } else {
                isSelectAll = false;
            }
            tvSelectAll.setText(isSelectAll ? "取消全选" : "全选");
        });

        rvFastreply.setAdapter(adapter);
    }

    /**
     * Asks for confirmation; cancel only closes the dialog. On confirm the adapter's rows are
     * replaced by the surviving unselected ones and the new list is saved. An empty result
     * switches to the empty view, which also leaves edit mode.
     */
    private void deleteSelectItem(List<FastReplyManagerItemData> unSelect) {
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("萌宠键盘输入法", "确定删除短语?", this, "取消", "确认",
                view -> {
                    PublicDialogUtils.getInstance().dismissDialog();
                }, view -> {
                    adapter.setNewData(unSelect);
                    if (unSelect.size() == 0) {
                        showEmptyView();
                    } else {
                        tvDelete.setText("删除");
                    }
                    // The survivors are all unselected, so the selected count restarts at zero.
                    adapter.clearDeleteCount();
                    mostUsedPhrase.setPhraseContents(adapter.getContents());
                    FastReplyHelper.saveMostUsedPhrase(mostUsedPhrase);
                    PublicDialogUtils.getInstance().dismissDialog();
                    CountUtil.doClick(FastReplyManagerActivity.this, 77, 1102);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the dialog opens, so resuming after the dialog closes does
        // not open it again.
        if (canAddPhrase) { //从常用短语面板跳转过来的，跳到添加短语页，只响应一次
            canAddPhrase = false;
            AddFastReplyActivityDialog.createDialogForResult(FastReplyManagerActivity.this, ADD_PHRASE, AddFastReplyActivityDialog.TYPE_ADD, "");
        }
    }

    /**
     * The menu is closed before the dialog opens, and only the right-side menu leads to delete.
     */
    private void itemMenuDeleteClick(SwipeMenuBridge menuBridge, int adapterPosition) {
        // 先关闭菜单
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION) { //右侧
            showDeleteDialog(adapterPosition);
        }
    }

    /**
     * The position is captured when the dialog opens and used on confirm.
     */
    private void showDeleteDialog(int position) {
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("萌宠键盘输入法", "确定删除短语?", this, "取消", "确认",
                view -> {
                    PublicDialogUtils.getInstance().dismissDialog();
                }, view -> {
                    deletePhrase(position);
                    PublicDialogUtils.getInstance().dismissDialog();
                    CountUtil.doClick(FastReplyManagerActivity.this, 77, 1102);
                });
    }


    /**
     * Removes one row, switches to the empty view if it was the last, then saves the remaining
     * list in its current order.
     */
    private void deletePhrase(int position) {
        adapter.remove(position);
        if (adapter.getData().size() == 0) {
            showEmptyView();
        }
        mostUsedPhrase.setPhraseContents(adapter.getContents());
        FastReplyHelper.saveMostUsedPhrase(mostUsedPhrase);
    }

    private void createItemMenu(SwipeMenu rightMenu) {
        // The button is 97dp wide and 64dp tall, converted to pixels through two forms of dip2px.
        int width = DisplayUtil.dip2px(97);
        int height = DisplayUtil.dip2px(FastReplyManagerActivity.this, 64);
        SwipeMenuItem delete = new SwipeMenuItem(FastReplyManagerActivity.this)
                .setBackground(R.drawable.norvotro_selector_swipe_delete)
                .setText("删除")
                .setTextSize(18)
                .setTextColor(getResources().getColor(R.color.white))
                .setWidth(width)
                .setHeight(height);

        rightMenu.addMenuItem(delete);
    }

    @Override
    protected void initData() {
        // A null object, a null list or an empty list all lead to the empty view; otherwise rows
        // are built unselected, with the footer showing the add bar.
        mostUsedPhrase = FastReplyHelper.getMostUsedPhrase();
        if (mostUsedPhrase == null || mostUsedPhrase.getPhraseContents() == null
                || mostUsedPhrase.getPhraseContents().size() <= 0) {
            showEmptyView();
        } else {
            adapter.setData(mostUsedPhrase.getPhraseContents(), isEditorMode);
            relayAdd.setVisibility(View.VISIBLE);
            editor.setVisibility(View.GONE);
        }
    }

    /**
     * Forces non-edit mode, turns swipe menus back on and resets the title button, so the empty
     * page always offers adding.
     */
    private void showEmptyView() {
        this.isEditorMode =false;
        emptyView.setVisibility(View.VISIBLE);
        relayAdd.setVisibility(View.VISIBLE);
        editor.setVisibility(View.GONE);
        rvFastreply.setSwipeItemMenuEnabled(!isEditorMode);
        setRightText("管理");
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return true;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Opened from the keyboard, the page finishes as soon as it leaves the foreground.
        if (isFromKeyboard) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. The list is read again from storage and rebuilt with the current
        // edit mode, which clears any selection. An empty or missing list leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_PHRASE: //新增短语返回
                    mostUsedPhrase = FastReplyHelper.getMostUsedPhrase();
                    if (mostUsedPhrase == null || mostUsedPhrase.getPhraseContents() == null
                            || mostUsedPhrase.getPhraseContents().size() <= 0) {

                    } else {
                        adapter.setData(mostUsedPhrase.getPhraseContents(), isEditorMode);
                        emptyView.setVisibility(View.GONE);
                        relayAdd.setVisibility(View.VISIBLE);
                        editor.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }
}
