/*
 * Gives typed access to the qmime_pure_toolbar_container views, whose root is a
 * QMIMEPureToolBarContainer. The children are a blankView, four LinearLayouts named click…Layout,
 * three ImageViews, and a redPackage group made of a ConstraintLayout, an image, a WaveProgress, a
 * LinearLayout and a label. inflate produces the views, and bind resolves all thirteen children by
 * id in a set order. It returns a binding only when every child is found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.toolbar.QMIMEPureToolBarContainer;
import com.qualavel.client.pinyin.widiget.wave.WaveProgress;

public final class QmimePureToolbarContainerBinding implements ViewBinding {
    /**
     * No public field aliases the root here; only getRoot exposes it.
     */
    @NonNull
    private final QMIMEPureToolBarContainer rootView;

    @NonNull
    public final LinearLayout blankView;

    @NonNull
    public final LinearLayout clickCloseLayout;

    @NonNull
    public final LinearLayout clickExpressLayout;

    @NonNull
    public final LinearLayout clickJianPanLayout;

    @NonNull
    public final LinearLayout clickSettingLayout;

    @NonNull
    public final ImageView ivExpress;

    @NonNull
    public final ImageView ivJianPanSwitch;

    @NonNull
    public final ImageView ivKBSetting;

    @NonNull
    public final ConstraintLayout redPackage;

    @NonNull
    public final ImageView redPackageImage;

    /**
     * Typed as WaveProgress, so callers reach its own methods without casting. bind's cast fails
     * with ClassCastException if the layout puts another view class under that id.
     */
    @NonNull
    public final WaveProgress redPackageImageWave;

    @NonNull
    public final LinearLayout redPackageLayout;

    @NonNull
    public final TextView txtPackageLabel;

    /**
     * Takes the fourteen references in the same order bind resolves them. Several share a type, so
     * swapping two LinearLayout arguments would still compile but would bind the wrong views.
     */
    private QmimePureToolbarContainerBinding(@NonNull QMIMEPureToolBarContainer rootView,
            @NonNull LinearLayout blankView, @NonNull LinearLayout clickCloseLayout,
            @NonNull LinearLayout clickExpressLayout, @NonNull LinearLayout clickJianPanLayout,
            @NonNull LinearLayout clickSettingLayout, @NonNull ImageView ivExpress,
            @NonNull ImageView ivJianPanSwitch, @NonNull ImageView ivKBSetting,
            @NonNull ConstraintLayout redPackage, @NonNull ImageView redPackageImage,
            @NonNull WaveProgress redPackageImageWave, @NonNull LinearLayout redPackageLayout,
            @NonNull TextView txtPackageLabel) {
        this.rootView = rootView;
        this.blankView = blankView;
        this.clickCloseLayout = clickCloseLayout;
        this.clickExpressLayout = clickExpressLayout;
        this.clickJianPanLayout = clickJianPanLayout;
        this.clickSettingLayout = clickSettingLayout;
        this.ivExpress = ivExpress;
        this.ivJianPanSwitch = ivJianPanSwitch;
        this.ivKBSetting = ivKBSetting;
        this.redPackage = redPackage;
        this.redPackageImage = redPackageImage;
        this.redPackageImageWave = redPackageImageWave;
        this.redPackageLayout = redPackageLayout;
        this.txtPackageLabel = txtPackageLabel;
    }

    @Override
    @NonNull
    public QMIMEPureToolBarContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static QmimePureToolbarContainerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are dropped and the toolbar is left
        // unattached for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QmimePureToolbarContainerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach set to false lets the inflater build layout parameters
        // for that parent without adding the view. As a result, attachToParent true with a null
        // parent fails at addView.
        View root = inflater.inflate(R.layout.qmime_pure_toolbar_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QmimePureToolbarContainerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The block is left at the first null result. A layout missing both blankView and
            // txt_package_label reports only blankView.
            id = R.id.blankView;
            LinearLayout blankView = (LinearLayout) rootView.findViewById(id);
            if (blankView == null) {
                break missingId;
            }

            id = R.id.clickCloseLayout;
            LinearLayout clickCloseLayout = (LinearLayout) rootView.findViewById(id);
            if (clickCloseLayout == null) {
                break missingId;
            }

            id = R.id.clickExpressLayout;
            LinearLayout clickExpressLayout = (LinearLayout) rootView.findViewById(id);
            if (clickExpressLayout == null) {
                break missingId;
            }

            id = R.id.clickJianPanLayout;
            LinearLayout clickJianPanLayout = (LinearLayout) rootView.findViewById(id);
            if (clickJianPanLayout == null) {
                break missingId;
            }

            id = R.id.clickSettingLayout;
            LinearLayout clickSettingLayout = (LinearLayout) rootView.findViewById(id);
            if (clickSettingLayout == null) {
                break missingId;
            }

            id = R.id.ivExpress;
            ImageView ivExpress = (ImageView) rootView.findViewById(id);
            if (ivExpress == null) {
                break missingId;
            }

            id = R.id.ivJianPanSwitch;
            ImageView ivJianPanSwitch = (ImageView) rootView.findViewById(id);
            if (ivJianPanSwitch == null) {
                break missingId;
            }

            id = R.id.ivKBSetting;
            ImageView ivKBSetting = (ImageView) rootView.findViewById(id);
            if (ivKBSetting == null) {
                break missingId;
            }

            // The id red_package maps to redPackage, redPackageImage keeps its id unchanged, and
            // redPackageImage_wave becomes redPackageImageWave.
            id = R.id.red_package;
            ConstraintLayout redPackage = (ConstraintLayout) rootView.findViewById(id);
            if (redPackage == null) {
                break missingId;
            }

            id = R.id.redPackageImage;
            ImageView redPackageImage = (ImageView) rootView.findViewById(id);
            if (redPackageImage == null) {
                break missingId;
            }

            id = R.id.redPackageImage_wave;
            WaveProgress redPackageImageWave = (WaveProgress) rootView.findViewById(id);
            if (redPackageImageWave == null) {
                break missingId;
            }

            id = R.id.redPackageLayout;
            LinearLayout redPackageLayout = (LinearLayout) rootView.findViewById(id);
            if (redPackageLayout == null) {
                break missingId;
            }

            id = R.id.txt_package_label;
            TextView txtPackageLabel = (TextView) rootView.findViewById(id);
            if (txtPackageLabel == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned views, so every @NonNull field holds
            // a real view.
            return new QmimePureToolbarContainerBinding((QMIMEPureToolBarContainer) rootView,
                    blankView, clickCloseLayout, clickExpressLayout, clickJianPanLayout,
                    clickSettingLayout, ivExpress, ivJianPanSwitch, ivKBSetting, redPackage,
                    redPackageImage, redPackageImageWave, redPackageLayout, txtPackageLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throws an unchecked NullPointerException, so callers of inflate or bind see the failure
        // without having to declare or catch it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
