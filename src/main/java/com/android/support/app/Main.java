/*
 * Opens the camera in onResume and releases it in onPause, and runs the preview whenever both the
 * camera and the surface exist, in whichever order they arrive. A tap on the guide overlay starts
 * an autofocus, and focusTimer starts another one 500 ms later; the static methods at the end hand
 * the focus count, focus timer, countdown counter and label to other classes. The orientation
 * listener's degrees are rounded to quarter turns and set on the camera and in each shot's EXIF.
 * Each shot is saved, scanned into MediaStore, and then opened on the review screen with its
 * displayed width and height.
 */
package com.android.support.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elfie.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ads.internal.AutoFocusListener;
import ads.internal.CountdownTicker;
import ads.internal.GuidelineOverlayView;
import ads.internal.OrientationListener;
import ads.internal.PickerActivity;
import ads.internal.SettingsActivity;
import ads.internal.SaveActivity;

/**
 * The camera screen: a live preview with a guide overlay, tap to focus, a self-timer and the
 * shutter. Each shot is written as a JPEG with its EXIF orientation and a MediaStore row.
 */
public class Main extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        View.OnTouchListener, Camera.PictureCallback {

    private static final String TAG = "Main";
    /** Seconds the self-timer counts down. */
    static final int TIMER_SECONDS = 3;
    /** Focus rounds run before a focus counts as complete. */
    static final int MAX_FOCUS_ROUNDS = 3;

    /**
     * Null while paused or when opening failed; each use checks for null first.
     */
    private Camera camera;
    /**
     * Set only between surfaceCreated and surfaceDestroyed, so onResume starts the preview only
     * when the surface is already there.
     */
    private SurfaceHolder surfaceHolder;
    private GuidelineOverlayView overlay;
    private TextView countdownLabel;
    private OrientationListener orientationListener;
    private CountDownTimer focusTimer;
    /**
     * 0 when no focus is running; a tap sets it to 1, and other classes update it through
     * setFocusCount.
     */
    private int focusCount;
    private int focusX;
    private int focusY;
    /**
     * Seconds left on the self-timer; 0 means no countdown is running, and only then does the
     * timer button start one.
     */
    private int counter;
    /**
     * Always 0, 90, 180 or 270, as produced by roundOrientation.
     */
    private int rotation;
    /**
     * Blocks a second takePicture until onPictureTaken runs; onPause clears it in case that
     * callback never comes.
     */
    private boolean shooting;
    private File lastPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsActivity.loadSettings(this);
        setContentView(R.layout.camera_main);
        SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
        preview.getHolder().addCallback(this);
        overlay = new GuidelineOverlayView(this);
        overlay.setOnTouchListener(this);
        ((FrameLayout) findViewById(R.id.camera_frame)).addView(overlay, 1,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
        countdownLabel = (TextView) findViewById(R.id.txt_countdown);
        findViewById(R.id.btn_shutter).setOnClickListener(this);
        findViewById(R.id.btn_timer).setOnClickListener(this);
        findViewById(R.id.btn_gallery).setOnClickListener(this);
        findViewById(R.id.btn_settings).setOnClickListener(this);
        orientationListener = new OrientationListener(this, this);
        // Interval and length are both 500 ms, so the timer's useful work is the one onFinish that
        // starts another autofocus.
        focusTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // After the last round the count goes back to 0, so the next callback completes.
                if (focusCount >= MAX_FOCUS_ROUNDS) {
                    focusCount = 0;
                }
                if (camera != null) {
                    camera.autoFocus(new AutoFocusListener(Main.this));
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        try {
            // Throws when the camera cannot be opened; the screen then keeps working with camera
            // null, and each camera call is skipped.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera unavailable", e);
            return;
        }
        // A freshly opened camera has default parameters, so the current rotation is set again.
        applyRotation();
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
        // The pending focus round is dropped and the count reset, so nothing continues from the
        // last session.
        focusTimer.cancel();
        focusCount = 0;
        if (camera != null) {
            camera.stopPreview();
            // Releasing lets other apps open the camera; setting it to null makes later callbacks
            // skip it.
            camera.release();
            camera = null;
        }
        shooting = false;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // If the camera is not open yet, startPreview does nothing and onResume starts it later.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null) {
            // The camera stays open; only the preview stops, since its surface is going away.
            camera.stopPreview();
        }
    }

    private void startPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_shutter) {
            takePicture();
        } else if (id == R.id.btn_gallery) {
            startActivity(new Intent(this, PickerActivity.class));
        } else if (id == R.id.btn_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.btn_timer) {
            if (counter == 0) {
                // The ticker lowers the counter once per tick, and it ticks TIMER_SECONDS times.
                counter = TIMER_SECONDS;
                countdownLabel.setText("" + counter);
                // The ticker runs for counter seconds, here 3000 ms.
                new CountdownTicker(this, counter * 1000L).start();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift starts a focus; returning true for every event keeps the gesture's
        // later events, up to ACTION_UP, coming to this listener.
        if (event.getAction() != MotionEvent.ACTION_UP || camera == null) {
            return true;
        }
        focusX = (int) event.getX();
        focusY = (int) event.getY();
        // The tap point is kept in focusX and focusY so onFocusComplete marks the same spot.
        overlay.setFocus(1, focusX, focusY);
        // Cancelling the timer and any running focus restarts the count at round 1 for the new
        // point.
        focusTimer.cancel();
        camera.cancelAutoFocus();
        focusCount = 1;
        camera.autoFocus(new AutoFocusListener(this));
        return true;
    }

    private void takePicture() {
        if (camera == null || shooting) {
            return;
        }
        shooting = true;
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        camera.takePicture(null, null, this);
    }

    @Override
    public void onPictureTaken(byte[] data, Camera cam) {
        // Cleared first, so even a failed write lets the next shot through.
        shooting = false;
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // The name carries the time down to milliseconds, formatted with Locale.US so its digits
        // are always ASCII.
        File file = new File(folder, "IMG_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "could not write " + file, e);
            return;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // A failed EXIF write is only logged; the picture is kept without the tag.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation(rotation)));
            exif.saveAttributes();
        } catch (IOException e) {
            Log.e(TAG, "could not write EXIF of " + file, e);
        }
        // The media scanner gives the file its MediaStore row.
        MediaScannerConnection.scanFile(this, new String[] {file.getAbsolutePath()},
                new String[] {"image/jpeg"}, null);
        lastPicture = file;
        if (camera != null) {
            // The preview stops after a shot, so it is started again here.
            camera.startPreview();
        }
        // The review screen (SaveActivity) takes the shot from here. The loader turns the picture
        // by its EXIF, so a quarter turn swaps its sides.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        // With rotation 90, a 4000x3000 JPEG is passed as 3000 wide and 4000 high, matching the
        // turned picture.
        boolean turned = rotation % 180 != 0;
        startActivity(SaveActivity.newIntent(this, file.getAbsolutePath(),
                new File(getCacheDir(), file.getName()).getAbsolutePath(),
                turned ? bounds.outHeight : bounds.outWidth, turned ? bounds.outWidth : bounds.outHeight));
    }

    /** The file of the last shot, or null before the first. */
    public File getLastPicture() {
        return lastPicture;
    }

    /** Rounds an orientation in degrees to 0, 90, 180 or 270. */
    static int roundOrientation(int degrees) {
        // Adds 45 before dividing so each value goes to the nearest quarter turn: 44 gives 0, 46
        // gives 90, and 330 gives 360, which the modulo makes 0.
        return ((degrees + 45) / 90 * 90) % 360;
    }

    /**
     * Any value besides 90, 180 and 270, including 0, maps to ORIENTATION_NORMAL.
     */
    static int exifOrientation(int degrees) {
        switch (degrees) {
            case 90:
                return ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    private void applyRotation() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Set on the camera's parameters so the next shot uses the current rotation.
        parameters.setRotation(rotation);
        camera.setParameters(parameters);
    }

    /**
     * These static methods take the screen as an argument and give other classes its focus and
     * countdown state.
     */
    public static int getFocusCount(Main main) {
        return main.focusCount;
    }

    public static void setFocusCount(Main main, int count) {
        main.focusCount = count;
    }

    public static CountDownTimer getFocusTimer(Main main) {
        return main.focusTimer;
    }

    public static void onFocusComplete(Main main) {
        // Marks the overlay at the last tap's point once the focus completes.
        main.overlay.setFocus(2, main.focusX, main.focusY);
    }

    public static int getCounter(Main main) {
        return main.counter;
    }

    public static void setCounter(Main main, int count) {
        main.counter = count;
    }

    public static TextView getLabel(Main main) {
        return main.countdownLabel;
    }

    public static void onCountdownEnd(Main main) {
        // Goes through takePicture, so the null-camera and shooting checks still apply when the
        // countdown ends.
        main.takePicture();
    }

    public static void handleOrientationChange(Main main, int degrees) {
        // An unknown orientation keeps the last rotation.
        if (degrees == OrientationListener.ORIENTATION_UNKNOWN) {
            return;
        }
        int rounded = roundOrientation(degrees);
        // Parameters are set only on a change of quarter turn, not on every sensor event.
        if (rounded != main.rotation) {
            main.rotation = rounded;
            main.applyRotation();
        }
    }
}
