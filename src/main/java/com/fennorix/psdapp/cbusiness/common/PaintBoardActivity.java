/*
 * A finger-drawing screen built entirely in code, with a bar of three buttons above a white board.
 * Touches add to one Path kept by the board. 清除 resets that path, and 完成 renders the board into a
 * bitmap, writes it as a PNG, registers the file with AddImageUtils and returns it to the caller.
 * A failed save keeps the screen and the drawing so the user can try again.
 */
package com.fennorix.psdapp.cbusiness.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画板: the user draws with a finger. 完成 saves the drawing as a PNG and returns RESULT_OK with
 * its path as the only entry of the String[] extra "images"; 取消 returns RESULT_CANCELED.
 */
public class PaintBoardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The only place strokes live; nothing is saved until 完成 is pressed.
     */
    private PaintView paintView;
    private Button cancelButton;
    private Button clearButton;
    private Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No XML layout: the root stacks the button bar over the board.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        cancelButton = addButton(bar, "取消");
        clearButton = addButton(bar, "清除");
        doneButton = addButton(bar, "完成");
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        paintView = new PaintView(this);
        // Height 0 with weight 1 gives the board all the height the bar leaves.
        root.addView(paintView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private Button addButton(LinearLayout bar, String text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        // Width 0 with weight 1 splits the bar's width equally among the three buttons.
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, so they are told apart by identity.
        if (v == cancelButton) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v == clearButton) {
            paintView.clear();
        } else if (v == doneButton) {
            String path = AddImageUtils.newPngPath();
            if (saveDrawing(path)) {
                // Registered only after a successful save, so a failed save leaves nothing
                // registered.
                AddImageUtils.addTempImage(path);
                Intent data = new Intent();
                // Wrapped in a one-element array, so a caller reading "images" as String[] gets
                // exactly this path.
                data.putExtra("images", new String[]{path});
                setResult(RESULT_OK, data);
                finish();
            } else {
                showToast("保存画板失败");
            }
        }
    }

    /**
     * Returns compress's result, or false on IOException. A missing directory makes
     * FileOutputStream throw FileNotFoundException, which lands in the catch.
     */
    private boolean saveDrawing(String path) {
        File file = new File(path);
        // The path must have a parent directory, or getParentFile() returns null here; the result
        // of mkdirs is not checked.
        file.getParentFile().mkdirs();
        // createBitmap throws for a zero width or height, which the view has before layout, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, paintView.getWidth()), Math.max(1, paintView.getHeight()), Bitmap.Config.ARGB_8888);
        // draw() also paints the white background, so the PNG is opaque white where nothing was
        // drawn.
        paintView.draw(new Canvas(bitmap));
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Frees the pixels whether or not the save worked; the bitmap is not used after this
            // method.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** White board that keeps every stroke drawn on it as one path. */
    private static class PaintView extends View {
        /**
         * Holds every stroke since the last clear; each touch-down starts a new contour in the
         * same path.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PaintView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            // 6dp in pixels, e.g. density 2 gives a 12px line.
            paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new contour, so this stroke is not joined to the end of the
                    // previous one.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only move points are added, as straight segments; ACTION_UP adds nothing,
                    // and secondary-pointer actions fall to default.
                    path.lineTo(event.getX(), event.getY());
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps getting MOVE events after DOWN.
            return true;
        }
    }
}
