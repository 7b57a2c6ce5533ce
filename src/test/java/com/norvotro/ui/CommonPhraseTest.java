/*
 * Checks the common phrase manager and the keyboard's phrase palette under Robolectric, with
 * BaseApp as the application. setUp opens KVStorage and clears the phrase store, and the tests
 * then add phrases either through the manager's add dialog or through FastReplyHelper directly.
 * Robolectric neither opens started activities nor returns their results, so each test builds the
 * dialog from the captured intent and hands its result back with receiveResult. Lists are measured
 * and laid out by hand, because view holders exist only for positions that have been laid out.
 */
package com.norvotro.ui;

import static com.qualavel.client.HostInstrumentation.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.java.fast_reply.R;
import com.norvotro.FastReplyHelper;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import common.support.base.BaseApp;
import common.support.kv.KVStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The common phrases are added in the manager and offered by the keyboard's palette. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CommonPhraseTest {

    @Before
    public void setUp() {
        // KVStorage is set up on the application before the phrase store is touched on the next
        // line.
        KVStorage.initialize(RuntimeEnvironment.getApplication());
        FastReplyHelper.saveMostUsedPhrase(null); // the store outlives a test: start with no phrases
    }

    @Test
    public void addingAPhraseInTheManagerListsItAndThePaletteOffersIt() throws Exception {
        FastReplyManagerActivity manager = Robolectric.buildActivity(FastReplyManagerActivity.class).setup().get();
        // With no phrases stored, the manager shows its empty view.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.emptyview).getVisibility());

        // relayAdd starts the add dialog as an activity, and the started intent is captured on the
        // next line.
        manager.findViewById(R.id.relayAdd).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();
        assertEquals(AddFastReplyActivityDialog.class.getName(), add.getComponent().getClassName());

        AddFastReplyActivityDialog dialog = Robolectric.buildActivity(AddFastReplyActivityDialog.class, add).setup().get();
        ((EditText) dialog.findViewById(R.id.et_phrase)).setText("马上到");
        dialog.findViewById(R.id.tv_save).performClick();
        // Saving sets RESULT_OK on the dialog, but Robolectric does not deliver it. The next line
        // passes it to the manager by hand, after which the list holds the new phrase.
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(manager).receiveResult(add, Activity.RESULT_OK, null);

        RecyclerView list = manager.findViewById(R.id.rvFastreply);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, manager.findViewById(R.id.emptyview).getVisibility());

        // The palette is inflated on its own, outside any keyboard, and given a listener that
        // records each committed text.
        View pop = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.pop_fastreply_view, null);
        FastReplyPaletteView palette = pop.findViewById(R.id.fastreply_palettes_view);
        List<String> committed = new ArrayList<>();
        palette.setFastReplyItemClick(new FastReplyItemClick() {
            @Override public void onItemClick(String text, boolean isLocked) { committed.add(text); }
            @Override public void onAddPhraseClick() { }
            @Override public void onEditPhraseClick() { }
        });
        RecyclerView tabs = pop.findViewById(R.id.rv_tab);
        await(() -> tabs.getAdapter().getItemCount() > 1); // 常用 plus the built-in groups
        RecyclerView phrases = pop.findViewById(R.id.rv_content);
        // measure(0, 0) passes an unspecified zero size, and the layout that follows sets real
        // bounds so that the rows get view holders.
        phrases.measure(0, 0);
        phrases.layout(0, 0, 1080, 1200);
        // Position 1 of the palette's content list is expected to hold the phrase just added, and
        // tapping it sends that text to the listener.
        phrases.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("马上到", committed.get(0));
    }

    /**
     * Measures and lays out the manager's list at 1080 by 1920 so that every row that fits gets a
     * view holder. It is called again after each change, because updates reach the holders only at
     * the next layout.
     */
    private static RecyclerView laidOut(FastReplyManagerActivity manager) {
        RecyclerView list = manager.findViewById(R.id.rvFastreply);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The row's own view (the swipe list wraps it in its menu layout). */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container);
    }

    private static List<String> shown(RecyclerView list) {
        // Reads the text of every row in adapter order. A row outside the laid-out area has no
        // holder and would throw, so the list must fit within the 1920-pixel height.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return texts;
    }

    private static void confirmDialog() {
        // Searches the last dialog Robolectric saw for views reading 确认 under its content view and
        // clicks the first match. If nothing matches, the get throws.
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ArrayList<View> found = new ArrayList<>();
        buttons.findViewsWithText(found, "确认", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void editedReorderedAndDeletedPhrasesComeBackInThatOrderAfterARestart() throws Exception {
        // Added in the order 三, 二, 一, the phrases are listed newest first as 一, 二, 三.
        FastReplyHelper.addPhrase("三");
        FastReplyHelper.addPhrase("二");
        FastReplyHelper.addPhrase("一");
        ActivityController<FastReplyManagerActivity> screen = Robolectric.buildActivity(FastReplyManagerActivity.class).setup();
        FastReplyManagerActivity manager = screen.get();
        RecyclerView list = laidOut(manager);
        assertEquals(Arrays.asList("一", "二", "三"), shown(list));

        // edit: a tap opens the dialog with the phrase, saving replaces it
        row(list, 0).performClick();
        // The tap on row 0 started the dialog for 一. After saving 壹 and delivering the result, the
        // list reads 壹, 二, 三.
        Intent edit = shadowOf(manager).getNextStartedActivity();
        AddFastReplyActivityDialog dialog = Robolectric.buildActivity(AddFastReplyActivityDialog.class, edit).setup().get();
        ((EditText) dialog.findViewById(R.id.et_phrase)).setText("壹");
        dialog.findViewById(R.id.tv_save).performClick();
        shadowOf(manager).receiveResult(edit, Activity.RESULT_OK, null);
        // Lays the list out again so the changed rows have holders before the next step.
        laidOut(manager);

        // reorder in edit mode: drag the first row onto the last, then let go
        manager.findViewById(R.id.rightTv).performClick();
        // rightTv switches edit mode on, which allows dragging; the second click after the drop
        // switches it off again.
        laidOut(manager);
        // The drag helper is a private field of SwipeRecyclerView. It is read by reflection so
        // that its move and state listeners can be called directly instead of simulating a touch
        // gesture.
        Field f = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        f.setAccessible(true);
        DefaultItemTouchHelper touch = (DefaultItemTouchHelper) f.get(list);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Moving row 0 onto row 2 must be accepted. The final order 三, 壹 fits rows 0 and 2 trading
        // places, giving 三, 二, 壹, followed by the long press on row 1 removing 二.
        assertTrue(touch.getOnItemMoveListener().onItemMove(first, list.findViewHolderForAdapterPosition(2)));
        // Reporting the idle state marks the drag as ended, as letting go of a row would.
        touch.getOnItemStateChangedListener().onSelectedChanged(first, ItemTouchHelper.ACTION_STATE_IDLE);
        manager.findViewById(R.id.rightTv).performClick();
        laidOut(manager);

        // delete by long press, confirmed
        row(list, 1).performLongClick();
        // The long press on row 1 asks for confirmation in a dialog, which is confirmed here.
        confirmDialog();
        // The first screen is destroyed so that the new one starts from what was stored, not from
        // the old screen's adapter.
        screen.pause().stop().destroy();

        FastReplyManagerActivity again = Robolectric.buildActivity(FastReplyManagerActivity.class).setup().get();
        assertEquals(Arrays.asList("三", "壹"), shown(laidOut(again)));
    }

    @Test
    public void blankOrRepeatedPhrasesAreNotSaved() {
        // Text made only of spaces is refused.
        assertFalse(FastReplyHelper.addPhrase("  "));
        // The store may hold no phrase group at all, and a null group counts as zero phrases.
        int before = FastReplyHelper.getMostUsedPhrase() == null ? 0
                : FastReplyHelper.getMostUsedPhrase().getPhraseContents().size();
        assertTrue(FastReplyHelper.addPhrase("好的呀"));
        // Adding the same text a second time is refused.
        assertFalse(FastReplyHelper.addPhrase("好的呀"));
        assertTrue(FastReplyHelper.replacePhrase("好的呀", "收到啦"));
        // Replacing text that is not stored is refused.
        assertFalse(FastReplyHelper.replacePhrase("不存在的短语", "x"));
        assertNotNull(FastReplyHelper.getMostUsedPhrase());
        // The replaced phrase holds the first place. The count has grown by only one across the
        // add, the refused repeat and the replace.
        assertEquals("收到啦", FastReplyHelper.getMostUsedPhrase().getPhraseContents().get(0));
        assertEquals(before + 1, FastReplyHelper.getMostUsedPhrase().getPhraseContents().size());
    }
}
