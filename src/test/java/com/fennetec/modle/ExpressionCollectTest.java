/*
 * Exercises the expression collection model (ExpressionModleImpl) and three of its screens against
 * a fresh BackendServer per test, logged in through visitor(). The call helper turns each
 * callback-based model request into a blocking Object[] result. myAlbums builds on it to read the
 * collected album ids in the order the server returns them. The tests collect, reorder and delete
 * albums and emotions through the model, then check the detail screen, the collection screen and
 * their title bars.
 */
package com.fennetec.modle;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennetec.R;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.ui.album.EmotionCollectDetailActivity;
import com.fennetec.ui.album.ExpressionAlbumDetailActivity;
import com.fennetec.ui.album.ExpressionCollectActivity;
import com.fennetec.modle.response.AlbumCollectedResponse;
import com.fennetec.modle.response.EmotionAlbumData;
import com.fennetec.modle.response.EmotionAlbumDetailResponse;
import com.fennetec.modle.response.EmotionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import common.support.base.BaseApp;
import common.support.net.IGetResultListener;

/** Collecting albums and emotions, my collection's order and deletes, album detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ExpressionCollectTest {

    private BackendServer server;
    private IExpressionModle modle;

    @Before
    public void setUp() throws Exception {
        server = backend();
        visitor();
        modle = new ExpressionModleImpl(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /** Result of one request: [true, data] on success, [false, error] on failure. */
    private interface Call {
        void run(IGetResultListener l);
    }

    /**
     * Blocks until the listener fires, then returns {true, data} from success or {false, error}
     * from fial. Whichever callback fires last is the one kept.
     */
    private static Object[] call(Call c) throws InterruptedException {
        AtomicReference<Object[]> r = new AtomicReference<>();
        c.run(new IGetResultListener() {
            @Override
            public void success(Object t) {
                r.set(new Object[]{true, t});
            }

            @Override
            public void fial(Object error) {
                r.set(new Object[]{false, error});
            }
        });
        await(() -> r.get() != null);
        return r.get();
    }

    /**
     * Reads page 1 of the collected albums and fails the test if the request fails. For example,
     * collecting 2 and then 3 yields [3, 2], newest first.
     */
    private List<Long> myAlbums() throws InterruptedException {
        Object[] r = call(l -> modle.getAlbumsCollect(1, l));
        assertEquals(true, r[0]);
        List<Long> ids = new ArrayList<>();
        for (EmotionAlbumData a : ((AlbumCollectedResponse) r[1]).data) ids.add(a.albumId);
        return ids;
    }

    @Test
    public void albumsAreCollectedReorderedAndDeleted() throws Exception {
        assertEquals(true, call(l -> modle.likeAlbumsCollect(2, l))[0]);
        assertEquals(true, call(l -> modle.likeAlbumsCollect(3, l))[0]);
        assertEquals(Arrays.asList(3L, 2L), myAlbums());

        // the detail screen sees the album as collected
        EmotionAlbumDetailResponse detail = (EmotionAlbumDetailResponse) call(l -> modle.getEmotionAlbumDetail(2, l))[1];
        assertEquals(1, detail.data.isFavor);
        // After collecting, album 2's detail reports isFavor as 1 and carries four images.
        assertEquals(4, detail.data.imageList.size());

        // edit mode: reorder (no answer is reported), then delete one
        modle.updateAlbumOrder(Arrays.asList(2L, 3L), null);
        long until = System.currentTimeMillis() + 10_000;
        while (!myAlbums().equals(Arrays.asList(2L, 3L)) && System.currentTimeMillis() < until) Thread.sleep(50);
        assertEquals(Arrays.asList(2L, 3L), myAlbums());
        assertEquals(true, call(l -> modle.disLikeAlbumCollect(Arrays.asList(2L), l))[0]);
        assertEquals(Arrays.asList(3L), myAlbums());

        // collecting an album the server does not know fails with its code
        Object[] bad = call(l -> modle.likeAlbumsCollect(99, l));
        assertEquals(false, bad[0]);
        // The failure hands back the server's error code itself as the error object.
        assertEquals(BackendServer.CODE_UNKNOWN, bad[1]);
    }

    @Test
    public void emotionsAreCollectedAndDeletedAndEmptyListIsEmpty() throws Exception {
        // An empty collection may come back as null data or as an empty list, and both are
        // accepted.
        EmotionResponse empty = (EmotionResponse) call(l -> modle.getEmotionCollectList(l, 1))[1];
        assertTrue(empty.getData() == null || empty.getData().isEmpty());

        assertEquals(true, call(l -> modle.likeEmotionCollect("102", l))[0]);
        List<EmotionBean> got = ((EmotionResponse) call(l -> modle.getEmotionCollectList(l, 1))[1]).getData();
        assertEquals(1, got.size());
        assertEquals("102", got.get(0).getImgId());
        // Emotions are collected by a string id but removed by an integer id. The same emotion,
        // 102, is a GIF.
        assertTrue(got.get(0).isGif());

        assertEquals(true, call(l -> modle.disLikeEmotionCollect(Arrays.asList(102), l))[0]);
        assertTrue(((EmotionResponse) call(l -> modle.getEmotionCollectList(l, 1))[1]).getData().isEmpty());
    }

    @Test
    public void albumCollectedFromItsDetailScreenShowsInMyCollection() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExpressionAlbumDetailActivity.class)
                .putExtra(ExpressionAlbumDetailActivity.ALBUM_ID, 1L);
        ExpressionAlbumDetailActivity activity = Robolectric.buildActivity(ExpressionAlbumDetailActivity.class, in).setup().get();
        TextView name = activity.findViewById(R.id.tvAlbumName);
        await(() -> "album1".contentEquals(name.getText()));
        assertTrue(activity.findViewById(R.id.ivCoslt).hasOnClickListeners());

        // The click has no callback the test can reach. The loop therefore polls myAlbums for up
        // to 10 seconds until album 1 shows up.
        activity.findViewById(R.id.ivCoslt).performClick();
        long until = System.currentTimeMillis() + 10_000;
        while (myAlbums().isEmpty() && System.currentTimeMillis() < until) Thread.sleep(50);
        assertEquals(Arrays.asList(1L), myAlbums());
    }

    @Test
    public void myCollectionsTitleBarsManageTheListsAndGoBack() throws Exception {
        assertEquals(true, call(l -> modle.likeAlbumsCollect(2, l))[0]);
        ExpressionCollectActivity page = Robolectric.buildActivity(ExpressionCollectActivity.class).setup().get();
        TextView manage = page.findViewById(R.id.rightTv);
        assertEquals("我的收藏", ((TextView) page.findViewById(R.id.titleTv)).getText().toString());
        // 管理 flips the album page into edit mode once its list has come
        View screen = page.getWindow().getDecorView();
        // Each poll lays out the whole window and taps 管理 only while that label is still showing.
        // Tapping again after it turns to 完成 would flip edit mode back off.
        await(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            if ("管理".contentEquals(manage.getText())) {
                manage.performClick();
            }
            return "完成".contentEquals(manage.getText());
        });
        page.findViewById(R.id.leftIcon).performClick();
        // The back icon finishes the page at once, with no wait.
        assertTrue(page.isFinishing());

        assertEquals(true, call(l -> modle.likeEmotionCollect("102", l))[0]);
        EmotionCollectDetailActivity emotions = Robolectric.buildActivity(EmotionCollectDetailActivity.class).setup().get();
        TextView edit = emotions.findViewById(R.id.rightTv);
        // The edit label becomes visible only after the collected emotion list has loaded. Tapping
        // it switches the label to 完成 and shows the emotion editor.
        await(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, emotions.findViewById(R.id.emotionEditor).getVisibility());
    }
}
