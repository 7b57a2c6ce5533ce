/*
 * Lists tag names as text rows and highlights the row whose text equals the current tag. bindView
 * inflates a row and its holder only when convertView is null, and it saves the text view's
 * original background and text colors. bindData expects that holder in the view's tag and uses the
 * saved values to undo a highlight on reused rows. The type field picks between two highlight
 * styles.
 */
package com.brinotia.jb.makeexpression.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;

import common.support.base.BaseApp;
import common.support.base.adapter.MsBaseAdapter;
import common.support.utils.ResUtil;

import java.util.List;

public class TagSearchAdapter extends MsBaseAdapter {
    private String tag;
    /**
     * Highlight style: 1 leaves a matching row's background alone and gives other rows a white
     * background; any other value, including the default 0 from the first constructor, gives the
     * match an orange background.
     */
    private int type;


    public TagSearchAdapter(Context context, List modelList, int resId, String tag) {
        super(context, modelList, resId);
        this.tag = tag;
    }

    public TagSearchAdapter(Context context, List modelList, int resId, String tag, int type) {
        super(context, modelList, resId);
        this.tag = tag;
        this.type = type;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder in its tag, so it is returned
        // unchanged.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(resId, null);
            holder = new ViewHolder();
            holder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            // Captured once per inflated row, before any highlight is applied, so bindData can
            // restore the layout's own look.
            holder.defaultBg = holder.text_name.getBackground();
            holder.defaultColors = holder.text_name.getTextColors();
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent) {
        // modelList must hold Strings; the cast fails for any other entry.
        String name = (String) modelList.get(position);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.text_name.setText(name);
        if (name.equals(tag)) {
            // With type 1 a matching row keeps its current background, which is the white one if
            // the row last showed a different tag.
            if (type != 1) {
                holder.text_name.setBackgroundResource(R.drawable.shape_orange_small_corner);
            }
            holder.text_name.setTextColor(ResUtil.getColor(BaseApp.getContext(), R.color.color_feedback));
        } else {
            // With type 1, non-matching rows are reset to the white background and grey text;
            // other types restore the layout's own style. Either clears an earlier highlight.
            if (type == 1) {
                holder.text_name.setBackgroundResource(R.drawable.shape_white_bg);
                holder.text_name.setTextColor(ResUtil.getColor(context, R.color.txt_666666));
            } else {
                holder.text_name.setBackgroundDrawable(holder.defaultBg);
                holder.text_name.setTextColor(holder.defaultColors);
            }
        }
    }

    @Override
    public void bindEvent(int position, View convertView, ViewGroup parent) {

    }

    class ViewHolder {

        TextView text_name;
        Drawable defaultBg;
        ColorStateList defaultColors;

    }
}
