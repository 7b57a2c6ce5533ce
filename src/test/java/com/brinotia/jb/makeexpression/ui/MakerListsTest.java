/*
 * Runs the expression maker's screens against a BackendServer created in setUp and checks what
 * each screen sends and shows. The screens covered are hot-word and typed search, the recommended
 * list, passed hot templates, reordering and deleting own templates, making, choosing and deleting
 * watermarks, and adding tags. Tests first upload made expressions through CQRequestTool, then
 * build activities with Robolectric and click their views. They poll with await until the server's
 * recorded maps or the views match. tearDown stops the server and clears the watermark singleton,
 * so one test's state does not reach the next.
 */
package com.brinotia.jb.makeexpression.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.model.response.UploadTemplateResponse;
import com.brinotia.jb.makeexpression.ui.fragment.ExpressionSearchResultFragment;
import com.brinotia.jb.makeexpression.watermark.WaterMarkMakeActivity;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.utily.WatermarkManager;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.base.adapter.MsBaseRecycleAdapter;
import common.support.net.CQRequestTool;
import common.support.net.IGetResultListener;
import common.support.net.NetUtils;
import common.support.utils.SPUtils;
import common.support.utils.UserUtils;
import common.support.widget.search.SearchView;

/** The maker's lists against the backend stand-in: search and recommended, hot templates, my templates, watermarks, tags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class MakerListsTest {
    /**
     * The maker and emotion maps on this server (templates, searches, ownOrder, watermarks,
     * userTags, emotions) are read to check what the app sent.
     */
    private BackendServer server;
    private Application app;
    private String user;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = backend();
        visitor();
        // Read after visitor(), so it is the id the server keys this user's order, watermarks and
        // tags under.
        user = UserUtils.getUserId();
    }

    @After
    public void tearDown() {
        stop(server);
        // the watermark in use is kept process-wide
        ReflectionHelpers.setStaticField(WatermarkManager.class, "INSTANCE", null);
    }

    /** Uploads a made expression with the given text as the make screen does. */
    private EmotionBean upload(String text) throws Exception {
        // nanoTime keeps file names apart when a test uploads several expressions.
        File file = new File(app.getCacheDir(), "made" + System.nanoTime() + ".jpg");
        // The file only needs some content to be posted.
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        AtomicReference<EmotionBean> made = new AtomicReference<>();
        // Posts the file under the imgFiles field, and onParams adds imgText so the template is
        // stored with the given text.
        CQRequestTool.postUserExpressionTemplate(app, "imgFiles", Collections.singletonList(file), "", UploadTemplateResponse.class,
                new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap onParams(HashMap<String, Object> params) {
                        params.put("imgText", text);
                        return params;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        made.set(((UploadTemplateResponse) data).getData());
                    }
                });
        // The post completes asynchronously, and only onSuccess fills made, so a failed upload
        // leaves this wait unmet.
        await(() -> made.get() != null);
        return made.get();
    }

    /**
     * Returns the first attached fragment of the class, or null, so await can poll until the
     * screen has added it.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Lays the search results out as wide as a screen and tall enough for every row. */
    private static RecyclerView layout(ExpressionSearchResultFragment results) {
        RecyclerView rows = results.getView().findViewById(R.id.collectRecycleView);
        // Measuring and laying out by hand gives the list a screen-wide width, which fixes the
        // column widths. The 20000-pixel height lets every row bind at once, so each adapter
        // position has a view holder.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        return rows;
    }

    private static List<String> ids(List<?> beans) {
        List<String> out = new ArrayList<>();
        // Entries that are not EmotionBean are skipped, so only picture ids are compared.
        for (Object b : beans) if (b instanceof EmotionBean) out.add(((EmotionBean) b).getImgId());
        return out;
    }

    @Test
    public void hotWordSearchesTheStandInAndMoreOpensTheRecommendedList() throws Exception {
        EmotionBean cat = upload("小猫咪");
        upload("狗子");
        // Only the first upload gets the tag on the server, so the hot-word search must return
        // that template alone.
        server.maker.templates.get(cat.getUploadId()).tags.add("猫");
        // Emotion 901 sits on the emotion side of the server; it is expected in the header's picks
        // and the recommended list, not among the results.
        JsonObject picked = new JsonObject();
        picked.addProperty("imgId", "901");
        picked.addProperty("imgName", "猫猫头");
        server.emotion.emotions.put("901", picked);

        ExpressionSearchActivity search = Robolectric.buildActivity(ExpressionSearchActivity.class).setup().get();
        RecyclerView hot = search.findViewById(R.id.recycler_view);
        await(() -> hot.getChildCount() == 1);
        // The hot-word row shows its rank, three spaces, then the word.
        assertEquals("1   猫", ((TextView) hot.getChildAt(0)).getText().toString());
        hot.getChildAt(0).performClick();

        // Both the fragment and its adapter must exist before the results can be read.
        await(() -> fragment(search, ExpressionSearchResultFragment.class) != null
                && fragment(search, ExpressionSearchResultFragment.class).adapter != null);
        ExpressionSearchResultFragment results = fragment(search, ExpressionSearchResultFragment.class);
        assertEquals(Collections.singletonList(cat.getImgId()), ids(results.adapter.getDatas()));
        // Exactly one search was recorded for the word, so the click sent a single request.
        assertEquals(Integer.valueOf(1), server.maker.searches.get("猫"));
        // a result's picture is as wide as its row in one of the two columns
        RecyclerView rows = layout(results);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).getId() == R.id.item_expression) row = rows.getChildAt(i); // not the header or footer
        }
        // Comparing the image's layout width with the row's laid-out width shows that the picture
        // was sized to its column.
        assertEquals(row.getWidth(), row.findViewById(R.id.image_expression).getLayoutParams().width);
        // The header and its list fill in after the results, so they are polled through the
        // private field.
        await(() -> ReflectionHelpers.getField(results, "layout_search_header") != null && ((View) ReflectionHelpers
                .getField(results, "layout_search_header")).<RecyclerView>findViewById(R.id.list_expression).getAdapter() != null);
        View header = ReflectionHelpers.getField(results, "layout_search_header");
        RecyclerView picks = header.findViewById(R.id.list_expression);
        assertEquals(Collections.singletonList("901"), ids(((MsBaseRecycleAdapter<?>) picks.getAdapter()).getDatas()));

        // The click on the header's label must start RecommedExpressionActivity.
        findText(header, "更多").performClick();
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(RecommedExpressionActivity.class.getName(), more.getComponent().getClassName());
        // The captured intent is replayed, so the recommended screen gets the extras the header
        // sent.
        RecommedExpressionActivity recommended = Robolectric.buildActivity(RecommedExpressionActivity.class, more).setup().get();
        SwipeRecyclerView list = recommended.findViewById(R.id.collectRecycleView);
        await(() -> list.getOriginAdapter() != null);
        assertEquals(Collections.singletonList("901"), ids(((MsBaseRecycleAdapter<?>) list.getOriginAdapter()).getDatas()));
    }

    @Test
    public void theRowsBelowAnInsertedHotWordRowFavourTheirOwnPicture() throws Exception {
        // Ten templates whose text contains the searched word fill the page.
        for (int i = 0; i < 10; i++) upload("小猫" + i);
        ExpressionSearchActivity search = Robolectric.buildActivity(ExpressionSearchActivity.class).setup().get();
        SearchView box = search.findViewById(R.id.view_search);
        // Setting the text and firing the search key action runs the screen's typed-query search.
        box.edit_search.setText("猫");
        box.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // one main-thread task at a time, so the full page is on screen before the hot words are put in as its fifth row
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A ten-second wall clock bounds the loop in case the eleventh entry never arrives.
        long until = System.currentTimeMillis() + 10_000;
        boolean shown = false;
        ExpressionSearchResultFragment results = null;
        // The loop ends once there are 11 entries, the ten results plus the inserted hot-word row.
        while ((results == null || results.adapter == null || results.adapter.getDatas().size() < 11) && System.currentTimeMillis() < until) {
            results = fragment(search, ExpressionSearchResultFragment.class);
            // The first time exactly ten results are present, the list is laid out, so rows are
            // bound before the insertion shifts them.
            if (!shown && results != null && results.adapter != null && results.adapter.getDatas().size() == 10) {
                layout(results);
                shown = true;
            }
            // When nothing is queued, the thread sleeps briefly so work from other threads can
            // post more tasks.
            if (main.isIdle()) Thread.sleep(5);
            else main.runOneTask();
        }
        assertTrue(shown);
        assertEquals(11, results.adapter.getDatas().size());
        RecyclerView rows = layout(results);
        int last = results.adapter.getItemCount() - 1;
        // The entry at data index 10 is the one the test expects at the last adapter position
        // after the shift.
        EmotionBean moved = (EmotionBean) results.adapter.getDatas().get(10);
        // Tapping the last row's save icon must favour that row's current bean, not the one bound
        // there before the insertion.
        rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.ic_save).performClick();
        await(() -> moved.isFavor());
        // Laying out again rebinds the row with its new favour state before the icon is read.
        layout(results);
        ImageView save = rows.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.ic_save);
        // getCreatedFromResId tells which drawable resource the icon was set from.
        assertEquals(R.mipmap.ic_save, shadowOf(save.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTypedSearchWithoutMatchesOffersToMakeOne() throws Exception {
        upload("小猫咪");
        ExpressionSearchActivity search = Robolectric.buildActivity(ExpressionSearchActivity.class).setup().get();
        SearchView box = search.findViewById(R.id.view_search);
        // None of the uploads carries this word, so the search finds nothing.
        box.edit_search.setText("恐龙");
        box.edit_search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View root = search.getWindow().getDecorView();
        // The message must be both present and shown, since the empty view can exist while hidden.
        await(() -> findText(root, "没有找到相关表情，去做一个吧") != null && findText(root, "没有找到相关表情，去做一个吧").isShown());
        assertEquals(Integer.valueOf(1), server.maker.searches.get("恐龙"));
        ((ViewGroup) findText(root, "没有找到相关表情，去做一个吧").getParent()).getChildAt(2).performClick();
        assertEquals(AlbumActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPassedHotTemplateOpensTheMakeScreenWithItsPicture() throws Exception {
        EmotionBean passed = upload("真香");
        // This upload is never audited, so a list of exactly one item shows that only passed
        // templates are listed.
        upload("还在审核");
        server.maker.audit(passed.getUploadId(), true);

        HotTemplateActivity hot = Robolectric.buildActivity(HotTemplateActivity.class).setup().get();
        SwipeRecyclerView list = hot.findViewById(R.id.recyclerView);
        // Waits for the single item and a bound row before tapping.
        await(() -> list.getOriginAdapter().getItemCount() == 1 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        // The row is selected first; confirm then opens the make screen.
        hot.findViewById(R.id.confirm).performClick();

        Intent make = shadowOf(app).getNextStartedActivity();
        assertEquals(ExpressionMakeActivity.class.getName(), make.getComponent().getClassName());
        // The image url is the server's base url joined with the template's first stored file.
        assertEquals(server.baseUrl() + server.maker.templates.get(passed.getUploadId()).files.get(0), make.getStringExtra("imageUrl"));
    }

    @Test
    public void myTemplatesAreReorderedAndDeletedOnTheStandIn() throws Exception {
        long a = upload("一").getUploadId();
        long b = upload("二").getUploadId();
        long c = upload("三").getUploadId();

        ExpressionMakeManageActivity manage = Robolectric.buildActivity(ExpressionMakeManageActivity.class).setup().get();
        SwipeRecyclerView list = manage.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() >= 3);
        View toolbar = manage.findViewById(R.id.toolbar);
        // Entering manage mode comes before the drag and the selection; idling lets the mode
        // change take effect.
        findText(toolbar, "管理").performClick();
        ShadowLooper.idleMainLooper();
        // a drag of the newest over the next one, then done
        DefaultItemTouchHelper drag = ReflectionHelpers.getField(list, "mItemTouchHelper");
        drag.getOnItemMoveListener().onItemMove(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        findText(toolbar, "完成").performClick();
        // The list shows the newest first (c, b, a), and swapping positions 0 and 1 gives b, c, a,
        // the order the server must record for this user.
        await(() -> Arrays.asList(b, c, a).equals(server.maker.ownOrder.get(user)));

        findText(toolbar, "管理").performClick();
        ShadowLooper.idleMainLooper();
        // Position 2 now holds a, the oldest, which is selected for deletion.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        manage.findViewById(R.id.delete).performClick();
        // The delete waits for this confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(() -> !server.maker.templates.containsKey(a));
        // Only a is gone; b and c stay.
        assertTrue(server.maker.templates.containsKey(b) && server.maker.templates.containsKey(c));
        await(() -> list.getOriginAdapter().getItemCount() == 2);
    }

    @Test
    public void aMadeWatermarkIsChosenReadByTheKeyboardAndDeleted() throws Exception {
        SPUtils.putBoolean(app, "firstWatermark", false);
        AtomicBoolean older = new AtomicBoolean();
        // An older watermark is uploaded directly through the model with an empty JSON body, so
        // the list later holds two entries.
        new ExpressionModleImpl(app).uploadWatermark("旧水印", "{}", new IGetResultListener() {
            @Override
            public void success(Object o) {
                older.set(true);
            }

            @Override
            public void fial(Object o) {
            }
        });
        // Blocks until success; fial does nothing, so a failed upload only shows as this wait not
        // being met.
        await(older::get);

        // the first visit opens the maker with its guide
        org.robolectric.android.controller.ActivityController<WaterMarkManageActivity> managing =
                Robolectric.buildActivity(WaterMarkManageActivity.class).setup();
        WaterMarkManageActivity manage = managing.get();
        // The manage screen started the maker for a result, so the intent is copied with
        // WaterMarkMakeActivity set as its class and the maker is built from it.
        Intent toMaker = shadowOf(manage).getNextStartedActivityForResult().intent;
        WaterMarkMakeActivity maker = Robolectric.buildActivity(WaterMarkMakeActivity.class,
                new Intent(toMaker).setClass(app, WaterMarkMakeActivity.class)).setup().get();
        maker.findViewById(R.id.make_watermark).performClick();
        ((EditText) maker.findViewById(R.id.et_text_edit)).setText("小明的水印");
        findText(maker.findViewById(R.id.toolbar), "保存").performClick();
        // The maker finishes with RESULT_OK, and receiveResult hands that result back to the
        // manage screen by hand.
        await(maker::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        shadowOf(manage).receiveResult(toMaker, Activity.RESULT_OK, new Intent());

        SwipeRecyclerView list = manage.findViewById(R.id.recycler_view);
        await(() -> findText(list, "小明的水印") != null && findText(list, "旧水印") != null);
        // the new one is in use; choosing the older one makes the keyboard read it
        View newer = (View) findText(list, "小明的水印").getParent();
        // A visible check_image marks the watermark in use.
        assertEquals(View.VISIBLE, newer.findViewById(R.id.check_image).getVisibility());
        ((View) findText(list, "旧水印").getParent()).performClick();
        // The keyboard reads the watermark through WatermarkManager, so its current text must
        // switch to the older one.
        await(() -> "旧水印".equals(WatermarkManager.getInstance().getCurrentWatermark(app).getWatermarkText()));

        findText(manage.getWindow().getDecorView(), "管理").performClick();
        ShadowLooper.idleMainLooper();
        ((View) findText(list, "小明的水印").getParent()).performClick();
        // Deleting the newer watermark leaves only the older one on the server for this user.
        manage.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(() -> server.maker.watermarks.get(user).size() == 1);
        assertEquals("旧水印", server.maker.watermarks.get(user).get(0).get("watermarkText").getAsString());
    }

    @Test
    public void typedTagsArriveAtTheStandInAndJoinMyTags() throws Exception {
        EmotionBean made = upload("开心");
        Intent intent = new Intent(app, AddTagActivity.class)
                .putExtra(AddTagActivity.KEY_EXPRESSION_UPLOADID, made.getUploadId())
                .putExtra(AddTagActivity.KEY_EXPRESSION_IMGID, made.getImgId());
        AddTagActivity tagging = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        ViewGroup added = tagging.findViewById(R.id.add_tags);
        // The last child of add_tags is the input for a new tag.
        EditText input = (EditText) added.getChildAt(added.getChildCount() - 1);
        input.setText("快乐");
        // The done action turns the typed text into a tag, after which the complete button becomes
        // visible.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> tagging.findViewById(R.id.complete_button).getVisibility() == View.VISIBLE);
        tagging.findViewById(R.id.complete_button).performClick();

        await(tagging::isFinishing);
        // The tag must reach both the template's tags and the user's own tag list.
        assertEquals(Collections.singletonList("快乐"), server.maker.templates.get(made.getUploadId()).tags);
        assertEquals(Collections.singletonList("快乐"), server.maker.userTags.get(user));
    }
}
