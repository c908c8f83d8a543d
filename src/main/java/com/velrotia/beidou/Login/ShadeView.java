/*
 * Draws the TextView's text with a horizontal gray-to-black linear gradient shader and slides that
 * gradient across the text by redrawing itself every 300 ms. onSizeChanged builds the gradient and
 * matrix from the measured width, and onDraw advances the translation field and schedules the next
 * frame.
 */
package com.velrotia.beidou.Login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShadeView extends TextView {
    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 线性渐变
     */
    private LinearGradient gradient;

    /**
     * 变换矩阵，用来控制变化的位置
     */
    private Matrix matrix;

    /**
     * 当前移动位置
     */
    private int mTranslate;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change because the gradient's end point is the measured width;
        // mTranslate is not reset here, so the sweep continues from its previous offset.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //获取view画笔
        Paint paint = getPaint();
        //抗锯齿
        paint.setAntiAlias(true);
        //防抖动
        paint.setDither(true);
        //设置字体大小
        paint.setTextSize(getTextSize());
        //设置水平线性渐变，从左到右，由灰色过渡到黑色
        gradient = new LinearGradient(0, 0,getMeasuredWidth(), 0,
                Color.GRAY, Color.BLACK,Shader.TileMode.REPEAT);
        //设置渐变
        paint.setShader(gradient);
        //这里面用矩阵做，也可以不用
        matrix = new Matrix();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // matrix stays null until the first onSizeChanged, so no shifting or redraw loop starts
        // before the view is laid out.
        if (matrix != null) {

            //每次此控件 textview 的矩阵宽度除以10 来移动，可以按照自己的需求来写，都是根据这个宽度来决定渐变的
            int delta = getMeasuredWidth() / 10;
            //移动位置累加
            mTranslate += delta;

            //如果移动位置大于两倍measuredWidth，从新来
            if (mTranslate > 2 * getMeasuredWidth())
            {
                // With width 200, delta is 20 and the offset runs 20, 40, … 420; 420 exceeds 400,
                // so it jumps back to -200.
                mTranslate = -getMeasuredWidth();
            }
            //根据mTranslate 值来移动
            //矩阵移动
            matrix.setTranslate(mTranslate, 0);
            //线性渐变设置矩阵
            gradient.setLocalMatrix(matrix);
            //延迟刷新此控件
            postInvalidateDelayed( 300);
        }
    }
}
