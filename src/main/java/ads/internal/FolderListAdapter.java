/*
 * Adapter that shows a list of FileInfo folders in a ListView, with a title and a thumbnail per
 * row. Rows reuse recycled views through a FolderViewHolder kept as the view's tag. Each thumbnail
 * is loaded asynchronously with ImageRequest, using a fade-in animation.
 */
package ads.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elfie.camera.R;

import java.util.ArrayList;

public final class FolderListAdapter extends BaseAdapter {
	/**
	 * The field is static, so every instance reads the list given to the most recently built
	 * adapter.
	 */
	private static ArrayList<FileInfo> folders;
	private LayoutInflater inflater;

	static final class FolderViewHolder {
		TextView title;
		ImageView photo;
	}

	/**
	 * The raw list is read as FileInfo elements. Any other element type fails at the cast in
	 * getView.
	 */
	public FolderListAdapter(PickerActivity context, ArrayList folders) {
		FolderListAdapter.folders = folders;
		this.inflater = LayoutInflater.from(context);
	}

	public final int getCount() {
		return folders.size();
	}

	public final Object getItem(int i) {
		return folders.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View convertView, ViewGroup parent) {
		FolderViewHolder folderViewHolder;
		// A new row is inflated and its views looked up once. Recycled rows take the holder back
		// from their tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.folder_other_item, null);
			folderViewHolder = new FolderViewHolder();
			folderViewHolder.title = (TextView) convertView.findViewById(R.id.folder_list_title);
			folderViewHolder.photo = (ImageView) convertView.findViewById(R.id.folder_list_photo);
			convertView.setTag(folderViewHolder);
		} else
			folderViewHolder = (FolderViewHolder) convertView.getTag();
		// Concatenating with an empty string turns a null title into the text "null" instead of
		// throwing.
		folderViewHolder.title.setText(""+FolderListAdapter.folders.get(i).title);
		// imagePath must not be null. When it differs from the fixed marker string, the thumbnail
		// comes from summary on a transparent placeholder. When it matches, it comes from link on
		// the crashed_file placeholder.
		if(!folders.get(i).imagePath.equals(((String)new String(new byte[]{89},0).intern()))){
			final String _url = folders.get(i).summary;
			ImageRequest.Builder request = ImageRequest.load(_url);
			request.listeners.add(new ImageListener());
			request.placeholderResId = R.drawable.transparent;
			request.animResId = R.anim.fade_in;
			request.into(folderViewHolder.photo);
		}
		else{
      final String _url = folders.get(i).link;
			ImageRequest.Builder request = ImageRequest.load(_url);
			request.listeners.add(new ImageListener());
			request.placeholderResId = R.drawable.crashed_file;
			request.animResId = R.anim.fade_in;
			request.into(folderViewHolder.photo);
		}
		return convertView;
	}
}
