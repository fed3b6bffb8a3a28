/*
 * Adapter for a grid of FileItem photos that shows the name, a thumbnail and a check mark for
 * selected items. Each bind re-applies the selection state, since recycled views keep the last
 * item's check mark and tint. The view holder also tints the photo while a finger is down on it.
 */
package ads.internal;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elfie.camera.R;

import java.util.ArrayList;

public final class PhotoGridAdapter extends BaseAdapter{
	/**
	 * The field is static, so the list from the latest constructor is the one every instance
	 * reads.
	 */
	private static ArrayList<FileItem> photos;
	private LayoutInflater inflater;

	/**
	 * Registering itself as the row's touch listener makes the tint follow presses on the whole
	 * row.
	 */
	static final class PhotoViewHolder implements View.OnTouchListener {
		TextView title;
		ImageView photo;
		ImageView checkMark; 
		public PhotoViewHolder(View v){
			photo = (ImageView)v.findViewById(R.id.photo);
			v.setOnTouchListener(this);
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			 if (event.getAction() == MotionEvent.ACTION_DOWN) {
				 // The filter color is ARGB with alpha 0x33, about 20% opacity, laid over the
				 // image.
				 photo.setColorFilter(0x33F3F781, PorterDuff.Mode.SRC_OVER);
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) {  
        	// A fully transparent color clears the press tint.
        	photo.setColorFilter(0x00000000, PorterDuff.Mode.SRC_OVER);
        }
			// Returning false leaves the touch unconsumed, so list clicks and other handlers still
			// get it.
			return false;
		}		
    }

	public PhotoGridAdapter(DetailActivity galleryActivity, ArrayList photoList) {
		photos = photoList;
		inflater = LayoutInflater.from(galleryActivity);
	}

	public final int getCount() {
		return photos.size();
	}

	public final Object getItem(int i) {
		return photos.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.folder_my_item, null);
			// The constructor needs the inflated view to find the photo and attach the touch
			// listener before the holder is stored as the tag.
			holder = new PhotoViewHolder(convertView);
			holder.title = (TextView)convertView.findViewById(R.id.pro_title);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.checkMark = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
    }else{
    	holder = (PhotoViewHolder) convertView.getTag();
    }
		holder.title.setText(photos.get(i).fileName);
		
		// Selected rows keep the same tint used for a press, which a touch-up then clears.
		if(photos.get(i).selected){
			holder.checkMark.setVisibility(View.VISIBLE);
			holder.photo.setColorFilter(0x33F3F781, PorterDuff.Mode.SRC_OVER);
		}
		else{
			holder.checkMark.setVisibility(View.INVISIBLE);
			holder.photo.setColorFilter(0x00000000, PorterDuff.Mode.SRC_OVER);
		}
		
		// Both branches load filePath. They differ only in the placeholder, transparent or
		// crashed_file, depending on whether status matches the fixed marker string. status must
		// not be null.
		if(!photos.get(i).status.equals(((String)new String(new byte[]{89},0).intern()))){
			final String _url = photos.get(i).filePath;
			ImageRequest.Builder request = ImageRequest.load(_url);
			request.listeners.add(new ImageListener());
			request.placeholderResId = R.drawable.transparent;
			request.animResId = R.anim.fade_in;
			request.into(holder.photo);
		}
		else{
      final String _url = photos.get(i).filePath;
			ImageRequest.Builder request = ImageRequest.load(_url);
			request.listeners.add(new ImageListener());
			request.placeholderResId = R.drawable.crashed_file;
			request.animResId = R.anim.fade_in;
			request.into(holder.photo);
		}
		return convertView;
	}
}
