/*
 * Shows a swipeable pager of photos taken from DataHolder, lets the user draw on, undo, redo and
 * rotate each one, and reports each action to the remote side through RemoteManager as production
 * or stroke-control messages. Every page built by PhotoPagerAdapter registers its drawing view and
 * controls in shared lists, and all pages share one set of brush state (brushMode, paintWidth,
 * paintColor). ReConnBean events from EventBus start or cancel an 11-second countdown, shown in a
 * floating window, that returns the user to ScanActivity if no reconnect arrives. Both the back
 * key and the back image send an "off" production, reset painting on every page, and open
 * ShowGridImageActivity with the current photos.
 */
package com.midero.android.mobile_teaching.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midero.android.mobile_teaching.MobileTeachingApplication;
import com.midero.android.mobile_teaching.PhotoBaseActivity;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.bean.DataItem;
import com.midero.android.mobile_teaching.bean.ProductionBean;
import com.midero.android.mobile_teaching.bean.ReConnBean;
import com.midero.android.mobile_teaching.bean.StrokeControlBean;
import com.midero.android.mobile_teaching.callback.NotifyListener;
import com.midero.android.mobile_teaching.demo.DataHolder;
import com.midero.android.mobile_teaching.demo.FloatWindowManager;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.scan.ScanActivity;
import com.midero.android.mobile_teaching.util.LoadingDialog;
import com.midero.android.mobile_teaching.util.ToastUtil;
import com.midero.android.mobile_teaching.views.graffiti.GraffitiListener;
import com.midero.android.mobile_teaching.views.graffiti.GraffitiParams;
import com.midero.android.mobile_teaching.views.graffiti.GraffitiSnapshot;
import com.midero.android.mobile_teaching.views.graffiti.GraffitiView;
import com.midero.android.mobile_teaching.views.paint.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 展示图片的ViewPager
 */
public class PhotovViewGroupActivity extends PhotoBaseActivity implements View.OnClickListener {

	/**
	 * Set in onCreate. onDestroy clears it only when it still points at this activity, so
	 * destroying an older instance does not clear a newer one.
	 */
	public static PhotovViewGroupActivity instance = null;
	private CustomViewPager viewPager;
	/**
	 * Replaced in onCreate by the list from DataHolder. The adapter receives this same list, so
	 * bitmaps it stores after a rotation are the ones handed back to DataHolder when the user
	 * leaves for the grid.
	 */
	private ArrayList<DataItem> photoBeans = new ArrayList<>();
	private int currentPosition;
	private ImageView backButton;
	private RelativeLayout titleLayout;
	private TextView pageNumberText;
	private LoadingDialog loadingDialog;

	/**
	 * Indexed by page position. Every pager handler looks up
	 * graffitiViews.get(viewPager.getCurrentItem()), so the index must match the page being shown.
	 */
	private List<GraffitiView> graffitiViews = new ArrayList<>();
	/**
	 * This list and the two below are appended each time a page is instantiated, so their order
	 * follows page creation rather than position. resetPaintState walks every entry.
	 */
	private List<LinearLayout> paintOperateLayouts = new ArrayList<>();
	private List<RadioGroup> paintRadioGroups = new ArrayList<>();
	private List<LinearLayout> paintSizeLayouts = new ArrayList<>();
	private AlertDialog reconnectDialog;
	/**
	 * Width sent with every stroke-control message, for both width and height. It is changed only
	 * by the size radio group: fine is 1, middle is 4, coarse is 8.
	 */
	private int paintWidth = 1;
	/**
	 * Colour string sent with stroke-control messages. It is changed only by the colour radio
	 * group, and its default is the same value that group sets for red.
	 */
	private String paintColor = "#ED0A3F";
	/**
	 * Shared by every page. It is toggled by the pencil click, forced true by a page's
	 * NotifyListener, and set false by resetPaintState.
	 */
	private boolean brushMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photov_view_group);
		instance = this;

		Intent intent = getIntent();
		if (intent != null) {
			// currentPosition must be a valid index into this list, because it is used immediately
			// to name the opened photo.
			photoBeans = (ArrayList<DataItem>) DataHolder.getInstance().getData();
			currentPosition = intent.getIntExtra("clicknumber", 0);

			// Tells the remote side which photo is open: on=true with the photo's name as pk.
			ProductionBean productionBean = new ProductionBean();
			productionBean.setOn(true);
			productionBean.setPk(photoBeans.get(currentPosition).getName());
			RemoteManager.getInstance().sendProduction(productionBean);

			// Creates one drawing view per photo before the pager exists, so graffitiViews already
			// has photoBeans.size() entries. instantiateItem later swaps in the view it actually
			// attaches at the same index.
			for (int i = 0; i < photoBeans.size(); i++) {
				graffitiViews.add(i, new GraffitiView(this, photoBeans.get(i).getBitmap(), new GraffitiListener() {

					@Override
					public void onReady() {
					}

					@Override
					public void onBitmapUpdated(Bitmap bmp, Bitmap bmpThum) {
					}

					@Override
					public void onSnapshotChanged(GraffitiSnapshot currentSnapshot, boolean startFlag) {
					}

					@Override
					public void onTouch(GraffitiView.GraffitiTouchPoint point, float x, float y) {
					}
				}));
			}
		}
		viewPager = this.findViewById(R.id.vp_photo);
		titleLayout = this.findViewById(R.id.rl_title);
		backButton = this.findViewById(R.id.img_back);
		pageNumberText = this.findViewById(R.id.tv_num);
		// The counter is one-based; for example, position 2 of 5 photos shows "3/5".
		pageNumberText.setText((currentPosition + 1) + "/" + photoBeans.size());
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(photoBeans);
		viewPager.setAdapter(adapter);
		// Keeps every page within 100 of the current one alive. With up to 101 photos no page is
		// ever destroyed, so each page's drawing and its control-list entries are created only
		// once.
		viewPager.setOffscreenPageLimit(100);
		viewPager.setPagingEnabled(true);
		backButton.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Updates the counter and sends a "paging" production naming the photo that is now
			// shown.
			@Override
			public void onPageSelected(int position) {
				if (pageNumberText != null) pageNumberText.setText(position + 1 + "/" + photoBeans.size());
				ProductionBean productionBean = new ProductionBean();
				productionBean.setOn(true);
				productionBean.setPk(photoBeans.get(position).getName());
				productionBean.setActionType("paging");
				RemoteManager.getInstance().sendProduction(productionBean);
			}
		});

		viewPager.setCurrentItem(currentPosition);

		// Subscribes onSSEEvent to ReConnBean events; onDestroy unregisters it.
		EventBus.getDefault().register(this);
	}

	// 重连倒计时，超时后返回扫描页
	private CountDownTimer countDownTimer = new CountDownTimer(11000, 1000) {
		@Override
		public void onTick(long l) {
			// Integer division truncates the remaining time, so 7400 ms left shows "7".
			String text = String.valueOf((int) (l / 1000));
			FloatWindowManager.getInstance().updateStatusText(text);
		}
		@Override
		public void onFinish() {
			// No reconnect arrived within 11 seconds, so this drops the SSE connection, hides the
			// floating status window, opens the scan screen and finishes this activity.
			RemoteManager.getInstance().disconnectSse();
			FloatWindowManager.getInstance().dismiss();
			Intent intent = new Intent(PhotovViewGroupActivity.this, ScanActivity.class);
			startActivity(intent);
			Toast.makeText(PhotovViewGroupActivity.this, getString(R.string.disconnect), Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	/**
	 * Delivered on the main thread. A successful reconnect cancels the countdown and hides the
	 * floating window; a lost connection starts the countdown and shows the window with the
	 * remaining seconds.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSSEEvent(ReConnBean reConnBean) {
		if (reConnBean.isReConn()) {
			countDownTimer.cancel();
			if (reconnectDialog != null) {
				reconnectDialog.dismiss();
			}
			RemoteManager.getInstance().postReConnect();
			Log.i("Log1111", "重连成功...");
			Log.i("Log1111", toString());
			ToastUtil.showShortToast(this, getString(R.string.reconnsucess));
			FloatWindowManager.getInstance().dismiss();
		} else {
			if (countDownTimer != null) countDownTimer.start();
			FloatWindowManager.getInstance().show(MobileTeachingApplication.getInstance());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An empty list leaves no page to show or name, so the activity closes with a toast
		// instead.
		if (photoBeans == null || photoBeans.size() <= 0) {
			Toast.makeText(PhotovViewGroupActivity.this, "加载图片错误,请重新编辑图片...", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		if (intent != null) {
			currentPosition = intent.getIntExtra("clicknumber", 0);
			viewPager.setCurrentItem(currentPosition);
		}
		if (viewPager != null) {
			ProductionBean productionBean = new ProductionBean();
			productionBean.setOn(true);
			productionBean.setPk(photoBeans.get(viewPager.getCurrentItem()).getName());
			RemoteManager.getInstance().sendProduction(productionBean);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back leaves the photo for the grid; other keys keep their usual handling.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// A production with on=false and no pk tells the remote side that no photo is open any
		// longer.
		ProductionBean productionBean = new ProductionBean();
		productionBean.setOn(false);
		RemoteManager.getInstance().sendProduction(productionBean);

		resetPaintState();
		Intent i = new Intent(PhotovViewGroupActivity.this, ShowGridImageActivity.class);
		// Hands the list back, including any rotated bitmaps, so the grid shows the current
		// images.
		DataHolder.getInstance().setData(photoBeans);
		startActivity(i);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		viewPager.getCurrentItem();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}
	}

	@Override
	public void onClick(View v) {
		// Does the same as the back key in onKeyDown: sends on=false, resets painting and opens
		// the grid.
		switch (v.getId()) {
			case R.id.img_back:

				ProductionBean productionBean = new ProductionBean();
				productionBean.setOn(false);
				RemoteManager.getInstance().sendProduction(productionBean);
				resetPaintState();
				Intent i = new Intent(PhotovViewGroupActivity.this, ShowGridImageActivity.class);
				DataHolder.getInstance().setData(photoBeans);
				startActivity(i);
				break;

			default:
				break;
		}
	}

	/**
	 * Builds each page from the vp_edit_image layout: a drawing view plus its pencil, undo, redo,
	 * rotate, size and colour controls. All of these act on the current page's view and share the
	 * activity's brush fields.
	 */
	class PhotoPagerAdapter extends PagerAdapter {

		private int startIndex = 0;
		private ArrayList<DataItem> adapterBeans;

		public PhotoPagerAdapter(ArrayList<DataItem> adapterBeans) {
			this.adapterBeans = adapterBeans;
		}

		@Override
		public int getCount() {
			return adapterBeans.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated root view itself, so comparing by identity is
			// enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View convertView = View.inflate(PhotovViewGroupActivity.this, R.layout.vp_edit_image, null);
			FrameLayout containerLayout = convertView.findViewById(R.id.fra_photo);

			GraffitiParams params = new GraffitiParams();

			// Both radio groups are looked up before they are registered in the shared lists
			// below.
			RadioGroup paintSize = convertView.findViewById(R.id.rgroup);
			LinearLayout paintOperateLayout = convertView.findViewById(R.id.ll_paint_operate);
			final ImageButton pencilBtn = convertView.findViewById(R.id.imgPencil1);
			final ImageButton undoBtn = convertView.findViewById(R.id.imgUndo2);
			final ImageButton redoBtn = convertView.findViewById(R.id.imgRedo2);
			final LinearLayout paintSizeLayout = convertView.findViewById(R.id.rlv_paint_sz);
			RadioGroup paint_color_group = convertView.findViewById(R.id.colorgroup);

			// Both the size group and the colour group go into paintRadioGroups. resetPaintState
			// checks child 0 of each, so child 0 ought to be the option matching the reset values
			// (size 1, red).
			paintRadioGroups.add(paintSize);
			paintRadioGroups.add(paint_color_group);
			paintOperateLayouts.add(paintOperateLayout);
			paintSizeLayouts.add(paintSizeLayout);

			params.imagePath = "";
			params.paintSize = 1.0F;
			Bitmap bitmap = photoBeans.get(position).getBitmap();
			// The NotifyListener closes this page's open size/colour panel and forces brushMode
			// true. In every case it sets undo to match brushMode and disables redo.
			final GraffitiView graffitiView = new GraffitiView(PhotovViewGroupActivity.this, bitmap, params.imagePath,
					params.imageResizeable, new GraffitiListener() {
						@Override
						public void onSnapshotChanged(GraffitiSnapshot currentSnapshot, boolean startFlag) {
						}

						@Override
						public void onReady() {
						}

						@Override
						public void onTouch(GraffitiView.GraffitiTouchPoint point, float x, float y) {
						}

						@Override
						public void onBitmapUpdated(Bitmap bmp, Bitmap bmpThum) {
						}
					}, new NotifyListener() {
						@Override
						public void onNotify() {
							if (paintSizeLayout.getVisibility() == View.VISIBLE) {
								brushMode = true;
								paintSizeLayout.setVisibility(View.GONE);
							}
							undoBtn.setEnabled(brushMode);
							redoBtn.setEnabled(false);
						}
					});

			// Each new page starts out of drawing mode at size 1, which matches what
			// resetPaintState restores.
			graffitiView.setBrushDrawingMode(false);
			graffitiView.setPaintSize(1.0F);
			graffitiView.setIsDrawableOutside(false);
			containerLayout.addView(graffitiView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Replaces the view created in onCreate at this index so that lookups by current item
			// reach the attached view. This requires an entry to already exist at this position.
			graffitiViews.remove(position);
			graffitiViews.add(position, graffitiView);

			// Undo and redo stay disabled until drawing mode is switched on.
			undoBtn.setEnabled(false);
			redoBtn.setEnabled(false);

			final ImageButton rotateLeftBtn = convertView.findViewById(R.id.btnRevlose2);

			pencilBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// While the panel is open, a click only closes it and sends the chosen colour
					// and width; it does not toggle drawing mode.
					if (paintSizeLayout.getVisibility() == View.VISIBLE) {
						paintSizeLayout.setVisibility(View.GONE);
						StrokeControlBean strokeControlBean = new StrokeControlBean();
						strokeControlBean.setColor(paintColor);
						strokeControlBean.setWidth(paintWidth);
						strokeControlBean.setHeight(paintWidth);
						RemoteManager.getInstance().sendStrokeControl(strokeControlBean);
					} else {
						// Drawing mode disables paging so that strokes are not taken as swipes.
						// The mode is applied to every page's view, not only the current one.
						brushMode = !brushMode;
						viewPager.setPagingEnabled(!brushMode);
						int currentPosition = viewPager.getCurrentItem();
						for (int i = 0; i < graffitiViews.size(); i++) {
							graffitiViews.get(i).setBrushDrawingMode(brushMode);
						}
						undoBtn.setEnabled(brushMode);
						redoBtn.setEnabled(brushMode);
						rotateLeftBtn.setEnabled(!brushMode);
						if (brushMode) {
							for (int i = 0; i < graffitiViews.size(); i++) {
								graffitiViews.get(i).setBrushDrawingMode(brushMode);
							}
							// The icon follows the current page's colour. A colour matching none
							// of red, yellow or blue leaves the icon unchanged.
							int color = graffitiViews.get(currentPosition).getColor().getColor();
							if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.red_color_picker)) {
								pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_red));
							} else if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.yellow_color_picker)) {
								pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_onclick));
							} else if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.blue_color_picker)) {
								pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_blue));
							}
						} else {
							pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_normal));
						}
					}
				}
			});

			pencilBtn.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The long click opens the panel and switches every view into drawing mode,
					// but leaves brushMode as it was. The NotifyListener or a later pencil click
					// changes that flag.
					paintSizeLayout.setVisibility(View.VISIBLE);
					viewPager.setPagingEnabled(false);
					rotateLeftBtn.setEnabled(false);
					int currentItem = viewPager.getCurrentItem();
					for (int i = 0; i < graffitiViews.size(); i++) {
						graffitiViews.get(i).setBrushDrawingMode(true);
					}
					int color = graffitiViews.get(currentItem).getColor().getColor();
					if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.red_color_picker)) {
						pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_red));
						// RadioGroup.check fires the colour group's listener below only when the
						// checked id changes. That listener then applies the colour and sends a
						// stroke message.
						paint_color_group.check(R.id.color_red);
					} else if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.yellow_color_picker)) {
						pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_onclick));
						paint_color_group.check(R.id.color_yellow);
					} else if (color == ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.blue_color_picker)) {
						pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_blue));
						paint_color_group.check(R.id.color_blue);
					}
					undoBtn.setEnabled(true);
					redoBtn.setEnabled(true);
					return true;
				}
			});

			undoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currentItem = viewPager.getCurrentItem();
					GraffitiView graffitiView = graffitiViews.get(currentItem);
					// undo() returns true when a step was undone. That sends "forward" to the
					// remote side and enables redo; false means nothing is left to undo, so the
					// undo button is disabled.
					boolean withRedoMode = graffitiView.undo();
					if (withRedoMode) {
						StrokeControlBean strokeControlBean = new StrokeControlBean();
						strokeControlBean.setStrokeAction("forward");
						RemoteManager.getInstance().sendStrokeControl(strokeControlBean);
						redoBtn.setEnabled(true);
					} else {
						undoBtn.setEnabled(false);
					}
				}
			});

			redoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currentItem = viewPager.getCurrentItem();
					GraffitiView graffitiView = graffitiViews.get(currentItem);
					// Mirrors undo: true sends "backward" and enables undo, and false disables
					// redo.
					boolean withUndoMode = graffitiView.redo();
					if (withUndoMode) {
						StrokeControlBean strokeControlBean = new StrokeControlBean();
						strokeControlBean.setStrokeAction("backward");
						RemoteManager.getInstance().sendStrokeControl(strokeControlBean);
						undoBtn.setEnabled(true);
					} else {
						redoBtn.setEnabled(false);
					}
				}
			});

			rotateLeftBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int currentItem = viewPager.getCurrentItem();
					// Rotates by the view's current degree plus 90 but reports a fixed 90-degree
					// step. For example, a view already at 180 is rotated to 270 while the message
					// still says 90.
					Bitmap rotateLeftBitmap = graffitiViews.get(currentItem).rotate(graffitiViews.get(currentItem)
							.getGraffitiRotateDegree() + 90);
					if (rotateLeftBitmap != null) {
						// Stores the rotated bitmap in the shared data item so the grid and
						// DataHolder see the rotated image.
						adapterBeans.get(currentItem).setBitmap(rotateLeftBitmap);
						ProductionBean productionBean = new ProductionBean();
						productionBean.setOn(true);
						productionBean.setActionType("rotation");
						productionBean.setAngle(90.0F);
						RemoteManager.getInstance().sendProduction(productionBean);
					}
				}
			});

			container.addView(convertView);

			// The size applies only to the current page's view, but paintWidth is shared. A stroke
			// message is sent even for an unmatched id, carrying the unchanged values.
			paintSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.paint_fine:
							int currentItem = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem) != null) {
								graffitiViews.get(currentItem).setPaintSize(1.0F);
							}
							paintWidth = 1;
							break;
						case R.id.paint_middle:
							int currentItem2 = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem2) != null) {
								graffitiViews.get(currentItem2).setPaintSize(4.0F);
							}
							paintWidth = 4;
							break;
						case R.id.paint_coarse:
							int currentItem3 = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem3) != null) {
								graffitiViews.get(currentItem3).setPaintSize(8.0F);
							}
							paintWidth = 8;
							break;
					}
					StrokeControlBean strokeControlBean = new StrokeControlBean();
					strokeControlBean.setColor(paintColor);
					strokeControlBean.setWidth(paintWidth);
					strokeControlBean.setHeight(paintWidth);
					RemoteManager.getInstance().sendStrokeControl(strokeControlBean);
				}
			});

			// Like the size group, this colours only the current page's view but updates the
			// shared paintColor and the pencil icon, then sends colour and width together.
			paint_color_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (checkedId) {
						case R.id.color_red:
							int currentItem = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem) != null) {
								graffitiViews.get(currentItem).setColor(ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.red_color_picker));
							}
							paintColor = "#ED0A3F";
							pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_red));
							break;
						case R.id.color_yellow:
							int currentItem2 = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem2) != null) {
								graffitiViews.get(currentItem2).setColor(ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.yellow_color_picker));
							}
							paintColor = "#FBE870";
							pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_onclick));
							break;
						case R.id.color_blue:
							int currentItem3 = viewPager.getCurrentItem();
							if (graffitiViews.get(currentItem3) != null) {
								graffitiViews.get(currentItem3).setColor(ContextCompat.getColor(PhotovViewGroupActivity.this, R.color.blue_color_picker));
							}
							paintColor = "#0066FF";
							pencilBtn.setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_blue));
							break;
					}
					StrokeControlBean strokeControlBean = new StrokeControlBean();
					strokeControlBean.setColor(paintColor);
					strokeControlBean.setWidth(paintWidth);
					strokeControlBean.setHeight(paintWidth);
					RemoteManager.getInstance().sendStrokeControl(strokeControlBean);
				}
			});

			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only the view is detached. Its entries in graffitiViews and the control lists
			// remain, and a later instantiateItem appends new control entries.
			container.removeView((View) object);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the shared lists, leaves the application's activity list and EventBus, and
		// cancels the countdown so that onFinish cannot start the scan screen after destruction.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (graffitiViews != null) {
			graffitiViews.clear();
		}
		if (paintOperateLayouts != null) {
			paintOperateLayouts.clear();
		}
		MobileTeachingApplication.getInstance().removeActivity(this);
		EventBus.getDefault().unregister(this);
		countDownTimer.cancel();
		if (instance == this) {
			instance = null;
		}
	}

	/**
	 * Restores the defaults on every page: paging on, drawing off, size 1, red, and panels hidden.
	 * It is called before leaving for the grid.
	 */
	protected void resetPaintState() {
		viewPager.setPagingEnabled(true);
		brushMode = false;
		for (int i = 0; i < graffitiViews.size(); i++) {
			graffitiViews.get(i).setBrushDrawingMode(false);
			graffitiViews.get(i).setPaintSize(1.0F);
			graffitiViews.get(i).setColor(ContextCompat.getColor(this, R.color.red_color_picker));
		}
		// Checking child 0 of a group whose checked button changes fires that group's listener,
		// which updates paintWidth or paintColor and sends a stroke message for the current page.
		for (int i = 0; i < paintRadioGroups.size(); i++) {
			if (paintRadioGroups.get(i) != null && paintRadioGroups.get(i).getChildAt(0) != null && paintRadioGroups.get(i).getChildAt(0) instanceof RadioButton) {
				((RadioButton)paintRadioGroups.get(i).getChildAt(0)).setChecked(true);
			}
		}
		for (int i = 0; i < paintSizeLayouts.size(); i++) {
			if (paintSizeLayouts.get(i) != null) {
				paintSizeLayouts.get(i).setVisibility(View.GONE);
			}
		}
		// This relies on each operate layout's child order: child 0 gets the normal pen icon,
		// children 1 and 2 are disabled and child 3 is enabled.
		for (int i = 0; i < paintOperateLayouts.size(); i++) {
			if (paintOperateLayouts.get(i) != null) {
				if (paintOperateLayouts.get(i).getChildAt(0) != null && paintOperateLayouts.get(i).getChildAt(0) instanceof ImageButton) {
					((ImageButton) paintOperateLayouts.get(i).getChildAt(0)).setImageDrawable(getResources().getDrawable(R.drawable.icon_pen_normal));
				}
				if (paintOperateLayouts.get(i).getChildAt(1) != null) {
					paintOperateLayouts.get(i).getChildAt(1).setEnabled(false);
				}
				if (paintOperateLayouts.get(i).getChildAt(2) != null) {
					paintOperateLayouts.get(i).getChildAt(2).setEnabled(false);
				}
				if (paintOperateLayouts.get(i).getChildAt(3) != null) {
					paintOperateLayouts.get(i).getChildAt(3).setEnabled(true);
				}
			}
		}
	}



}
