/*
 * Click handler that closes the given ResultActivity with result code 1 and an empty Intent, the
 * same code BlurEditActivity uses on its cancel paths.
 */
package ads.internal;

import android.content.Intent;
import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private ResultActivity activity;

    FinishClickListener(ResultActivity resultActivity) {
        this.activity = resultActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        this.activity.setResult(1, intent);
        this.activity.finish();
    }
}
