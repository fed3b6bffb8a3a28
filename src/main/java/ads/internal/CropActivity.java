package ads.internal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elfie.camera.R;

/**
 * The editor's crop tool. Apply puts the boxed part of EditorConstants.resultBitmap in its place
 * and returns RESULT_OK; back returns 1 and leaves the picture as it was.
 */
public class CropActivity extends Activity implements View.OnClickListener {

	private CropImageView cropImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop);
		findViewById(R.id.img_edit_back).setOnClickListener(this);
		findViewById(R.id.btn_apply).setOnClickListener(this);
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);
		cropImageView.setImageBitmap(EditorConstants.resultBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_apply:
			EditorConstants.resultBitmap = cropImageView.getCroppedImage();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.img_edit_back:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}
}
