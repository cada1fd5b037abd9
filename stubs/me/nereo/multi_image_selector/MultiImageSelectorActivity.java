/*
 * Stand-in for the multi-image-selector library's MultiImageSelectorActivity (not served by any
 * registry): a working picker. It lists the images of MediaStore, newest first (with a camera tile
 * first when "show_camera"), lets the user select up to "max_select_count" of them (or one, in
 * single mode, which returns at once) and returns their file paths as the string list
 * "select_result" with RESULT_OK.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick images from MediaStore in a three-column grid built in code, and returns
 * their file paths under "select_result" with RESULT_OK, or RESULT_CANCELED from the back button.
 * onCreate reads the maximum count (default 9), the mode (default multi) and the camera flag, and
 * restores the selection and any pending camera file. loadImages then fills the shared images list
 * on a worker thread and refreshes the adapter on the UI thread. With the camera tile on, grid
 * position 0 opens the camera and every image sits one position later. A shot that comes back as a
 * file is added to the selection and returned at once. In single mode the first tap returns one
 * path; in multi mode taps toggle the selection up to the limit, and the commit button returns it.
 */
public class MultiImageSelectorActivity extends Activity {

	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;

	private static final int REQUEST_CAMERA = 100;
	private static final int COLUMNS = 3;

	private int maxCount;
	private int mode;
	private boolean showCamera;
	private final List<String> images = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private File cameraFile;

	private Button commitButton;
	private ImageAdapter adapter;
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		if (savedInstanceState != null) {
			ArrayList<String> kept = savedInstanceState.getStringArrayList("selected");
			if (kept != null) {
				selected.addAll(kept);
			}
			String camera = savedInstanceState.getString("camera");
			cameraFile = camera == null ? null : new File(camera);
		}
		setContentView(buildContent());
		updateCommit();
		loadImages();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArrayList("selected", selected);
		if (cameraFile != null) {
			outState.putString("camera", cameraFile.getAbsolutePath());
		}
	}

	private int dp(int value) {
		return Math.round(value * getResources().getDisplayMetrics().density);
	}

	private View buildContent() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.BLACK);

		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#21282c"));
		bar.setPadding(dp(8), 0, dp(8), 0);

		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(this);
		title.setText("图片");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		commitButton = new Button(this);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selected.isEmpty()) {
					finishWith(selected);
				}
			}
		});
		commitButton.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.INVISIBLE);
		bar.addView(commitButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

		FrameLayout body = new FrameLayout(this);
		GridView grid = new GridView(this);
		grid.setNumColumns(COLUMNS);
		grid.setHorizontalSpacing(dp(2));
		grid.setVerticalSpacing(dp(2));
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onTileClick(position);
			}
		});
		body.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		emptyView = new TextView(this);
		emptyView.setText("没有图片");
		emptyView.setTextColor(Color.GRAY);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		body.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	private void updateCommit() {
		commitButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
		commitButton.setEnabled(!selected.isEmpty());
	}

	/** Reads the image paths of MediaStore on a worker thread, newest first. */
	private void loadImages() {
		new Thread("image-selector") {
			@Override
			public void run() {
				final List<String> found = new ArrayList<String>();
				Cursor cursor = null;
				try {
					cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.Media.DATA },
							MediaStore.Images.Media.SIZE + ">0", null,
							MediaStore.Images.Media.DATE_ADDED + " DESC");
					while (cursor != null && cursor.moveToNext()) {
						String path = cursor.getString(0);
						if (path != null && new File(path).isFile()) {
							found.add(path);
						}
					}
				} catch (RuntimeException e) {
					// no media provider: the list stays empty
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						images.clear();
						images.addAll(found);
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(images.isEmpty() && !showCamera ? View.VISIBLE : View.GONE);
					}
				});
			}
		}.start();
	}

	private void onTileClick(int position) {
		if (showCamera && position == 0) {
			openCamera();
			return;
		}
		String path = (String) adapter.getItem(position);
		if (mode == MODE_SINGLE) {
			ArrayList<String> one = new ArrayList<String>();
			one.add(path);
			finishWith(one);
			return;
		}
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		updateCommit();
		adapter.notifyDataSetChanged();
	}

	private void openCamera() {
		if (mode == MODE_MULTI && selected.size() >= maxCount) {
			Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			Toast.makeText(this, "没有可用的存储空间", Toast.LENGTH_SHORT).show();
			return;
		}
		dir.mkdirs();
		cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			cameraFile = null;
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == RESULT_OK && cameraFile != null && cameraFile.isFile()) {
			// the new photo joins the selection, and the picker returns as the user is done
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
			ArrayList<String> result = new ArrayList<String>(selected);
			result.add(cameraFile.getAbsolutePath());
			finishWith(result);
		} else if (cameraFile != null) {
			cameraFile.delete();
			cameraFile = null;
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size() + (showCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			if (showCamera) {
				return position == 0 ? null : images.get(position - 1);
			}
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int size = (parent.getWidth() > 0 ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels) / COLUMNS;
			if (getItemViewType(position) == 0) {
				TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(MultiImageSelectorActivity.this);
				camera.setText("拍摄照片");
				camera.setTextColor(Color.WHITE);
				camera.setGravity(Gravity.CENTER);
				camera.setBackgroundColor(Color.parseColor("#3a3a3a"));
				camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				return camera;
			}
			Tile tile = convertView instanceof Tile ? (Tile) convertView : new Tile();
			tile.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
			String path = (String) getItem(position);
			tile.bind(path, size, selected.contains(path));
			return tile;
		}
	}

	/** One image of the grid, with its mark when selected. */
	private class Tile extends FrameLayout {
		private final ImageView image;
		private final TextView mark;
		private String path;

		Tile() {
			super(MultiImageSelectorActivity.this);
			image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundColor(Color.DKGRAY);
			addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mark = new TextView(getContext());
			mark.setText("✓");
			mark.setTextColor(Color.WHITE);
			mark.setGravity(Gravity.CENTER);
			mark.setBackgroundColor(Color.parseColor("#3cbed7"));
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT);
			lp.setMargins(0, dp(4), dp(4), 0);
			addView(mark, lp);
		}

		void bind(String path, int size, boolean checked) {
			if (!path.equals(this.path)) {
				this.path = path;
				Picasso.with(getContext()).load(new File(path)).resize(size, size).centerCrop().into(image);
			}
			mark.setVisibility(mode == MODE_MULTI && checked ? View.VISIBLE : View.GONE);
			image.setColorFilter(checked ? Color.parseColor("#77000000") : Color.TRANSPARENT);
		}
	}
}
