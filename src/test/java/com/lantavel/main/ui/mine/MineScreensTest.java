/*
 * Exercises the 我的 section's screens and the skin pages under Robolectric. The test server and
 * helpers such as click, page, item and next come from McScreenTestBase. Repository data is seeded
 * by calling Kotlin suspend functions through blocking, and screens are opened from the intents
 * that the main screen or a previous screen started. Results are checked both in the views and in
 * the raw MMKV strings the repositories write. The skin test also reads a skin colour as the
 * keyboard sees it, to show that applying and removing a skin reaches the keyboard.
 */
package com.lantavel.main.ui.mine;

import static com.qualavel.client.HostInstrumentation.await;
import static com.qualavel.client.HostInstrumentation.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennetec.ui.keyboard.DouTuData;
import com.fennetec.ui.keyboard.EmotionData;
import com.fennetec.ui.keyboard.HotPackData;
import com.lantavel.main.MainSdk;
import com.lantavel.main.McScreenTestBase;
import com.lantavel.main.R;
import com.lantavel.main.ui.guide.PrivacyWebViewActivity;
import com.lantavel.main.ui.main.MainActivity;
import com.lantavel.main.ui.skin.SkinData;
import com.lantavel.main.ui.skin.SkinDetailActivity;
import com.lantavel.main.ui.skin.SkinFragment;
import com.lantavel.main.ui.skin.TryKeyboardActivity;
import com.lantavel.main.utils.KeyBoardSettings;
import com.mc.repo.DouTuRepo;
import com.mc.repo.EmotionPackRepo;
import com.mc.repo.FastReplyRepo;
import com.mc.repo.McInputLayoutRepo;
import com.mc.input.InputMethodSdk;
import com.mc.repo.SkinRepo;
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyItem;
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyList;
import com.qualavel.client.ui.setting.SecondInSettingActivity;
import com.qualavel.client.ui.setting.SoundVibraActivity;
import com.qualavel.client.ui.setting.TextSizeSettingActivity;
import com.solroto.base.lce.LceFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.utils.SkinPreference;

import java.util.Collections;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** Skins, my skins and emotions, settings, account deletion. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest extends McScreenTestBase {

    /**
     * A Kotlin suspend function as Java sees it: it takes the continuation and returns either its
     * result or the coroutine suspension marker.
     */
    interface Call { Object run(Continuation<? super Object> cont); }

    private static void blocking(Call call) throws InterruptedException {
        // The lambda is the suspend block that runBlocking expects, taking a scope and a
        // continuation. runBlocking holds the calling thread until the suspend call completes, so
        // the seeded data is stored before the next line runs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.run(cont));
    }

    private static String store(String id, String key) {
        // Reads the raw stored string of one MMKV instance. A missing key gives "", which the
        // tests take to mean cleared.
        return MMKV.mmkvWithID(id).getString(key, "");
    }

    /** The 我的 tab's entry [id] on the main screen: what it starts, checked to be [screen]. */
    private static Intent mineEntry(int id, Class<?> screen) {
        // Each call builds a new main screen, so every entry is reached from a freshly set-up
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the tab bar is the 我的 tab, and selecting it gives that page a view to search.
        click(((ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(1));
        // requireView throws at once if the page has no view yet, rather than handing back null.
        click(page(main, MineFragment.class).requireView().findViewById(id));
        return next(main, screen);
    }

    /** The keyboard shows (PinyinIME.onStartInputView), then its skin's pop-up background colour. */
    private static int keyboardShownColor() {
        // Raises the show event through the SDK callback and then idles the main looper, so work
        // that the event posted runs before the colour is read.
        InputMethodSdk.INSTANCE.getCallback().onKeyboardShow();
        ShadowLooper.idleMainLooper();
        // SkinCompatResources resolves the colour through the skin currently loaded, so the value
        // differs from the default only while a skin package is active.
        return SkinCompatResources.getColor(RuntimeEnvironment.getApplication(), R.color.skin_pop_bg);
    }

    @Test
    public void n5_skinListDetailAppliesAndUnapplies_theKeyboardFollows_andFailedListShowsEmptyNote() throws Exception {
        SkinCompatManager.init(RuntimeEnvironment.getApplication()); // as the keyboard's process does at its start
        // This colour is read before any skin is applied, and the keyboard must return to it once
        // the skin is removed.
        int defaultColor = keyboardShownColor();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinFragment skins = page(main, SkinFragment.class);
        // The list loads from the test server asynchronously. Seven entries are expected, and the
        // later checks show that the entry at position 2 is the skin with id 3.
        await(() -> skins.getLceDelegate().getAdapter().getData().size() == 7);
        click(item(skins.requireView().findViewById(R.id.rvSkin), 2));
        Intent open = next(main, SkinDetailActivity.class);

        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, open).setup().get();
        TextView use = detail.findViewById(R.id.tvUse);
        // The button reads 立即启用 once the detail has loaded and the skin is not in use.
        await(() -> "立即启用".contentEquals(use.getText()));
        // Applying changes the label to 正在使用, stores the skin as the one in use and in my skins,
        // and starts the try-keyboard screen.
        click(use);
        await(() -> "正在使用".contentEquals(use.getText()));
        // Both stored values are JSON strings, so a plain search for "id":3 identifies the skin.
        assertTrue(store("mc_SkinRepo", "key_skin_in_use").contains("\"id\":3"));
        assertTrue(store("mc_SkinRepo", "key_skin").contains("\"id\":3")); // kept in my skins
        assertNotEquals(defaultColor, keyboardShownColor()); // its downloaded package is the keyboard's skin
        // The skin library records the loaded skin under the name "3", which is the skin's id.
        assertEquals("3", SkinPreference.getInstance().getSkinName());
        Intent tryIt = next(detail, TryKeyboardActivity.class);
        TryKeyboardActivity keyboard = Robolectric.buildActivity(TryKeyboardActivity.class, tryIt).setup().get();
        assertEquals("试试你的新皮肤吧", String.valueOf(((TextView) keyboard.findViewById(R.id.et)).getHint()));

        // A second tap on the same button removes the skin. The in-use value becomes "", the
        // keyboard colour goes back to the default and the skin library's name is cleared.
        click(use);
        await(() -> "立即启用".contentEquals(use.getText()));
        assertEquals("", store("mc_SkinRepo", "key_skin_in_use"));
        assertEquals(defaultColor, keyboardShownColor());
        assertEquals("", SkinPreference.getInstance().getSkinName());

        // With the test server's failWith set to 500, a newly built main screen's skin list cannot
        // load, and the page is expected to end with its empty view set.
        server.mcApi.failWith = 500;
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        SkinFragment failed = page(offline, SkinFragment.class);
        await(() -> failed.getLceDelegate().getEmptyView() != null);
    }

    @Test
    public void n6_mySkinsEditDeletesTheSkinInUse() throws Exception {
        // Only skin 1 has a skin package address; skin 2's is empty.
        SkinData first = new SkinData(1, "皮肤1", server.baseUrl() + "/pet-keyboard/img/1001.png",
                server.baseUrl() + "/pet-keyboard/skin/1.skin", false);
        SkinData second = new SkinData(2, "皮肤2", server.baseUrl() + "/pet-keyboard/img/1002.png", "", false);
        blocking(c -> SkinRepo.INSTANCE.add(first, c));
        blocking(c -> SkinRepo.INSTANCE.add(second, c));
        // Marking skin 1 as in use is what its row's tvUseFlag shows, and what deleting it must
        // clear.
        blocking(c -> SkinRepo.INSTANCE.updateUseSkin(first, c));

        MySkinActivity mine = Robolectric.buildActivity(MySkinActivity.class, mineEntry(R.id.layoutSkin, MySkinActivity.class)).setup().get();
        await(() -> mine.getLceDelegate().getAdapter().getData().size() == 2);
        RecyclerView rv = mine.findViewById(R.id.rvSKin);
        assertEquals(View.VISIBLE, item(rv, 1).findViewById(R.id.tvUseFlag).getVisibility()); // newest first: skin 1 is second
        assertEquals(View.GONE, item(rv, 0).findViewById(R.id.tvUseFlag).getVisibility());

        // Edit mode is entered through the 编辑 label, found anywhere in the window, and entering it
        // shows the delete button.
        click(findText(mine.getWindow().getDecorView(), "编辑"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tvDelete).getVisibility());
        // In edit mode a tap ticks the row instead of opening it. Row 1 is skin 1, the one in use.
        click(item(rv, 1));
        click(mine.findViewById(R.id.tvDelete));
        await(() -> mine.getLceDelegate().getAdapter().getData().size() == 1);
        // Deleting the skin in use also clears the in-use value, which is written asynchronously,
        // so the test waits for it.
        await(() -> "".equals(store("mc_SkinRepo", "key_skin_in_use")));
        assertFalse(store("mc_SkinRepo", "key_skin").contains("\"id\":1"));
        // After a delete the screen leaves edit mode: the delete button hides and the 编辑 label is
        // back.
        assertEquals(View.GONE, mine.findViewById(R.id.tvDelete).getVisibility());
        assertNotNull(findText(mine.getWindow().getDecorView(), "编辑"));
    }

    @Test
    public void n6_myEmotionsEditDeletesOnEachTab() throws Exception {
        String url = server.baseUrl() + "/pet-keyboard/img/1.png";
        // One entry goes into each of the three stores behind the three tabs: a hot pack, a dou tu
        // image and a fast reply in the group 问候.
        blocking(c -> EmotionPackRepo.INSTANCE.addHotPack(new HotPackData(1, url, "萌宠日常", "猫猫狗狗的一天",
                Collections.singletonList(new EmotionData(1, url, url))), c));
        blocking(c -> DouTuRepo.INSTANCE.addDouTu(new DouTuData(0L, url, url), c));
        blocking(c -> FastReplyRepo.INSTANCE.addFastReply("问候", new FastReplyList("早安", "早上好呀！",
                Collections.singletonList(new FastReplyItem("早上好呀！"))), c));

        MyEmotionActivity mine = Robolectric.buildActivity(MyEmotionActivity.class,
                mineEntry(R.id.layoutMyExpression, MyEmotionActivity.class)).setup().get();
        ViewPager vp = mine.findViewById(R.id.vp);
        for (int tab = 0; tab < 3; tab++) {
            // Switching without animation completes the page change at once, before the layout
            // pass.
            vp.setCurrentItem(tab, false);
            layout(mine);
            // FragmentPagerAdapter tags each page as "android:switcher:" plus the pager's id and
            // the position, so a tab's fragment can be found this way only after the pager has
            // created it.
            LceFragment<?, ?> page = (LceFragment<?, ?>) mine.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab);
            assertNotNull("tab " + tab, page);
            await(() -> page.getLceDelegate().getAdapter().getData().size() == 1);
            click(findText(mine.getWindow().getDecorView(), "编辑"));
            click(item(page.getLceDelegate().getRecyclerView(), 0)); // ticks it
            click(mine.findViewById(R.id.tvDelete));
            // Once its one item is deleted, the page is empty and the screen has left edit mode,
            // so the next tab is entered in normal mode again.
            await(() -> page.getLceDelegate().getAdapter().getData().isEmpty());
            assertFalse(mine.isEditMode());
        }
        // Each store keeps an empty JSON array rather than dropping its key. The fast replies are
        // kept under the group's own name.
        assertEquals("[]", store("mc_EmotionPackRepo", "hot_pack"));
        assertEquals("[]", store("mc_DouTuRepo", "dou_tu"));
        assertEquals("[]", store("mc_FastReplyRepo", "问候"));
    }

    @Test
    public void n7_settingsSwitchesAndEntries() throws Exception {
        // Storing layout 1 first means the layout settings screen must show that layout's row as
        // selected.
        McInputLayoutRepo.INSTANCE.switchLayout(1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                mineEntry(R.id.layoutSettings, SettingsActivity.class)).setup().get();
        SwitchCompat clipboard = ((SettingItemView) settings.findViewById(R.id.settingItemClipboard)).getSwitch();
        SwitchCompat slidingUp = ((SettingItemView) settings.findViewById(R.id.settingItemUpScroll)).getSwitch();
        // The clipboard switch starts out on.
        assertTrue(clipboard.isChecked());
        clipboard.performClick(); // a switch has no click listener: it toggles and tells its change listener
        slidingUp.performClick();
        // After one click on each switch, the SDK callback reports both features as off.
        assertFalse(MainSdk.INSTANCE.getCallback().switchClipboardEnable(settings));
        assertFalse(MainSdk.INSTANCE.getCallback().switchSlidingUpInputEnable(settings));

        click(settings.findViewById(R.id.settingItemChinese));
        Intent chinese = next(settings, SecondInSettingActivity.class);
        // The Chinese input entry passes its title and a list of four options in the intent.
        assertEquals("中文输入", chinese.getStringExtra("KEY_INPUTSWITCHTITLE"));
        assertEquals(4, chinese.getParcelableArrayListExtra("KEY_INPUTSWITCH").size());
        click(settings.findViewById(R.id.settingItemButtonFeedback));
        next(settings, SoundVibraActivity.class);
        click(settings.findViewById(R.id.settingItemTextSize));
        next(settings, TextSizeSettingActivity.class);
        click(settings.findViewById(R.id.settingItemHelp));
        Intent help = next(settings, PrivacyWebViewActivity.class);
        // The help entry opens the web view screen with the feedback address somewhere in its
        // extras. The extras' text form is searched, so no key name is assumed.
        assertTrue(help.getExtras().toString().contains(MainSdk.INSTANCE.getFeedbackUrl()));
        click(settings.findViewById(R.id.settingItemAbout));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next(settings, AboutActivity.class)).setup().get();
        // The about screen shows a logo, which means its image view has a drawable set.
        assertNotNull(((android.widget.ImageView) about.findViewById(R.id.ivLogo)).getDrawable());
        click(settings.findViewById(R.id.settingItemDeleteAccount));
        next(settings, DeleteAccountActivity.class);

        click(settings.findViewById(R.id.settingItemLayout));
        LayoutSettingsActivity layout = Robolectric.buildActivity(LayoutSettingsActivity.class,
                next(settings, LayoutSettingsActivity.class)).setup().get();
        assertTrue(layout.findViewById(R.id.ll4).isSelected()); // layout 1 is the fourth row
        // Row ll3 maps to layout 3 while row ll4 maps to layout 1, so the row order and the layout
        // numbers do not match.
        click(layout.findViewById(R.id.ll3));
        click(layout.findViewById(R.id.tvOk));
        assertEquals(3, McInputLayoutRepo.INSTANCE.currentLayout());
        // Confirming a layout also starts the try-keyboard screen.
        next(layout, TryKeyboardActivity.class);
    }

    @Test
    public void n8_deleteAccountNeedsTheTickThenStaysPending() throws Exception {
        // Status 1 is the state before any deletion request, and the logout button stays disabled
        // until the tick box is ticked.
        KeyBoardSettings.INSTANCE.setStatus(1);
        DeleteAccountActivity delete = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        TextView logout = delete.findViewById(R.id.tvLogout);
        assertFalse(logout.isEnabled());
        click(delete.findViewById(R.id.ivCheck));
        assertTrue(logout.isEnabled());
        // Confirming the deletion sets status 2, shows 注销中 and disables the button.
        click(logout);
        await(() -> "注销中".contentEquals(logout.getText()));
        assertFalse(logout.isEnabled());
        assertEquals(2, KeyBoardSettings.INSTANCE.getStatus());

        // A fresh screen reads status 2 when it is created, so it shows 注销中 at once and hides the
        // tick box group.
        DeleteAccountActivity again = Robolectric.buildActivity(DeleteAccountActivity.class).setup().get();
        assertEquals("注销中", String.valueOf(((TextView) again.findViewById(R.id.tvLogout)).getText()));
        assertEquals(View.GONE, again.findViewById(R.id.groupCheck).getVisibility());
    }
}
