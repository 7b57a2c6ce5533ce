/*
 * Tests ExpressionBrowseActivity against a BackendServer whose maker holds templates added by each
 * test, with an audit state the test sets. Helpers build a 24 by 24 JPEG, write it into the
 * expression directory, wrap a template in a USER_TEMPLATE EmotionBean marked as the user's own or
 * not, and open the activity with that bean from search. The tests check three things. Saving
 * copies the no-watermark file into the gallery directory after a state request. Another user's
 * template can be collected, uncollected and reported, while the user's own can be deleted.
 * Sharing is refused with a toast until the audit passes, after which the share dialog sends
 * through WXHandler, and the edit and add-tag views start their screens with the upload id.
 */
package com.brinotia.jb.makeexpression.ui;

import static com.qualavel.client.HostInstrumentation.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.qualavel.client.HostInstrumentation;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.util.MediaUtil;
import com.brinotia.jb.makeexpression.make.ExpressionMakeActivity;
import com.brinotia.jb.makeexpression.ui.widget.ExpressionBrowseView;
import com.fennetec.modle.bean.EmotionBean;
import com.fennetec.share.ShareDialog;
import com.jk.lgxs.share.ShareImageMedia;
import com.jk.lgxs.weixin.WXHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.MakerStandIn;
import common.support.base.BaseApp;
import common.support.utils.UserUtils;
import common.support.widget.tag.TagGroup;

/** A made expression's browse screen saves and shares only after the audit, collects, reports, deletes, opens edit and tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(application = BaseApp.class)
public class ExpressionBrowseActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = backend();
        visitor();
    }

    @After
    public void tearDown() {
        stop(server);
    }

    /**
     * Hides the static-imported await, so every wait in this class passes 50 as the second
     * argument.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        HostInstrumentation.await(done, 50);
    }

    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Every call encodes a new 24 by 24 JPEG of the same pixels.
        Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private File file(String name) throws Exception {
        // Files are created in MediaUtil's expression directory.
        File f = new File(MediaUtil.getExpressionDirectory(app), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpeg());
        }
        return f;
    }

    private static EmotionBean bean(MakerStandIn.Template t, boolean own) {
        EmotionBean bean = new EmotionBean();
        bean.setUploadId(t.uploadId);
        // imgId is the upload id as a string; own sets isUserUpload to 1 and otherwise to 0.
        bean.setImgId(String.valueOf(t.uploadId));
        bean.setImgType(EmotionBean.USER_TEMPLATE);
        bean.setIsUserUpload(own ? 1 : 0);
        bean.setIsGif(false);
        return bean;
    }

    private static ExpressionBrowseActivity browse(EmotionBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionBrowseActivity.class)
                .putExtra("emotion", bean).putExtra(ExpressionBrowseActivity.KEY_BROWSE_FROM, ExpressionBrowseActivity.FROM_SEARCH);
        ActivityController<ExpressionBrowseActivity> controller = Robolectric.buildActivity(ExpressionBrowseActivity.class, intent);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        return controller.setup().get();
    }

    @Test
    public void madeExpressionIsSavedToTheGalleryOnceTheAuditPassed() throws Exception {
        // The three names share one base, with _target for the made copy and _water for the saved
        // one; only the _water file is expected in the gallery.
        File original = file("VID_save.jpg");
        File made = file("VID_save_target.jpg");
        File saved = file("VID_save_water.jpg");
        // Only the made image is added to the maker under its file name. The bean is then marked
        // local and given all three paths.
        MakerStandIn.Template t = server.maker.add(UserUtils.getUserId(), made.getName(), jpeg());
        EmotionBean bean = bean(t, true);
        bean.setIsLocal(true);
        bean.setOriginalImagePath(original.getPath());
        bean.setUltimateImagePath(made.getPath());
        bean.setSavedImagePath(saved.getPath());
        ExpressionBrowseActivity activity = browse(bean);

        // The audit is passed before Save is tapped.
        server.maker.audit(t.uploadId, true);
        activity.findViewById(R.id.save_button).performClick();

        // The gallery copy keeps the _water file's name and must match its length.
        File inGallery = new File(MediaUtil.getExpressionUltimateDirectory(app), saved.getName());
        await(inGallery::isFile);
        assertEquals(saved.length(), inGallery.length());
        // The save must have asked the backend for the expression state.
        assertTrue(server.requests.contains("GET /kb-emotion/bq/get/expression/state"));
    }

    @Test
    public void othersExpressionIsCollectedAndReportedAndOwnIsDeleted() throws Exception {
        MakerStandIn.Template others = server.maker.add("someone-else", "cat.jpg", jpeg());
        // Another user's template, opened with own set to false.
        ExpressionBrowseActivity activity = browse(bean(others, false));
        String me = UserUtils.getUserId();

        // the stand-in's copy replaces the one passed in: not reported yet
        TextView report = activity.findViewById(R.id.report_button);
        // The report label is awaited because it comes from the backend's copy of the template.
        await(() -> "举报".contentEquals(report.getText()));

        TextView collect = activity.findViewById(R.id.collect_text);
        // One click collects and adds the user to collectors. A second click uncollects and
        // removes them, with the label switching between the two string resources.
        activity.findViewById(R.id.collect_button).performClick();
        await(() -> activity.getString(R.string.expression_text_collected).contentEquals(collect.getText()));
        assertTrue(others.collectors.contains(me));
        activity.findViewById(R.id.collect_button).performClick();
        await(() -> activity.getString(R.string.expression_text_to_collect).contentEquals(collect.getText()));
        assertFalse(others.collectors.contains(me));

        report.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The report dialog's RadioGroup is found by walking the view tree. Checking id 2 picks
        // the reason that must arrive as "2".
        RadioGroup reasons = findRadioGroup(dialog.getWindow().getDecorView());
        reasons.check(2);
        // The confirm button is reached by position: the third child of the RadioGroup's parent,
        // then that row's second child. Any change to the dialog's layout moves these indexes.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) reasons.getParent()).getChildAt(2);
        ((Button) buttons.getChildAt(1)).performClick();
        // Exactly one report must reach the template, and then the button shows the reported
        // label.
        await(() -> others.reports.size() == 1);
        assertEquals("2", others.reports.get(0).get("reason").getAsString());
        await(() -> "已举报".contentEquals(report.getText()));

        MakerStandIn.Template mine = server.maker.add(me, "mine.jpg", jpeg());
        ExpressionBrowseActivity own = browse(bean(mine, true));
        // For the user's own template, the collect button leads to a confirm dialog that removes
        // the template from the maker and finishes the screen.
        own.findViewById(R.id.collect_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        await(() -> !server.maker.templates.containsKey(mine.uploadId));
        await(own::isFinishing);
    }

    @Test
    public void ownTemplateIsSharedOnlyOnceTheAuditPassedAndOpensEditAndTagWithItsId() throws Exception {
        MakerStandIn.Template t = server.maker.add(UserUtils.getUserId(), "share.jpg", jpeg());
        EmotionBean bean = bean(t, true);
        // url points at the template's first file on the server, so the view can load the image.
        bean.setUrl(server.baseUrl() + t.files.get(0));
        ExpressionBrowseActivity activity = browse(bean);
        ExpressionBrowseView view = activity.findViewById(R.id.browse_image_view);
        // The view must have an image path before the sent shares and toasts are cleared, so
        // earlier toasts can't end the next wait.
        await(() -> view.getImagePath() != null);
        WXHandler.SENT.clear();
        ShadowToast.reset();

        // pending: refused with a toast, no share sheet
        activity.findViewById(R.id.share_button).performClick();
        // While the audit is pending, the click shows the review toast and opens no ShareDialog.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("制作成功！系统审核中，稍后可用",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(common.support.R.id.tv_msg)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        server.maker.audit(t.uploadId, true);
        // A second click, after the audit passed, opens the ShareDialog.
        activity.findViewById(R.id.share_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // setNextShare(true) is called before the wechat button is clicked. The one recorded send
        // must carry an image file that exists.
        WXHandler.setNextShare(true);
        ShadowDialog.getLatestDialog().findViewById(com.fennetec.R.id.wechat_button).performClick();
        assertEquals(1, WXHandler.SENT.size());
        assertTrue(new File(((ShareImageMedia) WXHandler.SENT.get(0).media).getImagePath()).isFile());

        activity.findViewById(R.id.edit_button).performClick();
        // The edit button starts ExpressionMakeActivity with expressionId set to the upload id.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressionMakeActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(t.uploadId, edit.getLongExtra("expressionId", -1));

        ((TagGroup) activity.findViewById(R.id.expression_tags)).getAddTagView().performClick();
        // The tags' add view starts AddTagActivity with the upload id under
        // KEY_EXPRESSION_UPLOADID.
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(t.uploadId, tag.getLongExtra(AddTagActivity.KEY_EXPRESSION_UPLOADID, -1));
    }

    /**
     * Depth-first search of the view tree, returning the first RadioGroup found, or null when
     * there is none.
     */
    private static RadioGroup findRadioGroup(android.view.View v) {
        if (v instanceof RadioGroup) return (RadioGroup) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RadioGroup r = findRadioGroup(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
