/*
 * Shows one picture in an ImageView through a single Matrix that the gesture detector changes via
 * the FloatPointSink callbacks: drags translate it, flings feed an OverScroller whose offsets are
 * applied frame by frame, and pinches scale it between the fitted scale and MAX_ZOOM times that.
 * After each change applyMatrix pulls the picture back so it is centred or fills the view edge to
 * edge. Each change of the view's size refits and recentres the picture, dropping any zoom or pan.
 * Delete records the path and opens a dialog, and back, by button or key, reopens the folder with
 * the album extras it was given.
 */
package ads.internal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;
import android.widget.TextView;
import android.widget.Toast;

import com.elfie.camera.R;

import java.io.File;

/**
 * One picture of a folder, opened from DetailActivity: pinch zooms, a drag pans, a fling glides,
 * and delete asks before it removes the file. Leaving reopens the folder.
 */
public class ImageViewerActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, FloatPointSink {

    /** Longest side a picture is decoded at. */
    private static final int MAX_SIDE = 2048;
    /** Largest zoom, relative to the fitted picture. */
    private static final float MAX_ZOOM = 4f;

    /** The file the delete dialog's confirm button removes. */
    String pendingDeletePath;

    private String filePath;
    private int albumId;
    private int albumIndex;
    private ImageView picture;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private float fitScale;
    private TouchHandler gestures;
    private OverScroller scroller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_viewer);
        Intent intent = getIntent();
        filePath = intent.getStringExtra(DetailActivity.keyFilePath());
        // A missing album extra reads as -2, and goBack hands that value straight back to the
        // folder screen.
        albumId = intent.getIntExtra(DetailActivity.keyAlbumId(), -2);
        albumIndex = intent.getIntExtra(DetailActivity.keyAlbumIndex(), -2);

        picture = (ImageView) findViewById(R.id.iv_picture);
        // A file that cannot be decoded gives null, so the placeholder is shown centred and
        // onTouch ignores every touch.
        bitmap = decode(filePath);
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        } else {
            picture.setScaleType(ImageView.ScaleType.CENTER);
            picture.setImageResource(R.drawable.crashed_file);
        }
        // Refits only when the width or height really changed, so a relayout at the same size
        // keeps the user's zoom and pan; the first layout from 0 to the real size counts as a
        // change.
        picture.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (r - l != or - ol || b - t != ob - ot) {
                fitToView();
            }
        });
        gestures = new ScaleGestureDetectorImpl(this);
        // The detector reports drags, flings and pinches back into this activity's setPosition,
        // setBounds and setPosition3D.
        gestures.setTouchData(this);
        scroller = new OverScroller(this);
        picture.setOnTouchListener(this);
        findViewById(R.id.img_edit_back).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
    }

    /**
     * Decodes in two passes: the first reads only the size, then inSampleSize doubles until the
     * longest side fits MAX_SIDE. A 5000x3000 file gives 5000, 2500, then 1250 at sample 4, so it
     * is decoded at about 1250x750.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void fitToView() {
        // Nothing to fit before layout (width 0) or without a bitmap; the layout listener calls
        // again once the view has a size.
        if (bitmap == null || picture.getWidth() == 0) {
            return;
        }
        // CENTER scales uniformly to fit and centres: a 1000x500 bitmap in a 500x500 view gets
        // scale 0.5 and is moved down 125 to sit in the middle.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, picture.getWidth(), picture.getHeight()), Matrix.ScaleToFit.CENTER);
        // fitScale is the lowest zoom a pinch can reach.
        fitScale = scale();
        picture.setImageMatrix(matrix);
    }

    private float scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X is the zoom because the matrix only ever gets uniform scales and translations,
        // never a rotation.
        return values[Matrix.MSCALE_X];
    }

    /** Keeps the picture on screen: centred along an axis where it is smaller, edge to edge else. */
    private void applyMatrix() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bitmap's bounds mapped through the matrix give the picture's rectangle on screen,
        // which offset then corrects per axis.
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, picture.getWidth()),
                offset(rect.top, rect.bottom, picture.getHeight()));
        picture.setImageMatrix(matrix);
    }

    /**
     * Returns the shift for one axis. With size 500: a span 50..350 fits, so it moves by 200/2-50
     * = 50 to 100..400; a span 20..720 leaves a gap at the start, so -20; a span -300..400 leaves
     * a gap at the end, so 100; a span -100..600 covers the view, so 0.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a running fling, so the finger takes over and the fling's runnable
            // stops reposting itself.
            scroller.forceFinished(true);
        }
        return gestures.onTouchEvent(event);
    }

    /** A drag by (dx, dy). */
    @Override
    public void setPosition(float dx, float dy) {
        // Drags are ignored while a pinch is in progress, so the pinch alone moves the picture.
        if (gestures.isTouchEnabled()) {
            return;
        }
        matrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** A fling that ended at (x, y); the velocities come with their signs flipped. */
    @Override
    public void setBounds(float x, float y, float velocityX, float velocityY) {
        // The fling starts at 0,0 with no bounds; only the change in position between frames is
        // used, and applyMatrix keeps the picture in place.
        scroller.fling(0, 0, (int) velocityX, (int) velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        picture.postOnAnimation(new Runnable() {
            // These start at 0, the fling's start point, so the first frame moves by the whole
            // distance covered so far.
            private int lastX;
            private int lastY;

            @Override
            public void run() {
                if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                    return;
                }
                // Subtracting the new position from the last undoes the flipped velocity signs, so
                // the picture glides the way the finger moved.
                matrix.postTranslate(lastX - scroller.getCurrX(), lastY - scroller.getCurrY());
                lastX = scroller.getCurrX();
                lastY = scroller.getCurrY();
                applyMatrix();
                picture.postOnAnimation(this);
            }
        });
    }

    /** A pinch by a factor around (focusX, focusY). */
    @Override
    public void setPosition3D(float factor, float focusX, float focusY) {
        // Clamps the zoom, then turns it back into a factor: with fitScale 0.5, scale 1.8 and
        // factor 1.5, the target 2.7 is cut to 2.0 and the factor becomes 2.0/1.8, about 1.11.
        // Scaling around the focus keeps that point still.
        float target = Math.max(fitScale, Math.min(fitScale * MAX_ZOOM, scale() * factor));
        factor = target / scale();
        matrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_edit_back:
                goBack();
                break;
            case R.id.btn_delete:
                // Recorded before the dialog opens so its confirm button knows which file is
                // meant.
                pendingDeletePath = filePath;
                // Not cancelable, so only the confirm or cancel button closes it.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.msg_delete_picture)
                        .setCancelable(false)
                        .setPositiveButton(R.string.msg_confirm, new DeleteFileListener(this))
                        .setNegativeButton(R.string.msg_cancel, new EmptyDialogListener(this))
                        .create().show();
                break;
        }
    }

    /** The same toast as DetailActivity's. */
    public final void showToast(String message) {
        View layout = getLayoutInflater().inflate(R.layout.tb, null);
        ((TextView) layout.findViewById(R.id.textView1)).setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Reopens the picture's folder, which finished when it opened this screen, and closes. */
    void goBack() {
        // The parent path gets a trailing separator, and the album id and index go back unchanged.
        startActivity(DetailActivity.folderIntent(this,
                new File(filePath).getParent() + File.separator, albumId, albumIndex));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up, reopening the folder instead of just closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
