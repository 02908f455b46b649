/*
 * A horizontal hue slider: the handle is kept inside the view by padding plus half its own size,
 * and its x position is turned into a fully saturated colour in six linear segments; y only moves
 * the handle. The colour is stored in the static selectedColor, and LedCarTopActivity.handler is
 * sent message 1, at most once per 100 ms while dragging and always on release. Every measure pass
 * puts the handle back at the centre.
 */
package com.priridex.bleled.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priridex.bleled.LedCarTopActivity;
import com.priridex.bleled.R;

import java.util.Date;

public class TopColorPickerView extends View {

    // 当前选中的颜色
    public static int selectedColor = Color.WHITE;

    private int measuredWidth; // 控件宽

    private int viewWidth, viewHeight; // 控件宽(和measrueWidth一样哦)，控件高

    private float selectX = 0; // 选中点的位置x

    private float selectY = 0;// 选中点的位置y

    /**
     * Gap kept between the handle image and the edge of the view.
     */
    private int padding = 5; // 内间距

    private Bitmap selectBitmap = null; // 选择点的图片

    private Bitmap sliderBitmap = null; // 颜色条图片

    private Paint paint;

    private Context context;

    public TopColorPickerView(Context context) {
        this(context, null);
    }

    public TopColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadBitmaps();
    }

    /**
     * 加载bitmap文件
     */
    private void loadBitmaps() {
        sliderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_slider);
        selectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_select);
    }

    /**
     * 限制选中点的位置
     *
     * @param x 超过左右边时的位置
     * @param y 超过上下边时的位置
     */
    private void clampSelectPosition(float x, float y) {
        // 限制上下左右
        if (x < selectBitmap.getWidth() / 2 + padding) {
            // Example: for a view 400 by 150 with a 40 by 40 handle and padding 5, x stays within
            // 25 to 375 and y within 25 to 125.
            x = selectBitmap.getWidth() / 2 + padding;
        } else if (x > viewWidth - selectBitmap.getWidth() / 2 - padding) {
            x = viewWidth - selectBitmap.getWidth() / 2 - padding;
        }
        if (y < selectBitmap.getHeight() / 2 + padding) {
            y = selectBitmap.getHeight() / 2 + padding;
        } else if (y > viewHeight - selectBitmap.getHeight() / 2 - padding) {
            y = viewHeight - selectBitmap.getHeight() / 2 - padding;
        }
        selectX = x;
        selectY = y;
    }

    /**
     * 根据坐标点选择颜色
     *
     * @param x x坐标
     * @param y y坐标
     * @return 返回颜色
     */
    private int colorAt(float x, float y) {
        // x坐标占总宽的位置
        double position = ((x - selectBitmap.getWidth() / 2 - padding) / (viewWidth - selectBitmap.getWidth()));
        // The channels default to red 0, green 0 and blue 1, and each branch sets only what
        // changes, so colours run magenta, red, yellow, green, cyan, blue and back toward magenta;
        // position 0 gives 0xFF00FF and 0.5 gives 0x00FF00.
        double red = 0;
        double green = 0;
        double blue = 1;
        // 按位置分六段计算RGB
        // For hue values 0 <= position < 1/6
        if (position < 1. / 6.) {
            red = 1;
            blue = 1 - position * 6;
        }
        // For hue values 1/6 <= position < 1/3
        else if (position < 1. / 3.) {
            red = 1;
            green = position * 6 - 1;
            blue = 0;
        }
        // For hue values 1/3 <= position < 1/2
        else if (position < 1. / 2.) {
            green = 1;
            red = 3 - position * 6;
            blue = 0;
        }
        // For hue values 1/2 <= position < 2/3
        else if (position < 2. / 3.) {
            green = 1;
            blue = position * 6 - 3;
        }
        // For hue values 2/3 <= position < 5/6
        else if (position < 5. / 6.) {
            red = 0;
            green = 5 - position * 6;
        }
        // For hue values 5/6 <= position
        else {
            green = 0;
            red = position * 6 - 5;
        }
        // Only the low 24 bits are set, so the alpha byte of the returned int is 0.
        return ((int) (255 * red) << 16) | ((int) (255 * green) << 8) | ((int) (255 * blue) << 0);
    }

    /**
     * Detaching releases the bitmaps, so attaching again loads them anew.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both bitmaps are nulled together on detach, so testing selectBitmap alone tells whether
        // both need reloading.
        if (selectBitmap == null) {
            loadBitmaps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sliderBitmap != null && !sliderBitmap.isRecycled()) {
            sliderBitmap.recycle();
            sliderBitmap = null;
        }
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制渐变色条
        try {
            // The slider image is inset by half the handle's size so the handle can sit over its
            // ends; drawing errors are only logged.
            canvas.drawBitmap(sliderBitmap, null, new Rect(selectBitmap.getWidth() / 2, selectBitmap.getHeight() / 2,
                    viewWidth - selectBitmap.getWidth() / 2, viewHeight - selectBitmap.getHeight() / 2), paint);
        } catch (Exception e) {
            Log.e("onDraw", "onDraw bitmapTemp");
        }

        // 绘制滑动图标
        try {
            canvas.drawBitmap(selectBitmap, selectX - selectBitmap.getWidth() / 2, selectY - selectBitmap.getHeight() / 2, paint);
        } catch (Exception e) {
            Log.e("onDraw", "onDraw mLeftBitmap");
        }
    }

    @Override
    // 先测量onMeasure，再绘制onDraw
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthMeasureSS = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSS = MeasureSpec.getSize(heightMeasureSpec);

        // 规定模式
        if (widthMode == MeasureSpec.EXACTLY) {
            // Without an exact width, viewWidth keeps its previous value, which is 0 on the first
            // pass.
            viewWidth = widthMeasureSS;
        }

        // 如果高度指定了
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightMeasureSS;
        } else {
            // Height defaults to 150/400 of the width, so a view 400 wide is 150 high.
            viewHeight = viewWidth * 150 / 400;
        }

        // After measuring, the handle is moved to the centre, so each layout pass resets any
        // position the user chose.
        setMeasuredDimension(measuredWidth = viewWidth, viewHeight);

        // 选中点放到控件中心
        clampSelectPosition(viewWidth / 2, viewHeight / 2);
    }

    @Override
    // 触摸事件
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // 坐标限定检测
                clampSelectPosition(eventX, eventY);
                // The handle is redrawn on every event, while colour dispatch below is throttled.
                new Thread(new TopColorPickerMoveRedraw(this)).start();

                // 重绘制
                Date date = new Date();
                // 节流，间隔大于100ms才取色
                if (date.getTime() - lastUpdate > 100) {
                    lastUpdate = date.getTime();

                    // 派发消息
                    selectedColor = colorAt(selectX, selectY);
                    LedCarTopActivity.handler.sendEmptyMessage(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release clamps the final coordinate and always dispatches, so the last position
                // wins even if the throttle skipped it.
                clampSelectPosition(eventX, eventY); // 限制坐标移动到有效区域

                // 选择颜色
                selectedColor = colorAt(selectX, selectY);

                // 派发消息
                LedCarTopActivity.handler.sendEmptyMessage(1);

                // 抬起时重绘
                new Thread(new TopColorPickerReleaseRedraw(this)).start();

            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Epoch milliseconds of the last dispatched colour; starting at 0 lets the first touch
     * through.
     */
    private long lastUpdate = 0;
}
