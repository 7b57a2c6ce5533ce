/*
 * Binds qbime_expression_layout, whose root is a QMIMEExpressionContainer holding an EditText, an
 * ImageView, a TextView, a LinearLayout and two RecyclerViews (recyclerExpression and rvSearch).
 * Callers arrive through inflate or bind. bind casts the root, finds the six children by id, and
 * throws on the first one missing. The fields are final references only; the binding copies no
 * view state.
 */
package com.brinotia.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.widiget.QMIMEExpressionContainer;

public final class QbimeExpressionLayoutBinding implements ViewBinding {
    @NonNull
    private final QMIMEExpressionContainer rootView;

    /**
     * Points at the same container as the private root, which getRoot also returns typed as
     * QMIMEExpressionContainer rather than as a plain View.
     */
    @NonNull
    public final QMIMEExpressionContainer content;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView expressionClose;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final RecyclerView recyclerExpression;

    @NonNull
    public final RecyclerView rvSearch;

    @NonNull
    public final TextView tvSearchClose;

    private QbimeExpressionLayoutBinding(@NonNull QMIMEExpressionContainer rootView,
            @NonNull QMIMEExpressionContainer content, @NonNull EditText etSearch,
            @NonNull ImageView expressionClose, @NonNull LinearLayout llSearch,
            @NonNull RecyclerView recyclerExpression, @NonNull RecyclerView rvSearch,
            @NonNull TextView tvSearchClose) {
        this.rootView = rootView;
        this.content = content;
        this.etSearch = etSearch;
        this.expressionClose = expressionClose;
        this.llSearch = llSearch;
        this.recyclerExpression = recyclerExpression;
        this.rvSearch = rvSearch;
        this.tvSearchClose = tvSearchClose;
    }

    @Override
    @NonNull
    public QMIMEExpressionContainer getRoot() {
        return rootView;
    }

    @NonNull
    public static QbimeExpressionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QbimeExpressionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the new root, which bind needs.
        // With true, the parent would come back and the root cast in bind would fail.
        View root = inflater.inflate(R.layout.qbime_expression_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QbimeExpressionLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is cast before id is assigned. Java still accepts the later read of id,
            // because every break follows an assignment to it. A root of another class throws
            // ClassCastException here.
            QMIMEExpressionContainer content = (QMIMEExpressionContainer) rootView;

            id = R.id.et_search;
            EditText etSearch = (EditText) rootView.findViewById(id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.expression_close;
            ImageView expressionClose = (ImageView) rootView.findViewById(id);
            if (expressionClose == null) {
                break missingId;
            }

            id = R.id.ll_search;
            LinearLayout llSearch = (LinearLayout) rootView.findViewById(id);
            if (llSearch == null) {
                break missingId;
            }

            id = R.id.recyclerExpression;
            RecyclerView recyclerExpression = (RecyclerView) rootView.findViewById(id);
            if (recyclerExpression == null) {
                break missingId;
            }

            // The two RecyclerViews are looked up separately. If recyclerExpression exists but
            // rv_search does not, the message names rv_search.
            id = R.id.rv_search;
            RecyclerView rvSearch = (RecyclerView) rootView.findViewById(id);
            if (rvSearch == null) {
                break missingId;
            }

            id = R.id.tv_search_close;
            TextView tvSearchClose = (TextView) rootView.findViewById(id);
            if (tvSearchClose == null) {
                break missingId;
            }

            return new QbimeExpressionLayoutBinding((QMIMEExpressionContainer) rootView, content,
                    etSearch, expressionClose, llSearch, recyclerExpression, rvSearch, tvSearchClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
