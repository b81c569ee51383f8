/*
 * A compound view that inflates layout_xieyi_yinsi into itself, fills its four text views from XML
 * attributes and gives every child text one colour. The radio buttons agg_rb and un_agg_rb and the
 * two clickable texts report to an optional Callback set through setCallback. getStatue turns the
 * buttons' checked state into a Statue code. All wiring happens in the three-argument constructor,
 * which the two-argument one delegates to.
 */
package com.vellenia.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellenia.net.R;

public class XieyiYinsiLayout extends LinearLayout {


    private int color, nomIcon, selectedIcon;
    private String text1Str, text2Str, yinsiStr, xieyiStr;
    private TextView userAgg, useryinsi, text1, text2;
    private RadioButton agg_rb, un_agg_rb;


    private Callback callback;


    public XieyiYinsiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XieyiYinsiLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        // Values come from the tag, then defStyleAttr, with XieyiYinsiStyle as the fallback style;
        // colour defaults to white and icons to the mipmap ones.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XiayiYinsiAtts, defStyleAttr, R.style.XieyiYinsiStyle);
        color = array.getColor(R.styleable.XiayiYinsiAtts_textColor, Color.WHITE);
        nomIcon = array.getResourceId(R.styleable.XiayiYinsiAtts_nomIcon, R.mipmap.unselect_icon);
        selectedIcon = array.getResourceId(R.styleable.XiayiYinsiAtts_selectedIcon, R.mipmap.select_icon);
        text1Str = array.getString(R.styleable.XiayiYinsiAtts_text1);
        text2Str = array.getString(R.styleable.XiayiYinsiAtts_text2);
        yinsiStr = array.getString(R.styleable.XiayiYinsiAtts_textYinsi);
        xieyiStr = array.getString(R.styleable.XiayiYinsiAtts_textXieyi);
        array.recycle();

        // Passing this as root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below find them and must come after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_xieyi_yinsi, this);
        userAgg = findViewById(R.id.userAgg);
        useryinsi = findViewById(R.id.useryinsi);
        text1 = findViewById(R.id.xieyi_yinsi_text1);
        text2 = findViewById(R.id.xieyi_yinsi_text2);

        agg_rb = findViewById(R.id.agg_rb);
        un_agg_rb = findViewById(R.id.un_agg_rb);

        // A null attribute leaves the text already set in the layout file in place instead of
        // clearing it.
        if (text1Str != null){
            text1.setText(text1Str);
        }
        if (text2Str != null){
            text2.setText(text2Str);
        }
        if (yinsiStr != null){
            useryinsi.setText(yinsiStr);
        }
        if (xieyiStr != null){
            userAgg.setText(xieyiStr);
        }

        // Fires with b true on check and false on uncheck; events before setCallback is called are
        // dropped.
        agg_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (callback != null){
                    callback.aggSelected(b);
                }
            }
        });

        un_agg_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (callback != null){
                    callback.unAggSelected(b);
                }
            }
        });

        // userAgg reports type 1 and useryinsi type 2, matching the codes noted on
        // Callback.clickType.
        userAgg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null){
                    callback.clickType(1);
                }
            }
        });


        useryinsi.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null){
                    callback.clickType(2);
                }
            }
        });



        // Applied last, this colour overrides any text colour the layout file gives these six
        // views.
        userAgg.setTextColor(color);
        useryinsi.setTextColor(color);
        text1.setTextColor(color);
        text2.setTextColor(color);
        agg_rb.setTextColor(color);
        un_agg_rb.setTextColor(color);
    }

    /**
     * agg_rb is tested first, so it wins if both are checked; for example agg_rb unchecked and
     * un_agg_rb checked gives 2, neither checked gives 0.
     */
    public int getStatue(){
        return agg_rb.isChecked() ? Statue.AGG_SELECTED : un_agg_rb.isChecked() ? Statue.UN_AGG_SELECTED : Statue.UNSELECTED;
    }



    /**
     * Replaces any earlier callback; passing null silences all four listeners.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{

        void aggSelected(boolean isSelected);

        void unAggSelected(boolean isSelected);

        void clickType(int type);// 1:用户协议  2:隐私政策

    }

    public interface Statue{
        int UNSELECTED = 0;
        int AGG_SELECTED = 1;
        int UN_AGG_SELECTED = 2;
    }
}
