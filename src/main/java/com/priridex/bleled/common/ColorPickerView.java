/*
 * A circular colour-ring picker: a touch is pulled onto the ring, its angle becomes the hue and
 * its squared distance from the centre the saturation, at full value. The colour is stored in the
 * static selectedColor, and BleDeviceConnectActivity.uiHandler is sent message 1 to read it, at
 * most once per 100 ms while dragging and always on release. The geometry comes from the bitmaps:
 * center is half the ring image's width and radius is half the handle's width, so the usable ring
 * radius is center minus radius. Each redraw is requested by a short thread that calls
 * postInvalidate.
 */
package com.priridex.bleled.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.priridex.bleled.BleDeviceConnectActivity;
import com.priridex.bleled.R;

import java.util.Date;

public class ColorPickerView extends View {

    // 当前选中的颜色
    public static int selectedColor = Color.WHITE;

    private int measuredWidth; // 控件宽

    private int viewWidth, viewHeight; // 控件宽(和measrueWidth一样哦)，控件高

    private PointF selectPoint; // 选中点的位置

    private Bitmap selectBitmap = null; // 选择点的图片，从资源加载的

    private Bitmap colorBitmap = null; // 彩环图片，从资源加载的

    private Paint paint;

    /**
     * Ring bitmap size, which onMeasure falls back to when it is given no exact size.
     */
    int bitmapWidth, bitmapHeight;

    private float radius; // 选择点的宽度的一半

    private float center; // 彩环的宽度的一半

    private Context context;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initBitmaps();
    }

    private void initBitmaps() {
        colorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_image);
        paint = new Paint();
        selectBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.color_select);
        // The integer division happens before the float conversion, so a handle 41 pixels wide
        // gives a radius of 20.
        radius = selectBitmap.getWidth() / 2;
        center = colorBitmap.getWidth() / 2;
        selectPoint = new PointF(center, center);
        bitmapWidth = colorBitmap.getWidth();
        bitmapHeight = colorBitmap.getHeight();
    }

    private void startRedraw() {
        new Thread(new ColorPickerInitRedraw(this)).start();
    }

    /**
     * 限制选中点的位置
     *
     * @param x 超过左右边时的位置
     * @param y 超过上下边时的位置
     */
    private void clampSelectPoint(float x, float y) {
        // 左右边
        if (x < radius) {
            // First the point is boxed into the square from radius to 2*center - radius, which
            // also keeps the square roots below from going negative.
            selectPoint.x = radius;
        } else {
            if (x > center * 2 - radius) {
                selectPoint.x = center * 2 - radius;
            } else {
                selectPoint.x = x;
            }
        }

        // 上下边
        if (y < radius) {
            selectPoint.y = radius;
        } else {
            if (y > center * 2 - radius)
                selectPoint.y = center * 2 - radius;
            else
                selectPoint.y = y;
        }

        // 平面距离算法
        float dx = selectPoint.x;
        // Example with center 100 and radius 10: a touch at (20, 20) stays inside the square, but
        // its squared distance 12800 exceeds 8100, so x stays 20 and y becomes 100 - sqrt(8100 -
        // 6400), about 58.8, on the upper half.
        float dy = selectPoint.y;

        // 圆环外，把点拉回到圆上
        if (Math.pow(dx - center, 2) + Math.pow(dy - center, 2) > Math.pow(center - radius, 2)) {
            // 左边
            if (dx < center) {
                // x is kept, and y is solved from the circle equation on the same side of the
                // centre as the touch.
                selectPoint.x = dx;
                if (dy < center) {
                    selectPoint.y = center - (float) Math.sqrt(Math.pow(center - radius, 2) - Math.pow(center - dx, 2));// 上方
                } else {
                    selectPoint.y = center + (float) Math.sqrt(Math.pow(center - radius, 2) - Math.pow(center - dx, 2));// 下方
                }
            } else {
                selectPoint.x = dx;
                if (dy < center) {
                    selectPoint.y = center - (float) Math.sqrt(Math.pow(center - radius, 2) - Math.pow(dx - center, 2)); // 上方
                } else {
                    selectPoint.y = center + (float) Math.sqrt(Math.pow(center - radius, 2) - Math.pow(dx - center, 2)); // 下方
                }
            }
        }
    }

    /**
     * 根据坐标点选择颜色
     *
     * @param x x坐标
     * @param y y坐标
     * @return 返回颜色
     */
    private int colorAt(float x, float y) {
        float[] hsv = new float[3];
        // 彩环有效半径的平方
        double dis = Math.pow(center - radius, 2);

        // 到圆心距离的平方
        double sqrt = Math.pow(x - center, 2) + Math.pow(y - center, 2);

        // 以圆心为原点，y轴向上
        x = x - center;
        // Flipping y makes angles run counter-clockwise from the right, because on screen the y
        // axis points down.
        y = center - y;

        // 到圆心的距离
        double r = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

        // x大于0，y大于等于0，第一象限
        if (x > 0 && y >= 0) {
            // 正弦=对边/斜边，asin返回弧度，转成角度
            hsv[0] = (float) Math.toDegrees(Math.asin(y / r));
        }
        // x大于0，y小于0，第四象限
        else if (x > 0 && y < 0) {
            // Adding 2*PI keeps the hue between 0 and 360: y = -45 with r = 90 gives asin -30
            // degrees, and so a hue of 330.
            hsv[0] = (float) Math.toDegrees(2 * Math.PI + Math.asin(y / r));
        }
        // 否则是第二与第三象限
        else {
            // Covers x <= 0: at (100, 10) with center 100, x is 0 and y is 90, giving 180 - 90 =
            // 90 degrees.
            hsv[0] = (float) Math.toDegrees(Math.PI - Math.asin(y / r));
        }
        // Saturation is the squared distance over the squared ring radius, so halfway out gives
        // 0.25, not 0.5, and the ring's edge gives 1.
        hsv[1] = (float) (sqrt / dis);
        hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }

    /**
     * Detaching releases the bitmaps, so attaching again loads them anew, with the handle back at
     * the centre.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (colorBitmap == null) {
            initBitmaps();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The bitmaps are recycled and nulled while detached, and the null colorBitmap is what
        // makes onAttachedToWindow reload both.
        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }
        if (colorBitmap != null && !colorBitmap.isRecycled()) {
            colorBitmap.recycle();
            colorBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制彩环
        try {
            // The ring is scaled into the view, inset by the handle's half-width on each side; a
            // failure to draw it is only logged.
            canvas.drawBitmap(colorBitmap, null, new Rect((int) radius, (int) radius, (measuredWidth - (int) radius), viewHeight - (int) radius), paint);
        } catch (Exception e) {
            Log.e("onDraw", "onDraw bitmapTemp");
        }

        // 绘制滑动图标
        try {
            canvas.drawBitmap(selectBitmap, selectPoint.x - radius, selectPoint.y - radius, paint);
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
        int width, height;
        // 规定模式
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthMeasureSS;
        } else {
            // Without an exact width spec, both dimensions fall back to bitmapHeight, whatever
            // AT_MOST limit was given.
            width = bitmapHeight;
        }

        // 如果高度指定了
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightMeasureSS;
        } else {
            height = bitmapHeight;
        }
        setMeasuredDimension(measuredWidth = viewWidth = width, viewHeight = height);
    }

    @Override
    // 触摸事件
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                clampSelectPoint(eventX, eventY);
                // The handle moves on every event, while the colour work below is throttled.
                new Thread(new ColorPickerMoveRedraw(this)).start();
                // 重绘制
                Date date = new Date();
                // 节流
                if (date.getTime() - lastUpdate > 100) {
                    // During a drag, colour changes reach the handler at most once per 100 ms of
                    // wall-clock time.
                    lastUpdate = date.getTime();
                    selectedColor = colorAt(selectPoint.x, selectPoint.y);
                    BleDeviceConnectActivity.uiHandler.sendEmptyMessage(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release always dispatches the colour at the last clamped point, so a move that
                // the throttle skipped is still delivered; the up coordinate itself is not used.
                selectedColor = colorAt(selectPoint.x, selectPoint.y);
                BleDeviceConnectActivity.uiHandler.sendEmptyMessage(1);
                new Thread(new ColorPickerReleaseRedraw(this)).start();
            case MotionEvent.ACTION_CANCEL:
            default:
                break;
        }
        return true;
    }

    /**
     * Epoch milliseconds of the last dispatched colour; starting at 0 lets the first touch
     * through.
     */
    private long lastUpdate = 0;

    /**
     * 按索引把选中点移到彩环上的预设位置
     */
    public void setPoint(int index) {
        // With center 100 and radius 10, the presets sit on the ring at these hues: 0 at 0
        // degrees, 4 at 30, 3 at 60, 1 at 120, 5 at 180, 2 at 240 and 6 at 300. Any other index
        // keeps the current point. Only the handle moves: selectedColor and the handler are left
        // unchanged.
        switch (index) {
            case 0:
                this.selectPoint = new PointF(center * 2 - radius, center);
                break;
            case 1:
                this.selectPoint = new PointF(center * 1 / 2 + radius / 2, center - (float) Math.sqrt(3) * (center - radius) / 2);
                break;
            case 2:
                this.selectPoint = new PointF(center * 1 / 2 + radius / 2, center + (float) Math.sqrt(3) * (center - radius) / 2);
                break;
            case 3:
                this.selectPoint = new PointF(center * 3 / 2 - radius / 2, center - (float) Math.sqrt(3) * (center - radius) / 2);
                break;
            case 4:
                this.selectPoint = new PointF(center + (float) Math.sqrt(3) * (center - radius) / 2, center * 1 / 2 + radius / 2);
                break;
            case 5:
                this.selectPoint = new PointF(radius, center);
                break;
            case 6:
                this.selectPoint = new PointF(center * 3 / 2 - radius / 2, center + (float) Math.sqrt(3) * (center - radius) / 2);
                break;

        }
        startRedraw();
    }
}
