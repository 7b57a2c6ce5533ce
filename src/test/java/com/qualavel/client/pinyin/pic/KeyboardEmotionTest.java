/*
 * Runs the whole keyboard service under Robolectric against a local BackendServer and checks its
 * emotion features end to end: an image tapped in the emotion panel, suggestions that follow a
 * committed word, the emotion search and the template strip. startBackend points the hosts at the
 * server once per class. Each test then builds a PinyinIME, binds it to an in-memory Editor
 * through startInput and shows its window, drives it with key events and candidate clicks, and
 * uses await until the server's answers arrive. Sticky EventBus events, the service and the
 * rerouted hosts are cleared after every test so none of them leaks into the next.
 */
package com.qualavel.client.pinyin.pic;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputMethod;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.brinotia.inputmethod.R;
import com.fennetec.modle.ExpressionModleImpl;
import com.fennetec.ui.SharePanelWindow;
import com.fennetec.ui.keyboard.EmotionBrainAdapter;
import com.fennetec.ui.keyboard.EmotionBrainWidget;
import com.lib.pinyincore.JavaCandidateData;
import com.jk.lgxs.PlatformType;
import com.mc.net.McApiHost;
import com.qualavel.client.AppStartTest;
import com.qualavel.client.HostInstrumentation;
import com.qualavel.client.pinyin.KeyboardManager;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.helper.InputServiceRequstHelper;
import com.qualavel.client.ui.TransparentActivity;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.MakerStandIn;
import common.support.model.config.ParameterConfig;
import common.support.model.event.share.UMImageShareEvent;
import common.support.net.IGetResultListener;
import common.support.utils.AppModule;
import common.support.utils.ConfigUtils;
import common.support.utils.TimeUtils;
import common.support.utils.UserModeUtils;

/**
 * The emotions through the keyboard as its host shows it: an image tapped in the emotion
 * panel inside QQ, and emotion suggestions for a typed word.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.ImeProcessApp.class) // App, started as the keyboard's process
public class KeyboardEmotionTest {

    /** The editor: a text buffer. */
    static class Editor extends BaseInputConnection {
        /**
         * Holds all text the keyboard commits. The search test reads it back to check that the
         * word went to the search and not here.
         */
        final SpannableStringBuilder text = new SpannableStringBuilder();

        Editor(View view) {
            // The true flag makes BaseInputConnection a full editor, so it edits the Editable
            // returned below.
            super(view, true);
        }

        @Override
        public Editable getEditable() {
            return text;
        }

        @Override
        public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
            // Answers extract requests from the same buffer, reading the selection from its spans.
            // With no selection set, both ends are -1.
            ExtractedText t = new ExtractedText();
            t.text = text.toString();
            t.selectionStart = Selection.getSelectionStart(text);
            t.selectionEnd = Selection.getSelectionEnd(text);
            return t;
        }
    }

    /**
     * Static because one backend serves the whole class; the per-test fields below are rebuilt by
     * showKeyboard.
     */
    private static BackendServer server;
    private ServiceController<PinyinIME> service;
    private PinyinIME ime;
    private Editor editor;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = hosts();
        // The emotion answers are built with image addresses on this same server; the suggestion
        // test checks that its first image URL starts with baseUrl.
        server.emotion.imagesFrom(server.baseUrl());
        // The API host is rebuilt on its next use so it takes up the rerouted address; stopBackend
        // does the same so that later classes do not keep it.
        McApiHost.rebuildOnNextUse();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        McApiHost.rebuildOnNextUse();
        stop(server);
    }

    @After
    public void tearDown() {
        // Sticky events stay in the default bus across tests, so a share event left by one test
        // would satisfy the next test's wait.
        EventBus.getDefault().removeAllStickyEvents();
        // service is set only in showKeyboard, so every test must show the keyboard before
        // tearDown runs.
        service.destroy();
        HostInstrumentation.restore();
    }

    /** The keyboard shown on a send-mode editor of [packageName]. */
    private void showKeyboard(String packageName) throws Exception {
        KeyboardManager.getInstance().saveKeyBoardMode(RuntimeEnvironment.getApplication(), 0);
        service = Robolectric.buildService(PinyinIME.class);
        ime = service.create().get();
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.imeOptions = EditorInfo.IME_ACTION_SEND;
        info.packageName = packageName;
        editor = new Editor(new View(ime));
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        // Gives the input window a fresh Binder as its token through its private setToken method.
        // On a device the system supplies this token, and the window can only be shown once it has
        // one.
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
        // The package name in info is what later decides between sending a tapped image and
        // offering the share panel, as the two tap tests show.
        im.startInput(editor, info);
        ime.showWindow(true);
        // Runs the posted main-thread work so the keyboard's views exist before the test looks
        // them up.
        ShadowLooper.idleMainLooper();
    }

    private static View item(RecyclerView rv, int position) {
        // A RecyclerView creates its view holders only during layout, so it is measured and laid
        // out at a fixed 1080 by 1600 first. For a position that was not laid out,
        // findViewHolderForAdapterPosition returns null and this method throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1600);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private void login() throws Exception {
        visitor();
    }

    /** Opens the emotion panel from the toolbar in [packageName]'s editor and taps the collected image 101. */
    private PopupWindow tapCollectedImage(String packageName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clears sticky events first, so the share wait that follows only sees an event from this
        // tap.
        EventBus.getDefault().removeAllStickyEvents();
        // Grants storage writes, which the rendered image needs, and lists this keyboard among the
        // enabled input methods.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS,
                app.getPackageName() + "/" + PinyinIME.class.getName());
        login();
        AtomicBoolean liked = new AtomicBoolean();
        // Collects image 101 on the server through the app's own model before the keyboard opens,
        // so the panel's list includes it. The listener only sets a flag on success; a failure
        // leaves the flag false and the wait below unsatisfied.
        new ExpressionModleImpl(app).likeEmotionCollect("101", new IGetResultListener() {
            @Override
            public void success(Object t) {
                liked.set(true);
            }

            @Override
            public void fial(Object error) {
            }
        });
        await(liked::get);
        showKeyboard(packageName);

        // The toolbar button opens the panel as a popup, which the shadow application then reports
        // as its latest popup window.
        ime.viewContonal.findViewById(R.id.clickCollectEmotion).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        RecyclerView grid = panel.getContentView().findViewById(com.fennetec.R.id.list_emotion);
        await(() -> grid.getAdapter().getItemCount() >= 2); // the "add" cell, then the collected image
        ReflectionHelpers.setStaticField(TimeUtils.class, "lastClick1s", 0L); // a tap of an earlier test
        item(grid, 1).performClick();
        return panel;
    }

    /**
     * A collected image tapped in the panel inside QQ is rendered into sendPic, recorded as used
     * and handed to the transparent screen (/main/transparent) for QQ.
     */
    @Test
    public void aCollectedImageTappedInQQIsRenderedRecordedAndHandedOnForQQ() throws Exception {
        tapCollectedImage("com.tencent.mobileqq");

        // The tap posts a sticky UMImageShareEvent. Its media, package and path show where the
        // image is going.
        await(() -> EventBus.getDefault().getStickyEvent(UMImageShareEvent.class) != null);
        UMImageShareEvent share = EventBus.getDefault().getStickyEvent(UMImageShareEvent.class);
        assertEquals(PlatformType.QQ, share.shareMedia);
        assertEquals("com.tencent.mobileqq", share.packageName);
        File sent = new File(share.path);
        // The rendered file must sit directly in the sendPic folder of the app's storage and must
        // not be empty.
        assertEquals(new File(AppModule.getStorageDirectory(RuntimeEnvironment.getApplication()) + "/sendPic/"), sent.getParentFile());
        assertTrue(sent.length() > 0);
        // Recording the use is a request of its own, so it is awaited separately after the file
        // checks.
        await(() -> server.requests.stream().anyMatch(r -> r.endsWith("/record/emotion/recently/used")));

        // the transparent screen hands the image to QQ
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // roots of earlier tests' storage
        // The transparent screen is built with no intent of its own, yet the first activity it
        // starts is a send to the chat package, carrying the image as its stream extra.
        TransparentActivity hand = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        Intent toQQ = shadowOf(hand).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toQQ.getAction());
        assertEquals("com.tencent.mobileqq", toQQ.getComponent().getPackageName());
        assertNotNull(toQQ.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Outside QQ and WeChat the tapped image is not sent; the share panel offers it instead. */
    @Test
    public void outsideChatAppsTheImageGoesToTheSharePanel() throws Exception {
        // A package that is not a chat app.
        PopupWindow panel = tapCollectedImage("com.example.notes");
        // Idles again because the share panel is shown by work posted after the tap.
        ShadowLooper.idleMainLooper();

        PopupWindow sharePanel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup is now the share panel, shown over the emotion panel; that is why the
        // emotion panel is checked last, to confirm it stays open.
        assertTrue(sharePanel instanceof SharePanelWindow);
        assertTrue(sharePanel.isShowing());
        assertEquals("101", ((SharePanelWindow) sharePanel).getEmotionBean().getImgId());
        // No share event means nothing was sent the way it is for a chat app.
        assertNull(EventBus.getDefault().getStickyEvent(UMImageShareEvent.class));
        assertTrue(panel.isShowing());
    }

    /**
     * Maps lowercase letters to key codes by their offset from KEYCODE_A, so 'k' becomes KEYCODE_A
     * + 10 and only a to z work. Each key goes down and then up, and the main looper runs between
     * keys so the candidates follow every letter.
     */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            int code = KeyEvent.KEYCODE_A + c - 'a';
            ime.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
            ime.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Finds the word among the candidates the keyboard shows and clicks it by its position in that
     * list. A missing word fails with the whole list in the message.
     */
    private void commit(String word) {
        List<JavaCandidateData> list = ime.candidateContainerV2.wordAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (word.equals(list.get(i).m_text)) {
                ime.candidateWordItemClick(i, list.get(i));
                ShadowLooper.idleMainLooper();
                // the host reports the cursor after the commit
                ime.onUpdateSelection(0, 0, word.length(), word.length(), -1, -1);
                return;
            }
        }
        throw new AssertionError(word + " not among " + list);
    }

    /** A typed word brings the server's emotions into the strip; closed three times, it stays away. */
    @Test
    public void aTypedWordShowsEmotionSuggestionsUntilClosedTooOften() throws Exception {
        // Clears the suggestion store, which is shared across processes, so leftovers from earlier
        // runs do not decide what the strip shows.
        MMKV.mmkvWithID("mc_EmotionBrainRepo", MMKV.MULTI_PROCESS_MODE).clearAll();
        showKeyboard("com.example.chat");
        EmotionBrainWidget strip = ime.viewContonal.findViewById(R.id.emotionBrainWidget);
        RecyclerView suggestions = strip.findViewById(com.fennetec.R.id.rv);

        type("kaixin");
        commit("开心");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the typing interval
        EmotionBrainAdapter adapter = (EmotionBrainAdapter) suggestions.getAdapter();
        // The suggestions arrive after the typing interval, once the server answers; the adapter
        // is empty until then.
        await(() -> !adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/pet-keyboard/expression/association")));
        // The first suggestion's image address lies on the local server, as arranged by imagesFrom
        // in startBackend.
        String url = adapter.getData().get(0).getUrl();
        assertTrue(url, url.startsWith(server.baseUrl()));

        // Each close comes after a second of idle time; it is the third close that makes the strip
        // stay hidden below.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // past the double-tap guard
            strip.findViewById(com.fennetec.R.id.ivCloseEmotionBrain).performClick();
        }
        assertEquals(View.GONE, strip.getVisibility());
        // A second word followed by two idle seconds, longer than the typing interval, gives the
        // strip every chance to return, and it must stay gone.
        type("haha");
        commit("哈哈");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, strip.getVisibility());
    }

    /**
     * Depth-first search for the first RecyclerView in the tree, starting with the view itself;
     * returns null when there is none.
     */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** While the emotion search is open, the typed word becomes its search and enter finds the server's images. */
    @Test
    public void theEmotionSearchTakesTheTypedWordAndFindsImages() throws Exception {
        showKeyboard("com.example.chat");
        // Opens the search widget directly, without going through the toolbar.
        ime.onClickSearchEmotion();
        View search = ime.viewContonal.findViewById(R.id.emotionSearchWidget);
        assertEquals(View.VISIBLE, search.getVisibility());

        type("kaixin");
        commit("开心");
        // Enter, pressed while the search is open, runs the search with the committed word instead
        // of acting on the editor.
        ime.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ime.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The results list is taken as the first RecyclerView inside the search widget.
        RecyclerView results = list(search);
        await(() -> results.getAdapter().getItemCount() > 0);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("/pet-keyboard/album/search")));
        assertEquals("the word went to the search, not the editor", "", editor.text.toString());
    }

    /**
     * The older path: in complete user mode inside WeChat, a committed word brings the
     * expressions the server associates with it into the expression strip above the keyboard.
     */
    @Test
    public void inWeChatACommittedWordShowsAssociatedExpressionsInTheStrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates an upload with a one-byte image, tags it with the word to be typed, and passes
        // it through the audit so the server may offer it.
        MakerStandIn.Template made = server.maker.add("someone", "kaixin.png", new byte[]{1});
        made.tags.add("开心");
        server.maker.audit(made.uploadId, true);
        // The current config is kept so the finally block can restore it, along with the server's
        // property and the template, whatever the outcome.
        ParameterConfig before = ConfigUtils.getConfig();
        server.config.addProperty("bqTemplateShow", 1);
        try {
            // Fetches the app config from the server, then waits until the switched-on flag has
            // been saved locally.
            InputServiceRequstHelper.getAppConfig(app);
            await(() -> ConfigUtils.getConfig().bqTemplateShow == 1);
            UserModeUtils.setCompleteUserMode(app);
            common.support.utils.SPUtils.putInt(app, "shownFixedTemplateVersionCode", 0); // the one-time fixed templates not shown yet
            login();
            showKeyboard("com.tencent.mm");
            // before anything is typed: the fixed templates, the uploads that passed the audit
            View strip = ime.expressionService.getExpressionContainer();
            RecyclerView pictures = strip.findViewById(R.id.recyclerExpression);
            // Before any typing, the strip holds exactly one picture and the fixed-template list
            // must already have been requested.
            await(() -> pictures.getAdapter().getItemCount() == 1
                    && server.requests.stream().anyMatch(r -> r.contains("/request/templet/list/fixed")));

            type("kaixin");
            commit("开心");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the typing interval
            // After the word is committed, the template list is requested and the strip again
            // holds one picture. The first entry of tpgIdAndTypesOnShow shows it is the upload
            // made above.
            await(() -> pictures.getAdapter().getItemCount() == 1
                    && server.requests.stream().anyMatch(r -> r.contains("/request/template/list")));
            assertEquals(String.valueOf(made.uploadId), ime.expressionService.tpgIdAndTypesOnShow()[0]);
            // The strip's parent is the view that becomes visible, so the visibility is checked
            // there.
            assertEquals(View.VISIBLE, ((View) strip.getParent()).getVisibility());
        } finally {
            server.config.remove("bqTemplateShow");
            ConfigUtils.saveConfig(before);
            server.maker.templates.remove(made.uploadId);
        }
    }
}
