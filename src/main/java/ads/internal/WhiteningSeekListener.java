/*
 * Feeds seek bar moves into EditActivity. Each change logs the value, stores it in the activity's
 * progress field, then calls applyFilter. applyFilter reads that field, so the write must come
 * first. fromUser is ignored, so changes made from code also rebuild the filter.
 */
package ads.internal;

import android.util.Log;
import android.widget.SeekBar;

final class WhiteningSeekListener implements SeekBar.OnSeekBarChangeListener {

    // Encoded string data read by decodeString
    private static final byte[] KEY_BYTES = {47, -98, 95, -96, 27, 35, 31, 16, 37, 31, -37, 29, 18, 5};

    private EditActivity activity;

    WhiteningSeekListener(EditActivity editactivity) {
        activity = editactivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        Log.d(decodeString(0, 1, 0).intern(), decodeString(1, 0, 1).intern() + progress);

        activity.progress = progress;
        activity.applyFilter();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {

    }

    // Decodes an encoded string from KEY_BYTES
    private static String decodeString(int num1, int num2, int num3) {
        // The output is 4·num3 + 4 bytes long and starts at 24·num1 + 76. Each later byte is the
        // previous one plus the next KEY_BYTES entry minus 26, reading from index 7·num2 + 4
        // upward.
        int i = 0;
        num2 = num2 * 7 + 4;
        int j = num1 * 24 + 76;
        num3 = num3 * 4 + 4;
        byte[] key = KEY_BYTES;
        byte[] convertion = new byte[num3];
        while (true) {
            num1 = j;

            convertion[i] = (byte) num1;

            if (i++ == num3 - 1) {
                return new String(convertion, 0);
            }
            j = key[num2] + num1 - 26;

            num2++;
        }
    }

}
