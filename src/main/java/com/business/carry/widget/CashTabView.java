/*
 * A tab label made of a text and an indicator image. Its icon and text can come from the
 * cashTabIcon and cashTabText XML attributes, and code can restyle it when the selection changes.
 */
package com.business.carry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.business.R;

public class CashTabView extends RelativeLayout
{
    private ImageView tabIndicator;
    private TextView tabText;

    public CashTabView(Context context) {
        this(context, null);
    }

    public CashTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_cash_tab_view, this, true );
        tabText = findViewById(R.id.tv_tab_text);
        tabIndicator = findViewById(R.id.iv_tab_icon);
        // Attributes are read only when the view is inflated from XML. A value of -1 marks a
        // missing icon, and an empty text keeps the layout's own text. The TypedArray is recycled
        // once read.
        if(attrs!=null){
            TypedArray arr = getResources().obtainAttributes(attrs, R.styleable.CashTabView );
            int tabIconResId = arr.getResourceId(R.styleable.CashTabView_cashTabIcon, -1 );
            if(tabIconResId!=-1) tabIndicator.setImageResource( tabIconResId );
            String tabTextString = arr.getString( R.styleable.CashTabView_cashTabText );
            if(!TextUtils.isEmpty( tabTextString )) tabText.setText( tabTextString );
            arr.recycle();
        }
    }

    public void setTabText( CharSequence text ){
        tabText.setText( text );
    }

    public void isShowIndicator (boolean isShow){
        // INVISIBLE rather than GONE keeps the indicator's space, so tabs do not shift when the
        // selection moves.
        tabIndicator.setVisibility( isShow?VISIBLE:INVISIBLE );
    }

    public void setTabTextSize ( float textSize ){
        // Sizes are in sp, so a value such as 18f follows the user's font scale.
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }


}
