package com.fennetec.extend.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennetec.extend.adapter.FaceFontDetailAdapter;
import com.fennetec.extend.bean.CollectEmojiInitData;

import java.util.ArrayList;
import java.util.List;

/**
 * Face-font (kaomoji) tab of the emotion window: a grid of kaomoji; a tap commits it as text
 * through the listener the keyboard gives.
 */
public class FaceFontWidget extends FrameLayout {

    static final String[] FACE_FONTS = {
            "(^_^)", "(T_T)", "(>_<)", "(=^_^=)", "(*^_^*)", "(o^^o)", "(-_-)zzz", "(^o^)/",
            "(¬_¬)", "(╯°□°)╯", "(•_•)", "ヽ(^o^)ノ", "(ಥ_ಥ)", "(◕‿◕)", "(°ロ°)", "(✿◠‿◠)",
            "(￣▽￣)", "(；一_一)", "(づ｡◕‿‿◕｡)づ", "¯\\_(ツ)_/¯"
    };

    private final FaceFontDetailAdapter adapter = new FaceFontDetailAdapter(14);

    public FaceFontWidget(Context context) {
        this(context, null);
    }

    public FaceFontWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        List<CollectEmojiInitData> list = new ArrayList<>();
        for (String s : FACE_FONTS) {
            list.add(new CollectEmojiInitData(CollectEmojiInitData.TYPE_FACE_FONT, s));
        }
        adapter.setDatas(list);
    }

    public void setFaceFontItemListener(FaceFontDetailAdapter.FaceFontItemListener listener) {
        adapter.setFaceFontItemListener(listener);
    }
}
