/*
 * Shows one hall's details from the launch intent: the title with the hall number, the info text
 * and the hall image. The image goes through ImageFileCacheLoad. A bitmap returned at once is
 * shown directly; otherwise the default avatar is shown until MyOnLoadImageListener replaces it
 * when the load reports back. Every shown bitmap is scaled to a USER_IMAGE_WIDTH square and
 * rounded with USER_IMAGE_R.
 */
package ralmelor.games.gui.goe.hallsmall;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalderia.appqq.R;
import com.jalderia.appqq.utils.ImageFileCacheLoad;
import com.jalderia.appqq.utils.ImageId;
import com.example.utils.MonitoredActivity;
import com.example.utils.ZXB;

import ralmelor.games.net.server.HallIndex;

public class HallSmallProperty extends MonitoredActivity {
	private static final String TAG = "HallSmallProperty";

	private static final boolean _DEBUGE = false;

	private static final Intent SERVICE_INTENT = new Intent();
	static {
		SERVICE_INTENT.setComponent(new ComponentName(
				"com.jalderia.appqq", "com.jalderia.appqq.JaldeRiaService"));
	}

	private Button buttonClose1;
	private TextView hsName;
	private TextView hsInfo;
	private ImageView hsImage;

	private Bitmap tempBitmap;

	private HallIndex hallIndex;
	private ImageFileCacheLoad imageFileCacheLoad;
	
	Handler mHandler = new Handler();
	
	private boolean mBinded;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.hall_small_property);
		
		// The launching intent must carry a HallIndex under "hallIndex".
		hallIndex = (HallIndex) getIntent().getParcelableExtra("hallIndex");

		hsImage = (ImageView) findViewById(R.id.hsImage);

		hsName = (TextView) findViewById(R.id.hsName);
		hsInfo = (TextView) findViewById(R.id.hsInfo);

		hsName.setText(hallIndex.title + " " + hallIndex.getHallNumber());
		hsInfo.setText(hallIndex.info);

		buttonClose1 = (Button) findViewById(R.id.close_btn);
		buttonClose1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HallSmallProperty.this.finish();
			}
		});
		
		// Prepared first as the fallback for when the cache has no bitmap yet.
		tempBitmap = ZXB.getInstance().ReadBitMap(R.drawable.default_avatar);
		
		tempBitmap = ZXB.CreatMatrixBitmap(tempBitmap,
				ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
		tempBitmap = ZXB.getRoundedCornerBitmap(tempBitmap,
				ZXB.USER_IMAGE_R);

		imageFileCacheLoad = new ImageFileCacheLoad(this);
		imageFileCacheLoad.setmOnLoadImageListener(new MyOnLoadImageListener());
		// Position 1 tags this request as the hall image, and the listener updates hsImage only
		// for that tag.
		Bitmap b = imageFileCacheLoad.loadImage(new MyImageId(hallIndex.imagePath, 1));
		if (b == null) {
			hsImage.setImageBitmap(tempBitmap);
		} else {
			b = ZXB.CreatMatrixBitmap(b,
					ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH);
			b = ZXB.getRoundedCornerBitmap(b,
					ZXB.USER_IMAGE_R);
			hsImage.setImageBitmap(b);
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ZXB.LogMy(_DEBUGE, TAG, "BEGIN onDestroy.");

		ZXB.LogMy(_DEBUGE, TAG, "END onDestroy.");
	}
	
	private class MyImageId extends ImageId {
		/**
		 * Tag that MyOnLoadImageListener checks; it is -1 until the constructor sets it.
		 */
		int position = -1;
		
		public MyImageId(String url, int pos) {
			super(url);
			// The URL becomes the "image_server" preference, or a default server when that is
			// unset, followed by "/images/" and the given path: server S with "a.png" gives
			// S/images/a.png.
			setUrl(PreferenceManager.getDefaultSharedPreferences(HallSmallProperty.this).getString("image_server", "http://127.0.0.1:7780") + "/images/"+url);
			position = pos;
		}
	}
	
	public class MyOnLoadImageListener implements
			ImageFileCacheLoad.OnLoadImageListener {

		public MyOnLoadImageListener() {
		}

		public boolean onLoadImage(String url, Bitmap bm,
				ImageId id) {
			if (id != null) {
				// The cast expects every id passed back to be a MyImageId built by this screen.
				MyImageId myImageId = (MyImageId) id;
				if (myImageId.position == 1) {
					// The bitmap is scaled and rounded here, then set on hsImage through mHandler,
					// which runs on the UI thread where the activity created it.
					final Bitmap bitmap = ZXB.getRoundedCornerBitmap(ZXB.CreatMatrixBitmap(bm,
							ZXB.USER_IMAGE_WIDTH, ZXB.USER_IMAGE_WIDTH),
							ZXB.USER_IMAGE_R);
					mHandler.post(new Runnable() {
						public void run() {
							hsImage.setImageBitmap(bitmap);
						}
					});
				}
			}
			// Returns true whether or not the bitmap was used.
			return true;
		}

		/**
		 * For "x/img/dir/f.png" this gives "dir". The cut ends at the last '/', then keeps what
		 * follows the previous '/'. A URL without '/' throws.
		 */
		public String getFileName(String url) {
			String aa = url.substring(0, url.lastIndexOf('/'));
			return aa.substring(aa.lastIndexOf('/') + 1);
		}
	}
}
