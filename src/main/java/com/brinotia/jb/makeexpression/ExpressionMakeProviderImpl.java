package com.brinotia.jb.makeexpression;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinotia.jb.makeexpression.util.MediaUtil;

import common.support.provider.IExpressionMakeProvider;
import common.support.utils.AppModule;
import common.support.utils.ConfigUtils;
import common.support.utils.RxTools;
import common.support.utils.SPUtils;
import common.support.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The expression maker's services for other modules. An expression an H5 page made is saved the
 * way the maker saves its own once approved: the image goes to the public gallery directory and,
 * with local expressions switched on, into the local expression store (the list the keyboard
 * shows the user's made expressions from).
 */
@Route(path = "/expression/make")
public class ExpressionMakeProviderImpl implements IExpressionMakeProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void saveLocalExpression(final Context context, final long imageId, final String imageBase64, final String imagePath) {
        final Context app = context.getApplicationContext();
        RxTools.newThread(new RxTools.IRxNewThread<String>() {
            @Override
            public String onExecute(Object object) {
                String name = TextUtils.isEmpty(imagePath) ? "" : new File(imagePath).getName();
                if (TextUtils.isEmpty(name)) {
                    name = "h5_" + imageId + ".png";
                }
                // already in the local store: nothing more to save
                if (new File(AppModule.getStorageDirectory_local(app), name).exists()) {
                    return "已保存到本地相册";
                }
                byte[] image = decode(imageBase64);
                if (image == null || image.length == 0) {
                    return "保存失败";
                }
                File madeFile = new File(MediaUtil.getExpressionDirectory(app) + name);
                madeFile.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(madeFile)) {
                    out.write(image);
                } catch (IOException e) {
                    return "保存失败";
                }
                MediaUtil.saveImageToGallery(app, madeFile.getAbsolutePath());
                if (ConfigUtils.isOpenLocalEmotion()) {
                    // moves the file into the local store and records it in the local expression list
                    MediaUtil.copyFile(madeFile.getAbsolutePath(), AppModule.getStorageDirectory_local(app));
                } else {
                    madeFile.delete();
                }
                SPUtils.putBoolean(app, "local_emotion_just_saved", true);
                return "已保存到本地相册";
            }

            @Override
            public void onDone(String tip) {
                ToastUtils.showToast(context, tip == null ? "保存失败" : tip);
            }
        });
    }

    /** The image bytes of a base64 text, with or without a "data:image/...;base64," head. */
    private static byte[] decode(String imageBase64) {
        if (TextUtils.isEmpty(imageBase64)) {
            return null;
        }
        String text = imageBase64;
        int comma = text.indexOf(',');
        if (text.startsWith("data:") && comma >= 0) {
            text = text.substring(comma + 1);
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
