/*
 * Loads a picture from a file path and shows it scaled to fit in CropView, under a frame of fixed
 * width-to-height ratio that the user can move and resize. On confirm it writes the framed part of
 * the full-size picture to a JPEG in the cache directory. The frame is kept in the picture's own
 * pixels, so touch moves are divided by the display scale and the crop needs no conversion.
 * initView hands the bitmap and ratio() to CropView.setImage, which must run before the view takes
 * touches or draws; confirm reads the frame back and returns the file's path.
 */
package com.zc.yunchuangya;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at extra "PHOTO_PATH" to a 2:1 frame (the shop banner, the ID photos) that the
 * user moves with a finger and sizes with two; answers RESULT_OK with the cropped JPEG's path
 * under "path". A missing or unreadable picture answers RESULT_CANCELED after a toast.
 */
public class ImageCropActivity extends BaseActivity {

    private Bitmap bitmap;
    private CropView crop_view;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_crop;
    }

    @Override
    public void initPresenter() {
    }

    /** Width over height of the frame. */
    protected float ratio() {
        // Subclasses override this to change the frame's shape; it is read once, in initView.
        return 2f;
    }

    @Override
    public void initView() {
        crop_view = (CropView) findViewById(R.id.crop_view);
        bitmap = load(getIntent().getStringExtra("PHOTO_PATH"));
        if (bitmap == null) {
            ToastUtils.showShortToast(this, "图片选择失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        crop_view.setImage(bitmap, ratio());
    }

    private static Bitmap load(String path) {
        // An empty path, a missing file or a directory gives null, as does a file BitmapFactory
        // cannot decode, and initView treats all of these alike.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public void confirm(View view) {
        Rect frame = crop_view.frame();
        // The frame is already in picture pixels and clamped to the picture's bounds, so it cuts
        // straight from the full-size bitmap.
        Bitmap out = Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            ToastUtils.showShortToast(this, "图片保存失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    public void back(View view) {
        onBackPressed();
    }

    /** The picture fitted in the view, with the crop frame over it. */
    public static class CropView extends View {
        private final Paint shade = new Paint();
        private final Paint line = new Paint();
        private final ScaleGestureDetector scaler;
        private Bitmap image;
        private float ratio;
        /** The frame in the picture's pixels. */
        private final RectF frame = new RectF();
        private float lastX, lastY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            shade.setColor(0x99000000);
            line.setColor(Color.WHITE);
            line.setStyle(Paint.Style.STROKE);
            line.setStrokeWidth(3);
            scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    resize(detector.getScaleFactor());
                    return true;
                }
            });
        }

        /** Shows the picture with the largest frame of this ratio, centred. */
        void setImage(Bitmap image, float ratio) {
            this.image = image;
            this.ratio = ratio;
            // Example with ratio 2: a 1000x800 picture gives w = min(1000, 1600) = 1000 and h =
            // 500, so the frame is (0,150)-(1000,650); a 600x1000 picture gives w = 600 and h =
            // 300, so the frame is (0,350)-(600,650).
            float w = Math.min(image.getWidth(), image.getHeight() * ratio);
            float h = w / ratio;
            frame.set((image.getWidth() - w) / 2, (image.getHeight() - h) / 2, (image.getWidth() + w) / 2, (image.getHeight() + h) / 2);
            invalidate();
        }

        Rect frame() {
            Rect r = new Rect();
            frame.round(r);
            // Rounding can push an edge one pixel past the picture, which would make
            // Bitmap.createBitmap throw; the intersect trims it back.
            r.intersect(0, 0, image.getWidth(), image.getHeight());
            return r;
        }

        private float scale() {
            // This is the fit factor from picture pixels to view pixels: a 2000x1000 picture in a
            // 1080x1500 view gives min(0.54, 1.5) = 0.54.
            return Math.min((float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight());
        }

        private void resize(float factor) {
            float maxW = Math.min(image.getWidth(), image.getHeight() * ratio);
            // The width is held between a fifth of the largest frame and the largest frame: with
            // maxW 1000 and a width of 400, a factor of 1.5 gives 600, and a factor of 0.1 gives
            // 40, which is raised to 200.
            float w = Math.max(maxW / 5, Math.min(maxW, frame.width() * factor));
            float cx = frame.centerX(), cy = frame.centerY();
            frame.set(cx - w / 2, cy - w / ratio / 2, cx + w / 2, cy + w / ratio / 2);
            // Growing about the centre can push an edge outside the picture; move(0, 0) shifts the
            // frame back in, so a left edge at -30 gives dx = 30.
            move(0, 0);
        }

        /** Moves the frame, keeping it inside the picture. */
        private void move(float dx, float dy) {
            dx = Math.max(-frame.left, Math.min(image.getWidth() - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(image.getHeight() - frame.bottom, dy));
            frame.offset(dx, dy);
            invalidate();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (image == null) {
                return false;
            }
            scaler.onTouchEvent(event);
            // The frame moves only with one finger and no pinch under way, so a pinch does not
            // also drag it.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaler.isInProgress()) {
                move((event.getX() - lastX) / scale(), (event.getY() - lastY) / scale());
            }
            // The position is recorded on every event, including the first touch, so each move is
            // measured from the previous position.
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (image == null || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            float s = scale();
            float left = (getWidth() - image.getWidth() * s) / 2;
            float top = (getHeight() - image.getHeight() * s) / 2;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(s, s);
            canvas.drawBitmap(image, 0, 0, null);
            canvas.restore();
            // The frame is mapped from picture pixels to view pixels with the same scale and
            // offset as the picture; the four shade rectangles then cover the areas above, below,
            // left and right of it without overlapping.
            RectF f = new RectF(left + frame.left * s, top + frame.top * s, left + frame.right * s, top + frame.bottom * s);
            canvas.drawRect(0, 0, getWidth(), f.top, shade);
            canvas.drawRect(0, f.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, f.top, f.left, f.bottom, shade);
            canvas.drawRect(f.right, f.top, getWidth(), f.bottom, shade);
            canvas.drawRect(f, line);
        }
    }
}
