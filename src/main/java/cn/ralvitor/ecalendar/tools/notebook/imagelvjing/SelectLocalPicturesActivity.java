/*
 * Lets the user pick pictures from the device's media store and returns their paths and rotation
 * angles to the calling screen as an activity result. onCreate reads the limits from the launching
 * Intent and checks storage permission. loadFolders then builds the folder list on a background
 * thread and posts messages to the handler, which sets up the folder list and calls loadPictures
 * for the current folder. loadPictures queries MediaStore off the main thread, caches each
 * folder's list by index, and passes the list to the grid adapter through the handler. Grid clicks
 * toggle selection and keep paths, orientations and order numbers in step; in the all-pictures
 * folder, two leading cells open the camera or drawing screen instead.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.permission.PermissionCallback;
import cn.ralvitor.ecalendar.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class SelectLocalPicturesActivity extends EFragmentActivity implements View.OnClickListener {
	private GridView pictureGridView = null;
	private LoadingView loadingView = null;
	/**
	 * The list the grid currently shows, replaced on handler message 15. Grid click positions
	 * index into this list, so in the all-pictures folder positions 0 and 1 are the camera and
	 * drawing entries.
	 */
	private ArrayList<PictureInfo> pictures = new ArrayList<PictureInfo>();
	private ArrayList<FolderInfo> folders = new ArrayList<FolderInfo>();
	/**
	 * Picture lists keyed by folder position in folders. Lists are stored without the camera and
	 * drawing entries. Worker threads fill it, so every access takes a lock on this map.
	 */
	private HashMap<Integer, ArrayList<PictureInfo>> pictureCache = new HashMap<Integer, ArrayList<PictureInfo>>();
	/**
	 * One PictureInfo per path, shared by every folder list.
	 */
	private final HashMap<String, PictureInfo> picturesByPath = new HashMap<String, PictureInfo>();
	private PictureAdapter pictureAdapter = null;
	private ETIconButtonTextView backButton;
	private TextView countText;
	private TextView titleText;
	private LinearLayout completeLayout;
	private RelativeLayout rootLayout;
	/**
	 * -1 means no limit. It stays -1 when the "canselectPicNums" extra is absent.
	 */
	private int maxSelectCount = -1;
	/**
	 * selectedPaths and selectedOrientations are parallel lists, so index i in both refers to the
	 * same picture. Every add and remove touches both lists together.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private ArrayList<Integer> selectedOrientations = new ArrayList<Integer>();
	/**
	 * Selected pictures in the order they were picked. It is used to renumber order badges when
	 * one is removed.
	 */
	private ArrayList<PictureInfo> selectedInfos = new ArrayList<PictureInfo>();
	/**
	 * Starts at -1, so the first added picture gets order 0, which the grid shows as "1".
	 */
	private int selectionCounter = -1;
	private boolean onlyOne = false;
	private String selectedFolderName = "";
	private int selectedFolderIndex = 0;
	private FrameLayout listViewLayout;
	private LinearLayout headCategoryLayout;
	private TextView categoryText;
	private ListView folderListView;
	private FolderAdapter folderAdapter;
	private ETIconButtonTextView arrowButton;
	/**
	 * A placeholder value that onCreate always replaces with two thirds of the screen height.
	 */
	private int listHeight = 480;
	/**
	 * File the camera is asked to write to. cleanupCapture deletes it when the camera returns
	 * without RESULT_OK.
	 */
	private String capturePath = "";
	/**
	 * Number of pictures the caller already holds. It counts against maxSelectCount and is added
	 * to the shown total.
	 */
	private int existingImageCount = 0;
	private LinearLayout noPermissionLayout;
	private boolean hasPermission = true;
	private LinearLayout setPermissionLayout;
	/**
	 * When true, cells show order-number badges instead of a check icon.
	 */
	private boolean needNumHint = false;
	private ImageCacheManager imageCacheManager;
	/**
	 * When true, the all-pictures folder has no camera or drawing cells, so grid positions map
	 * straight onto pictures.
	 */
	private boolean justShowLocal;
	/**
	 * Reported to statistics as 1 or 2, and as 0 for any other value.
	 */
	private int from;

	/**
	 * Columns read for each picture row. loadPictures uses DATA, SIZE, _ID and ORIENTATION.
	 */
	private static final String[] PROJECTION = new String[] { Media.DATA, Media.DISPLAY_NAME, Media.LATITUDE,
			Media.LONGITUDE, Media._ID, Media.SIZE, Media.ORIENTATION };
	ContentResolver contentResolver;
	LayoutInflater inflater;
	/**
	 * Cursor used by the loadFolders thread. It is closed and cleared in that thread's finally
	 * block.
	 */
	private Cursor cursor;
	private enum SelectAction {
		add, sub
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectlocalpictures);
		maxSelectCount = getIntent().getIntExtra("canselectPicNums", maxSelectCount);
		onlyOne = getIntent().getBooleanExtra("only", false);
		existingImageCount = getIntent().getIntExtra("imagesNum", 0);
		needNumHint = getIntent().getBooleanExtra("needNumHint", false);
		justShowLocal = getIntent().getBooleanExtra("justShowLocal", false);
		from = getIntent().getIntExtra("from", 0);
		contentResolver = getContentResolver();
		inflater = LayoutInflater.from(this);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Folder list height is two thirds of the screen height minus 20 dp. For example, 1920 px
		// at density 3 gives (1920 - 60) * 2 / 3 = 1240 px.
		listHeight = (int) (2 *(displayMetrics.heightPixels - 20*displayMetrics.density ) / 3);
		imageCacheManager = ImageCacheManager.getInstance(getApplicationContext());
		initViews();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
		setTheme(rootLayout);
		countText = (TextView) findViewById(R.id.textView1);
		titleText = (TextView) findViewById(R.id.textView_title);
		backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
		completeLayout = (LinearLayout) findViewById(R.id.layout_complete);
		headCategoryLayout = (LinearLayout) findViewById(R.id.layout_head_category);
		headCategoryLayout.setOnClickListener(this);
		arrowButton = (ETIconButtonTextView) findViewById(R.id.iv_arrow);
		folderListView = (ListView) findViewById(R.id.listView1);
		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both the name and the index must be set before loadPictures, which captures them
				// when it starts its thread.
				selectedFolderName = folders.get(position).name;
				selectedFolderIndex = position;
				if (folderAdapter != null) {
					folderAdapter.notifyDataSetChanged();
				}
				// Index 0 is the all-pictures entry, so the header shows a fixed label instead of
				// that entry's name.
				if (selectedFolderIndex == 0) {
					categoryText.setText("全部");
				} else {
					categoryText.setText(selectedFolderName);
				}
				loadPictures();
				// Closing the list re-enables the grid and resets the arrow, the same as the other
				// close paths.
				listViewLayout.setVisibility(View.GONE);
				pictureGridView.setEnabled(true);
				arrowButton.setRotation(0f);
			}
		});
		listViewLayout = (FrameLayout) findViewById(R.id.layout_listview);
		categoryText = (TextView) findViewById(R.id.textView2);
		backButton.setOnClickListener(this);
		pictureGridView = (GridView) findViewById(R.id.gridView1);
		// Before any pick, the counter shows only the pictures already held. For example, 2 held
		// with a limit of 9 shows "2/9"; with no limit it shows "2".
		if (existingImageCount > 0) {
			countText.setVisibility(View.VISIBLE);
			if (-1 == maxSelectCount) {
				countText.setText("" + (existingImageCount));
			} else {
				countText.setText(existingImageCount + "/" + maxSelectCount);
			}
		}else{
			countText.setVisibility(View.GONE);
		}
		loadingView = (LoadingView) findViewById(R.id.loadingView1);
		completeLayout.setOnClickListener(this);
		// Stays disabled until at least one picture is selected.
		completeLayout.setEnabled(false);
		listViewLayout.setVisibility(View.GONE);
		listViewLayout.setFocusable(false);
		listViewLayout.setClickable(false);
		listViewLayout.setOnClickListener(this);
		noPermissionLayout = (LinearLayout) findViewById(R.id.ll_no_permission);
		setPermissionLayout = (LinearLayout) findViewById(R.id.ll_set_permission);
		setPermissionLayout.setOnClickListener(this);
		setupPictureClicks();
		UiUtils.applyTheme(backButton, this);
		UiUtils.applyTheme(arrowButton, this);
		UiUtils.applyTheme(categoryText, this);
		UiUtils.applyTheme(countText, this);
		UiUtils.applyTheme(titleText, this);
		// Without storage permission, the no-permission layout stays visible and folders load only
		// after a grant, either in the callback here or in onResume.
		if (!checkStoragePermission()) {
			noPermissionLayout.setVisibility(View.VISIBLE);
			hasPermission = false;
			PermissionRequester.request(SelectLocalPicturesActivity.this, new PermissionCallback() {
				@Override public void onResult(boolean isGranted) {
					if (isGranted) {
						hasPermission = true;
						noPermissionLayout.setVisibility(View.GONE);
						loadFolders();
					}
				}
			}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		} else {
			hasPermission = true;
			noPermissionLayout.setVisibility(View.GONE);
			loadFolders();
		}
	}

	/**
	 * Reports whether write-storage permission is granted. If the check throws, it returns true so
	 * loading still proceeds.
	 */
	public boolean checkStoragePermission() {
		try {
			return PermissionChecker.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	private void setupPictureClicks() {
		// Gives the folder list the height computed in onCreate.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				listHeight);
		folderListView.setLayoutParams(layoutParams);
		pictureGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PictureInfo info = pictures.get(position);
				// GIFs larger than 5 * 1024 KB (5 MB) are refused with a toast. The suffix test is
				// case-sensitive and runs before the camera and drawing checks.
				if (info.path.endsWith("gif") && info.sizeKb > 5 * 1024) {
					UiUtils.showToast(SelectLocalPicturesActivity.this, R.string.gif_photo_hint_str);
					return;
				}
				// In the "all pictures" folder the first two cells are the camera and drawing entries
				if (selectedFolderIndex == 0 && position == 0 && !justShowLocal) {
					requestCameraPermission();
				} else if (selectedFolderIndex == 0 && position == 1 && !justShowLocal) {
					openPaintActivity();
				} else if (onlyOne) {
					selectedPaths.add(info.path);
					selectedOrientations.add(info.orientation);
					Intent intent = new Intent();
					intent.putStringArrayListExtra("pictures", selectedPaths);
					intent.putIntegerArrayListExtra("orientation", selectedOrientations);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// Selection is toggled first. When the limit is reached, the toggle is undone
					// below.
					info.selected = !info.selected;
					if (!info.selected) {
						// Finds the picture's index by path so the same slot is removed from both
						// parallel lists.
						for (int i = 0; i < selectedPaths.size(); i++) {
							if (selectedPaths.get(i).equals(info.path)) {
								selectedPaths.remove(i);
								selectedOrientations.remove(i);
								updateSelection(SelectAction.sub, info);
								break;
							}
						}
					} else {
						if (-1 == maxSelectCount) {
							selectedPaths.add(info.path);
							selectedOrientations.add(info.orientation);
							updateSelection(SelectAction.add, info);
						} else {
							// Held plus picked must stay below the limit before adding. For
							// example, with limit 9, 3 held and 5 picked, 9 > 8 allows a sixth
							// pick; with 6 picked, 9 > 9 fails and the toggle is rolled back.
							if (maxSelectCount > selectedPaths.size() + existingImageCount) {
								selectedPaths.add(info.path);
								selectedOrientations.add(info.orientation);
								updateSelection(SelectAction.add, info);
							} else {
								info.selected = !info.selected;
								UiUtils.showToast(getApplicationContext(), "图片已选满");
							}
						}
					}
					// Redraws every cell, because removing one selection can renumber the badges
					// on other cells.
					pictureAdapter.notifyDataSetChanged();
					// The counter always includes existingImageCount. The complete button is
					// enabled only while something new is picked.
					if (selectedPaths.size() != 0) {
						completeLayout.setEnabled(true);
						countText.setVisibility(View.VISIBLE);
						if (-1 == maxSelectCount) {
							countText.setText("" + (selectedPaths.size() + existingImageCount));
						} else {
							countText.setText(selectedPaths.size() + existingImageCount + "/" + maxSelectCount);
						}
						UiUtils.applyTheme(titleText, SelectLocalPicturesActivity.this);
					} else {
						completeLayout.setEnabled(false);
						if (existingImageCount > 0) {
							countText.setVisibility(View.VISIBLE);
							if (-1 == maxSelectCount) {
								countText.setText("" + (selectedPaths.size() + existingImageCount));
							} else {
								countText.setText(selectedPaths.size() + existingImageCount + "/"
										+ maxSelectCount);
							}
						}else{
							countText.setVisibility(View.GONE);
						}
						UiUtils.applyTheme(titleText, SelectLocalPicturesActivity.this);
					}
				}
			}
		});
	}

	/**
	 * Opens the camera only after CAMERA permission is granted; otherwise it shows a toast.
	 */
	private void requestCameraPermission() {
		PermissionRequester.request(SelectLocalPicturesActivity.this, new PermissionCallback() {
			@Override
			public void onResult(boolean isGranted) {
				super.onResult(isGranted);
				if (isGranted) {
					openCamera();
				} else {
					UiUtils.showToast(getApplicationContext(), "请开启拍照权限");
				}
			}
		}, Manifest.permission.CAMERA);

	}

	/**
	 * Keeps order numbers contiguous from 0. On removal, pictures picked later move down by one.
	 * For example, orders 0, 1, 2 with order 1 removed leave 0 and 1, and the counter drops to 1.
	 */
	public void updateSelection(SelectAction action, PictureInfo info) {
		if (action == SelectAction.add) {
			selectionCounter++;
			info.order = selectionCounter;
			selectedInfos.add(info);
		} else {
			selectionCounter--;
			int deletedIndex = info.order;
			info.order = -1;
			// PictureInfo does not override equals, so contains and remove match by identity.
			// sharedPicture gives each path one instance across folders, so this works across
			// folder switches.
			if (selectedInfos.contains(info)) {
				selectedInfos.remove(info);
			}
			for (PictureInfo item : selectedInfos) {
				if (item.order > deletedIndex) {
					item.order -= 1;
				}
			}
		}
	}

	/**
	 * Creates the camera directory and names the file after the current time in milliseconds. If
	 * that directory still does not exist, it switches to FALLBACK_DIR. If FALLBACK_DIR is missing
	 * too, it posts message 5 (a toast) and stops.
	 */
	private void openCamera() {
		try {
			File temp = new File(AppConstants.CAMERA_DIR);
			if (!temp.exists()) {
				temp.mkdirs();
			}
			capturePath = AppConstants.CAMERA_DIR + new Date().getTime() + ".jpg";
			if (!temp.exists()) {
				capturePath = AppConstants.FALLBACK_DIR + new Date().getTime()
						+ ".jpg";
				File originTemp = new File(AppConstants.FALLBACK_DIR);
				if (!originTemp.exists()) {
					handler.sendEmptyMessage(5);
					return;
				}
			}
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			// FileProvider turns the file into a content URI the camera app can be granted access
			// to, using the authority string given here.
			Uri uri = FileProvider.getUriForFile(getApplicationContext(), "cn.ralvitor.ecalendar.fileprovider",
					new File(capturePath));
			getImageByCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Request code 0 tells onActivityResult that this is a camera result.
			startActivityForResult(getImageByCamera, 0);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(5);
		}
	}

	private void openPaintActivity() {
		Intent intent = new Intent(this, FingerPaintActivity.class);
		// Request code 5 tells onActivityResult to read the drawing's "filePath" extra.
		startActivityForResult(intent, 5);
	}

	/**
	 * Deletes the capture file only when its path lies under CAMERA_DIR. It then posts message 22,
	 * which sets RESULT_CANCELED.
	 */
	private void cleanupCapture() {
		if (null != capturePath && !capturePath.equals("") && capturePath.contains(AppConstants.CAMERA_DIR)) {
			File temp = new File(capturePath);
			if (temp.exists()) {
				temp.delete();
			}
		}
		handler.sendEmptyMessage(22);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, for any request code, ends in cleanupCapture.
		if (resultCode == RESULT_OK) {
			// Request code 100 finishes with RESULT_OK and no data.
			if (requestCode == 100) {
				setResult(RESULT_OK);
				finish();
			} else if (requestCode == 0) {
				Intent onSelectionCompletedIntent = new Intent();
				selectedPaths.clear();
				selectedPaths.add(capturePath);
				selectedOrientations.clear();
				selectedOrientations.add(getExifRotation(capturePath));
				onSelectionCompletedIntent.putStringArrayListExtra("pictures", selectedPaths);
				onSelectionCompletedIntent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, onSelectionCompletedIntent);
				finish();
			} else if (requestCode == 5) {
				Intent onSelectionCompletedIntent = new Intent();
				String strFilePath = data.getStringExtra("filePath");
				selectedPaths.clear();
				selectedPaths.add(strFilePath);
				selectedOrientations.clear();
				selectedOrientations.add(getExifRotation(strFilePath));
				onSelectionCompletedIntent.putStringArrayListExtra("pictures", selectedPaths);
				onSelectionCompletedIntent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, onSelectionCompletedIntent);
				finish();
			}
		} else {
			cleanupCapture();
		}
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270 degrees. An unreadable file, a missing tag,
	 * or any other value, including mirrored ones, gives 0.
	 */
	public int getExifRotation(String filepath) {
		ExifInterface ei = null;
		try {
			ei = new ExifInterface(filepath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (null != ei) {
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			case ExifInterface.ORIENTATION_UNDEFINED:
				return 0;
			default:
				return 0;
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		// Back first closes an open folder list. Only when the list is closed does it cancel and
		// close the screen.
		if (v == backButton) {
			if(listViewLayout.getVisibility() == View.VISIBLE){
				listViewLayout.setVisibility(View.GONE);
				pictureGridView.setEnabled(true);
				arrowButton.setRotation(0f);
			} else {
				setResult(RESULT_CANCELED);
				close();
			}
		} else if (v == completeLayout) {
			// With nothing selected, the screen closes without setting a new result.
			if (selectedPaths.size() > 0) {
				Intent selectedPicturesIntent = new Intent();
				selectedPicturesIntent.putStringArrayListExtra("pictures", selectedPaths);
				selectedPicturesIntent.putIntegerArrayListExtra("orientation", selectedOrientations);
				setResult(RESULT_OK, selectedPicturesIntent);
				close();

				try {
					JSONObject jsonObject = new JSONObject();
					if(from == 1){
						jsonObject.put("from", 1);
					} else if(from == 2){
						jsonObject.put("from", 2);
					} else {
						jsonObject.put("from", 0);
					}
					// The statistics event is sent after close() with the same "from" mapping used
					// in onResume.
					StatisticsUtil.onEvent("click", -20141L, 50, 0, "", jsonObject.toString());
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
			} else {
				close();
			}
		} else if (v == headCategoryLayout || v==listViewLayout) {
			if (listViewLayout.getVisibility() == View.VISIBLE) {
				pictureGridView.setEnabled(true);
				listViewLayout.setVisibility(View.GONE);
				arrowButton.setRotation(0f);
			} else {
				listViewLayout.setVisibility(View.VISIBLE);
				pictureGridView.setEnabled(false);
				arrowButton.setRotation(180f);
			}
		} else if (v == setPermissionLayout) {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// On Gingerbread and later, this opens the app-details settings page; on Froyo and
			// earlier, it targets the settings app's details class by name.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.fromParts("package", getPackageName(), null));
			} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
				intent.setAction(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
			}
			startActivity(intent);
		}
	}

	/**
	 * Reads the outer folders list directly, so it must be refreshed on the main thread after
	 * loadFolders changes that list.
	 */
	private class FolderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FolderViewHolder holder = null;
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.folder_select_item, null);
				holder = new FolderViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.count = (TextView) convertView.findViewById(R.id.tv_count);
				holder.image = (ETNetworkImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(holder);
			} else {
				holder = (FolderViewHolder) convertView.getTag();
			}
			FolderInfo folderInfo = folders.get(position);
			holder.name.setText(folderInfo.name);
			// The all-pictures entry never gets a count set, so its count view is hidden.
			if (0 == position) {
				holder.count.setVisibility(View.INVISIBLE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
				holder.count.setText("(" + folderInfo.count + "张)");
			}
			// The cover for entry 0 comes from loadPictures; the covers for the other entries come
			// from fillFolderCover.
			holder.image.loadImage(folderInfo.firstPath, -1);
			return convertView;
		}
	}

	class FolderViewHolder {
		ETNetworkImageView image;
		TextView name;
		TextView count;
	}

	/**
	 * Shows whatever list setPictures last received. That can be the very list stored in
	 * pictureCache.
	 */
	private class PictureAdapter extends BaseAdapter {
		private ArrayList<PictureInfo> pictures = new ArrayList<PictureInfo>();
		private PictureViewHolder holder = null;

		public void setPictures(ArrayList<PictureInfo> pictures) {
			this.pictures = pictures;
		}

		@Override
		public int getCount() {
			return pictures.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.select_pictures_from_device_activity_item, parent,
						false);
				ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
				// Cells are square with a quarter of the screen width. For example, a 1080 px wide
				// screen gives 270 px cells.
				layoutParams.width = DisplayUtils.getScreenWidth(SelectLocalPicturesActivity.this)/4;
				layoutParams.height = layoutParams.width;
				convertView.setLayoutParams(layoutParams);
				holder = new PictureViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.imageView2);
				holder.orderText = (TextView) convertView.findViewById(R.id.tv_order_number);
				holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_select);
				holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_root);
				convertView.setTag(holder);
			} else {
				holder = (PictureViewHolder) convertView.getTag();
			}
			PictureInfo pictureInfo = pictures.get(position);
			// Uses the same position rules as the click listener, so the camera and drawing cells
			// line up with their actions.
			if (selectedFolderIndex == 0 && 0 == position && !justShowLocal) {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.blue));
				holder.image.setImageResource(R.drawable.btn_ic_camera);
				holder.selectLayout.setVisibility(View.GONE);
			} else if (selectedFolderIndex == 0 && 1 == position && !justShowLocal) {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.green));
				holder.image.setImageResource(R.drawable.btn_ic_draw);
				holder.selectLayout.setVisibility(View.GONE);
			} else {
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// A transparent background resets recycled cells that last showed a colored camera
				// or drawing cell.
				holder.rootLayout.setBackgroundColor(0x00000000);
				ImageLoader.getInstance().loadImage(SelectLocalPicturesActivity.this,holder.image, pictureInfo.path);
				holder.selectLayout.setVisibility(pictureInfo.selected ? View.VISIBLE : View.GONE);
				if (needNumHint) {
					holder.selectLayout.setBackgroundColor(getResources().getColor(R.color.white_60));
					holder.checkIcon.setVisibility(View.GONE);
					holder.orderText.setVisibility(View.VISIBLE);
					// Order -1 means unselected and shows a gray ring. Any other value shows a
					// themed badge numbered order + 1.
					if (pictureInfo.order != -1) {
						UiUtils.setShapeBackground(holder.orderText,
								UiUtils.dp2px(SelectLocalPicturesActivity.this.getApplicationContext(),1.0F), -1,
								-1, AppConstants.themeColor, AppConstants.themeColor,
								UiUtils.dp2px(SelectLocalPicturesActivity.this.getApplicationContext(),9.0F),
								UiUtils.dp2px(SelectLocalPicturesActivity.this.getApplicationContext(),9.0F),
								UiUtils.dp2px(SelectLocalPicturesActivity.this.getApplicationContext(),9.0F),
								UiUtils.dp2px(SelectLocalPicturesActivity.this.getApplicationContext(),9.0F));
						holder.orderText.setText(String.valueOf(pictureInfo.order + 1));
					} else {
						holder.orderText.setBackgroundResource(R.drawable.bg_gray_point_withstoken);
						holder.orderText.setText("");
					}
				} else {
					holder.selectLayout.setBackgroundColor(getResources().getColor(R.color.black_60));
					holder.checkIcon.setVisibility(View.VISIBLE);
					holder.orderText.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	class PictureViewHolder {
		ImageView image;
		ImageView checkIcon;
		TextView orderText;
		LinearLayout selectLayout;
		LinearLayout rootLayout;
	}

	/**
	 * sizeKb is the byte size divided by 1024 (integer division). order is -1 while unselected.
	 */
	class PictureInfo {
		String path = "";
		long id;
		int orientation = 0;
		boolean selected = false;
		int sizeKb = 0;
		int order = -1;
	}

	class FolderInfo {
		String name = "";
		int count;
		String firstPath;
		long id;
		int orientation;
	}

	/**
	 * Message codes: 5 shows the capture-failed toast, 2 creates or refreshes the folder adapter,
	 * 3 refreshes it, 6 loads pictures, 14 shows the loading view, 15 delivers a picture list, and
	 * 22 sets RESULT_CANCELED.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 5:
				UiUtils.showToast(SelectLocalPicturesActivity.this,
						getResources().getString(R.string.not_found_capture));
				break;
			case 2:
				if (null == folderAdapter) {
					folderAdapter = new FolderAdapter();
					folderListView.setAdapter(folderAdapter);
				} else {
					folderAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				if (null != folderAdapter) {
					folderAdapter.notifyDataSetChanged();
				}
				break;
			case 6:
				loadPictures();
				break;
			case 14:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case 15:
				loadingView.setVisibility(View.GONE);
				// Updates the pictures field as well as the adapter, so grid clicks index the same
				// list the adapter draws.
				pictures = (ArrayList<PictureInfo>) msg.obj;
				if (null == pictureAdapter) {
					pictureAdapter = new PictureAdapter();
					pictureAdapter.setPictures(pictures);
					pictureGridView.setAdapter(pictureAdapter);
				} else {
					pictureAdapter.setPictures(pictures);
					pictureAdapter.notifyDataSetChanged();
				}
				break;
			case 22:
				setResult(RESULT_CANCELED);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Clears folders on the calling thread, then rebuilds it on a new thread. The all-pictures
	 * entry is added first so it sits at index 0.
	 */
	private void loadFolders() {
		folders.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ContentResolver contentResolver = SelectLocalPicturesActivity.this.getContentResolver();
				FolderInfo allFolder = new FolderInfo();
				allFolder.name = "全部图片";
				folders.add(allFolder);
				try {
					// The selection closes the WHERE clause early to append a GROUP BY per bucket
					cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI,
							new String[] { "bucket_display_name", "COUNT(bucket_display_name)" },
							"0==0) GROUP BY (bucket_display_name", null, null);
					if (null != cursor) {
						while (cursor.moveToNext()) {
							FolderInfo folderInfo = new FolderInfo();
							int bucketDisplayNameColumn = cursor.getColumnIndex("bucket_display_name");
							int countColumn = cursor.getColumnIndex("COUNT(bucket_display_name)");
							if (bucketDisplayNameColumn != -1 && countColumn != -1) {
								folderInfo.name = cursor.getString(bucketDisplayNameColumn);
								folderInfo.count = cursor.getInt(countColumn);
								if (!StringUtils.isEmpty(folderInfo.name)) {
									fillFolderCover(folderInfo);
									folders.add(folderInfo);
								}
							}
						}
					}
				} catch (Exception e) {
				} finally {
					if (null != cursor) {
						cursor.close();
						cursor = null;
					}
					// Both messages are sent even when the query throws, so the grid still loads
					// and the list shows at least the all-pictures entry.
					handler.sendEmptyMessage(6);
					handler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	/**
	 * Runs on the loadFolders thread and makes one query per bucket. Sorting by date_added DESC
	 * makes the newest image the folder's cover.
	 */
	private void fillFolderCover(FolderInfo folderInfo) {
		Cursor firstImageCursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.DATA, Media._ID, Media.ORIENTATION }, "bucket_display_name=?", new String[] { folderInfo.name },
				"date_added DESC");
		if (null != firstImageCursor) {
			firstImageCursor.moveToFirst();
			int realPathColumnIndex = firstImageCursor.getColumnIndex(Media.DATA);
			int thumbIDColumnIndex = firstImageCursor.getColumnIndex(Media._ID);
			int orientationIndex = firstImageCursor.getColumnIndex(Media.ORIENTATION);
			if (realPathColumnIndex != -1) {
				folderInfo.firstPath = firstImageCursor.getString(realPathColumnIndex);
			}
			if (thumbIDColumnIndex != -1) {
				folderInfo.id = firstImageCursor.getLong(thumbIDColumnIndex);
			}
			if (orientationIndex != -1) {
				folderInfo.orientation = firstImageCursor.getInt(orientationIndex);
			}
			firstImageCursor.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks permission on every resume so loading starts after the user grants it from the
		// settings screen.
		if (!hasPermission) {
			if (checkStoragePermission()) {
				hasPermission = true;
				noPermissionLayout.setVisibility(View.GONE);
				loadFolders();
			}
		}
		try{
			JSONObject jsonObject = new JSONObject();
			if(from == 1){
				jsonObject.put("from", 1);
			} else if(from == 2){
				jsonObject.put("from", 2);
			} else {
				jsonObject.put("from", 0);
			}
			StatisticsUtil.onEvent("page_view", -2014L, 50, 1, "", jsonObject.toString());
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	@Override
	protected void onReleaseResources() {
		super.onReleaseResources();
		imageCacheManager.clearCache();
		imageCacheManager.release();
	}

	@Override
	protected void onDestroy() {
		// Clears the cache under its lock, since a loadPictures thread may still be writing to it.
		if (null != pictureCache) {
			synchronized (pictureCache) {
				pictureCache.clear();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button and is always consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			if (listViewLayout.getVisibility() == View.VISIBLE) {
				listViewLayout.setVisibility(View.GONE);
				pictureGridView.setEnabled(true);
				arrowButton.setRotation(0f);
			} else {
				setResult(RESULT_CANCELED);
				close();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Both cache accessors lock on pictureCache because loadPictures threads and onDestroy share
	 * it.
	 */
	private ArrayList<PictureInfo> getCachedPictures(int index) {
		synchronized (pictureCache) {
			return pictureCache.get(index);
		}
	}

	private void putCachedPictures(int index, ArrayList<PictureInfo> list) {
		synchronized (pictureCache) {
			pictureCache.put(index, list);
		}
	}

	/**
	 * Returns the first PictureInfo stored for a path. Selection state and order therefore carry
	 * over between folder lists, and later rows with the same path are discarded.
	 */
	private PictureInfo sharedPicture(PictureInfo info) {
		synchronized (picturesByPath) {
			PictureInfo existing = picturesByPath.get(info.path);
			if (null != existing) {
				return existing;
			}
			picturesByPath.put(info.path, info);
			return info;
		}
	}

	private void loadPictures() {
		// Captures the folder when called, so a later folder click does not change what this
		// thread loads.
		final int folderIndex = selectedFolderIndex;
		final String folderName = selectedFolderName;
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(14);
				if (folderIndex == 0) {
					ArrayList<PictureInfo> tempPictures = new ArrayList<PictureInfo>();
					// Empty-path placeholders take grid positions 0 and 1 for the camera and
					// drawing cells.
					if (!justShowLocal) {
						PictureInfo camera = new PictureInfo();
						camera.selected = false;
						tempPictures.add(camera);
						PictureInfo draw = new PictureInfo();
						draw.selected = false;
						tempPictures.add(draw);
					}
					ArrayList<PictureInfo> picturesInCache = getCachedPictures(folderIndex);
					if (null != picturesInCache) {
						// The cached list excludes the placeholders, so they are rebuilt in front
						// of it on every load.
						tempPictures.addAll(picturesInCache);
					} else {
						int count = 0;
						FolderInfo allFolder = folders.get(0);
						final Cursor imageCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION,
								null, null, "date_added DESC");
						picturesInCache = new ArrayList<PictureInfo>();
						if (null != imageCursor && imageCursor.moveToFirst()) {
							do {
								PictureInfo pictureInfo = new PictureInfo();
								int realPathColumn = imageCursor.getColumnIndex(Media.DATA);
								int imageSizeColumn = imageCursor.getColumnIndex(Media.SIZE);
								int thumbColumn = imageCursor.getColumnIndex(Media._ID);
								int orientationIndex = imageCursor.getColumnIndex(Media.ORIENTATION);
								if (realPathColumn != -1 && imageSizeColumn != -1 && thumbColumn != -1
										&& orientationIndex != -1) {
									pictureInfo.path = imageCursor.getString(realPathColumn);
									// For example, 1,536,000 bytes gives 1500 KB.
									pictureInfo.sizeKb = imageCursor.getInt(imageSizeColumn) / 1024;
									pictureInfo.id = imageCursor.getLong(thumbColumn);
									pictureInfo.orientation = imageCursor.getInt(orientationIndex);
									if (null != pictureInfo.path) {
										File f = new File(pictureInfo.path);
										// Only the all-pictures query skips rows whose file is
										// missing on disk.
										if (f.exists()) {
											picturesInCache.add(sharedPicture(pictureInfo));
										}
										// count increases for every row with all columns present.
										// The first such row sets the all-pictures cover even if
										// its file is missing.
										if (count == 0 && TextUtils.isEmpty(allFolder.firstPath)) {
											allFolder.firstPath = pictureInfo.path;
										}
									}
									count ++;
								}
							} while (imageCursor.moveToNext());
						}
						tempPictures.addAll(picturesInCache);
						if (null != imageCursor) {
							imageCursor.close();
						}
						putCachedPictures(folderIndex, picturesInCache);
					}
					Message msg = handler.obtainMessage();
					msg.obj = tempPictures;
					msg.what = 15;
					handler.sendMessage(msg);
				} else {
					// Other folders are queried by bucket name and add rows without checking that
					// the file exists.
					ArrayList<PictureInfo> picturesInCache = getCachedPictures(folderIndex);
					if (null == picturesInCache) {
						final Cursor imageCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, PROJECTION,
								"bucket_display_name=?", new String[] { folderName }, "date_added DESC");
						picturesInCache = new ArrayList<PictureInfo>();
						if (null != imageCursor && imageCursor.moveToFirst()) {
							do {
								int realPathColumn = imageCursor.getColumnIndex(Media.DATA);
								int imageSizeColumn = imageCursor.getColumnIndex(Media.SIZE);
								int thumbColumn = imageCursor.getColumnIndex(Media._ID);
								int orientationIndex = imageCursor.getColumnIndex(Media.ORIENTATION);
								if (realPathColumn != -1 && imageSizeColumn != -1 && thumbColumn != -1
										&& orientationIndex != -1) {
									PictureInfo pictureInfo = new PictureInfo();
									pictureInfo.path = imageCursor.getString(realPathColumn);
									pictureInfo.sizeKb = imageCursor.getInt(imageSizeColumn) / 1024;
									pictureInfo.id = imageCursor.getLong(thumbColumn);
									pictureInfo.orientation = imageCursor.getInt(orientationIndex);
									picturesInCache.add(sharedPicture(pictureInfo));
								}
							} while (imageCursor.moveToNext());
						}
						if (null != imageCursor) {
							imageCursor.close();
						}
						putCachedPictures(folderIndex, picturesInCache);
					}
					Message msg = handler.obtainMessage();
					// Sends the cached list itself, so the grid and the cache share one list for
					// this folder.
					msg.obj = picturesInCache;
					msg.what = 15;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
