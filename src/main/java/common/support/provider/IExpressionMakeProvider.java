package common.support.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The expression maker's services (route "/expression/make"). */
public interface IExpressionMakeProvider extends IProvider {

    /** Saves an expression an H5 page made (its id, the image as base64, and its file path). */
    void saveLocalExpression(Context context, long imageId, String imageBase64, String imagePath);
}
