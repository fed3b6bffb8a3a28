package ads.internal;

import android.content.DialogInterface;
import android.provider.MediaStore;

import com.elfie.camera.R;

import java.io.File;

/**
 * The delete dialog's confirm button on the folder screen: deletes every selected file and its
 * MediaStore row, then reopens the screen on the same folder.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final DetailActivity activity;

    DeleteConfirmListener(DetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            FileItem item = (FileItem) activity.adapter.getItem(i);
            if (item.selected && new File(item.filePath).delete()) {
                activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + "=?", new String[] {item.filePath});
            }
        }
        activity.showToast(activity.getResources().getString(R.string.msg_deleted));
        activity.startActivity(activity.getIntent());
        activity.finish();
    }
}
