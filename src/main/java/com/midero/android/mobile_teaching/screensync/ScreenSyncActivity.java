/*
 * Plays a live screen stream from the intent's "mrdpVideoUrl" or "httpVideoUrl" extra in an
 * ExoPlayer drawn on a SurfaceView, and turns touches on that view into mouse commands sent over
 * UDP through RemoteManager. The player is built in onResume and released in onPause, so each
 * resume rebuilds it from videoUrl. While the player exists, a monitor loop runs every 500 ms and
 * speeds up or slows down playback to keep up with the live source. The close button, the back
 * key, network loss and the "close_video_page" broadcast all call postRemoteDesktop(false) and
 * disconnectUdp before finish().
 */
package com.midero.android.mobile_teaching.screensync;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.mrdp.MrdpDataSourceFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.midero.android.mobile_teaching.R;
import com.midero.android.mobile_teaching.ScanBaseActivity;
import com.midero.android.mobile_teaching.demo.BitmapLoader;
import com.midero.android.mobile_teaching.util.NetworkUtil;
import com.midero.android.mobile_teaching.demo.PaletteView;
import com.midero.android.mobile_teaching.remote.RemoteManager;
import com.midero.android.mobile_teaching.views.FloatingCloseButton;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenSyncActivity extends ScanBaseActivity implements View.OnClickListener{
	private AspectRatioFrameLayout aspectRatioFrame;
	private SurfaceView surfaceView;
	private FrameLayout playbackLayout;
	private SimpleExoPlayer player;
	private DefaultDataSourceFactory dataSourceFactory;
	private DefaultBandwidthMeter bandwidthMeter;
	private Handler handler;
	private View volumeBrightnessView;
	private int volumeCache = -1;
	private float brightness = -1;
	/**
	 * 最大音量
	 */
	private int maxVolume;
	private ImageView operationBackground;
	private ImageView backgroundImage;
	private AudioManager audioManager;
	private ImageView operationPercent;
	private ImageView operationFull;
	/**
	 * Set by readIntentUrls. It is null when neither extra is present, and then createMediaSource
	 * returns null.
	 */
	private String videoUrl;

	private PaletteView paletteView;

	// 隐藏音量亮度提示框
	private Handler dismissHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			volumeBrightnessView.setVisibility(View.GONE);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.player_layout);

		// Keeps the display awake while the stream is watched without touch input.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must run before onResume, because startPlayer and every reload in onPlayerError read
		// videoUrl.
		readIntentUrls();

		// Created on the main thread. The track selector and each media source post their events
		// to it.
		this.handler = new Handler();
		String userAgent = Util.getUserAgent(this, "ExoPlayer");
		// Shared by the http data source factory here and by every MrdpDataSourceFactory built in
		// createMediaSource.
		bandwidthMeter = new DefaultBandwidthMeter();
		dataSourceFactory = new DefaultDataSourceFactory(this, userAgent, bandwidthMeter);

		this.playbackLayout = findViewById(R.id.playback_layout);
		RelativeLayout rlScreen = findViewById(R.id.rl_screen);
		aspectRatioFrame = findViewById(R.id.video_frame);
		surfaceView = findViewById(R.id.surface_view);
		this.volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBackground = findViewById(R.id.operation_bg);
		backgroundImage = findViewById(R.id.img_background);
		operationPercent = findViewById(R.id.operation_percent);
		operationFull = findViewById(R.id.operation_full);

		// 获取系统最大音量
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		showBackground();
		registerReceivers();
		paletteView = findViewById(R.id.palette);
		paletteView.setStroke(false);
		// Surface touches go only to gestureDetector. Because onDown returns true, the detector
		// receives the whole gesture, and it turns taps, drags and long presses into remote mouse
		// commands.
		if(surfaceView != null){
			surfaceView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			});
		}

		FloatingCloseButton.attach(this, rlScreen, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ScreenSyncActivity.this)
						.setTitle("确定退出屏幕同步?")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 点击“确定”后的操作
								dialog.dismiss();
								// postRemoteDesktop(false) and disconnectUdp run before finish() so the
								// remote link is restored when leaving sync. The back key and both
								// receiver actions do the same.
								RemoteManager.getInstance().postRemoteDesktop(false);
								RemoteManager.getInstance().disconnectUdp();
								finish();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * Prefers the mrdp URL: if both extras are set, the mrdp one wins; if only the http one is
	 * set, it is used.
	 */
	protected void readIntentUrls(){
		Intent intent=getIntent();
		String hvUrl=intent.getStringExtra("httpVideoUrl");
		String mvUrl=intent.getStringExtra("mrdpVideoUrl");
		this.videoUrl = mvUrl != null ? mvUrl: hvUrl;
	}

	/**
	 * Uses setBackground on API 16 and later and the older setBackgroundDrawable below that.
	 */
	private void showBackground() {
		BitmapLoader loader = new BitmapLoader();
		Bitmap bm = loader.decodeResource(this, R.drawable.screencapture_icon);
		BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), bm);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			backgroundImage.setBackground(backgroundDrawable);
		}else{
			backgroundImage.setBackgroundDrawable(backgroundDrawable);
		}
	}

	/**
	 * One receiver handles all three actions. onReceive has no branch for "is_video_broadcast", so
	 * that action is ignored. The receiver is unregistered in onDestroy or by the receiver itself
	 * when it closes the page.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("close_video_page");
		intentFilter.addAction("is_video_broadcast");
		registerReceiver(networkReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();

		startPlayer();
	}

	@Override
	public void onPause() {
		super.onPause();

		// The player is released on every pause. startPlayer only builds a player when the field
		// is null, so the next resume prepares a fresh one.
		releasePlayer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. Setting the field to null after the first unregister stops onDestroy and the
		// receiver from unregistering twice.
		try {
			if (networkReceiver != null) {
				this.unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
				// Drops the view's reference to the decoded background bitmap.
				backgroundImage.setBackground(null);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if a player already exists. Otherwise it builds the player, attaches the
	 * surface, prepares the source and starts the speed monitor.
	 */
	private void startPlayer() {
		if (this.player == null) {
			boolean hardwareDecode = isHardwareDecodeSupported();
			// Uses small 8 KiB allocation segments and short buffer thresholds (10000, 20000, 500
			// and 500) to keep the delay behind the live source low. The decoder choice comes from
			// isHardwareDecodeSupported.
			this.player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(handler), new DefaultLoadControl(new DefaultAllocator(8 * 1024), 10000, 20000, 500L, 500L), null, hardwareDecode);
			this.player.setVideoSurfaceHolder(this.surfaceView.getHolder());
			// playWhenReady is set before prepare, so playback starts as soon as the first buffer
			// is ready.
			this.player.setPlayWhenReady(true);
			
			this.player.prepare(createMediaSource(this.videoUrl));
			
			this.player.addListener(new ExoPlayer.EventListener() {
				// Reset each time the player enters STATE_BUFFERING. The delayed check below
				// compares against the latest value.
				long bufferingStartTime = 0;
				@Override
				public void onPositionDiscontinuity() {
					
				}
				
				@Override
				public void onPositionChanged(int reason, long position) {
					
				}
				
				@Override
				public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
					// 2: 缓冲中
					if(playbackState==ExoPlayer.STATE_BUFFERING) {
						bufferingStartTime = System.currentTimeMillis();

						// Shows the waiting layout only if buffering has lasted 3 s without a
						// break. Example: buffering starts at t=0, stops at t=1 s, and starts
						// again at t=2 s. The check posted at t=3 s sees only 1000 ms of buffering
						// and does nothing; the check at t=5 s sees 3000 ms and shows the layout.
						ScreenSyncActivity.this.surfaceView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(ScreenSyncActivity.this.player != null &&
										ScreenSyncActivity.this.player.getPlaybackState()==ExoPlayer.STATE_BUFFERING &&
										(System.currentTimeMillis() - bufferingStartTime) >= 3000){
									ScreenSyncActivity.this.playbackLayout.setVisibility(View.VISIBLE);
								}
							}
						}, 3000);
					}
					else{
						// Any other state hides the waiting layout at once.
						ScreenSyncActivity.this.playbackLayout.setVisibility(View.GONE);
					}
				}
				
				@Override
				public void onLoadingChanged(boolean isLoading) {
					
				}
				
				@Override
				public void onTracksChanged(TrackGroupArray trackGroups) {
					
				}
				
				@Override
				public void onPlayerError(ExoPlaybackException error) {
					System.out.println(">>>>PlayerActivity:onPlayerError: reload: " + error);
					// On an error it prepares a new source from the same URL and resumes.
					// reloadCount is an activity field, so errors count across player rebuilds,
					// and on the third error the activity finishes.
					ScreenSyncActivity.this.player.prepare(createMediaSource(ScreenSyncActivity.this.videoUrl));
					ScreenSyncActivity.this.player.setPlayWhenReady(true);
					ScreenSyncActivity.this.reloadCount++;
					if(ScreenSyncActivity.this.reloadCount==3){
						ScreenSyncActivity.this.finish();
					}
				}
			});
			this.player.setVideoListener(new SimpleExoPlayer.VideoListener() {

				@Override
				public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelWidthHeightRatio) {
					// The display ratio is width times pixel ratio divided by height. For example,
					// 1280x720 with square pixels gives 1.778. A height of 0 falls back to 1 to
					// avoid dividing by zero.
					float videoAspectRatio = (height == 0) ? 1 : (width * pixelWidthHeightRatio) / height;
					ScreenSyncActivity.this.aspectRatioFrame.setAspectRatio(videoAspectRatio);
					paletteView.setAspectWidth(width, height);
				}

				@Override
				public void onRenderedFirstFrame(Surface surface) {

				}
			});
			
			// Reschedules itself only while it is still the current monitorRunnable and a player
			// exists. A runnable replaced by a later startPlayer, or running after releasePlayer,
			// stops its chain.
			this.monitorRunnable = new Runnable() {		
				@Override
				public void run() {
					if(this==ScreenSyncActivity.this.monitorRunnable && ScreenSyncActivity.this.player != null){
						ScreenSyncActivity.this.surfaceView.postDelayed(this, 500);
					}
					if(ScreenSyncActivity.this.player != null){
						long bufferedPostion = ScreenSyncActivity.this.player.getBufferedPosition();
						long playerPosition = ScreenSyncActivity.this.player.getCurrentPosition();
						// The media buffered ahead of the play position, in ms, estimates how far
						// playback lags behind the live source.
						long delay = bufferedPostion - playerPosition;
						System.out.println(">>>>videoMonitor:buffered pos:" + bufferedPostion + ", play pos:" + playerPosition + ", delay(est):" + delay);
						
						// Maps the lag to a speed. Over 4000 ms gives 2x, over 2000 gives 1.5x,
						// over 500 gives 1.25x, a negative lag gives 0.5x, and 0 to 500 gives 1x.
						// For example, a lag of 2500 ms gives 1.5x.
						float speed = 1.0f;
						if(delay > 4000 ){
							speed = 2f;
						}
						else if(delay > 2000){
							speed = 1.5f;
						}
						else if(delay > 500){
							speed = 1.25f;
						}
						else if(delay < 0){
							speed = 0.5f;
						}
						
						// Sets the speed only when it changes, so ticks at a steady lag make no
						// call.
						if(ScreenSyncActivity.this.player.getPlaybackSpeed() != speed){
							ScreenSyncActivity.this.player.setPlaybackSpeed(speed);
							System.out.println(">>>>videoMonitor:change speed to " + speed);
						}
					}
				}
			};
			
			// The first monitor tick runs 500 ms after the player is built.
			this.surfaceView.postDelayed(this.monitorRunnable, 500);
		}
	}

	private Runnable monitorRunnable;

	private int reloadCount;
	/**
	 * Setting player to null makes the next startPlayer rebuild it. It also makes the pending
	 * buffering check and the monitor loop stop acting.
	 */
	private void releasePlayer() {
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}

	/**
	 * Returns null for a null or empty path. An "mrdp" scheme gets a new MrdpDataSourceFactory on
	 * each call; any other scheme uses the shared dataSourceFactory.
	 */
	private MediaSource createMediaSource(String path) {
		if (path == null || TextUtils.isEmpty(path)) {
			return null;
		}
		Uri file = Uri.parse(path);

		String scheme = file.getScheme();
		return new ExtractorMediaSource(file, "mrdp".equals(scheme)?new MrdpDataSourceFactory(bandwidthMeter):dataSourceFactory, new DefaultExtractorsFactory(), handler, null);
	}

	/**
	 * Below API 18 it returns true without probing. From API 18 on, it creates the default AVC
	 * decoder, reads its name and releases it. A name containing ".intel.", ".qcom." or ".mtk."
	 * gives false; for example, "omx.qcom.video.decoder.avc" gives false. Any exception leaves the
	 * result true.
	 */
	private static boolean isHardwareDecodeSupported() {
		boolean hardwareDecode = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			try {
				MediaCodec c = MediaCodec.createDecoderByType("video/avc");
				String name = c.getName().toLowerCase();
				c.release();
				if (name.contains(".intel.") || name.contains(".qcom.") || name.contains(".mtk.")) {
					hardwareDecode = false;
				}
			} catch (Exception e) {

			}
		}
		return hardwareDecode;
	}


	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// CONNECTIVITY_ACTION is the "android.net.conn.CONNECTIVITY_CHANGE" action registered
			// above. A change that leaves the network available does nothing.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (!NetworkUtil.isNetworkAvailable(ScreenSyncActivity.this)) {
					RemoteManager.getInstance().postRemoteDesktop(false);
					RemoteManager.getInstance().disconnectUdp();
					try {
						if (networkReceiver != null) {
							ScreenSyncActivity.this.unregisterReceiver(networkReceiver);
							// Nulling the field here makes the check in onDestroy skip a second
							// unregister.
							networkReceiver = null;
						}
						if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
							backgroundImage.setBackground(null);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					Toast.makeText(ScreenSyncActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
					finish();
				}
			}else if(action.equals("close_video_page")){
				RemoteManager.getInstance().postRemoteDesktop(false);
				RemoteManager.getInstance().disconnectUdp();
				try {
					if (networkReceiver != null) {
						ScreenSyncActivity.this.unregisterReceiver(networkReceiver);
						networkReceiver = null;
					}
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
						backgroundImage.setBackground(null);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				finish();
			}
		}
	};

	boolean stopped = false;
	@Override                                                                                                                                                   
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and asks for confirmation instead of finishing at once. All other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(ScreenSyncActivity.this)
			.setTitle("确定退出屏幕广播?")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// 点击“确定”后的操作
					dialog.dismiss();
					RemoteManager.getInstance().postRemoteDesktop(false);
					RemoteManager.getInstance().disconnectUdp();
					finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the JSON text on a new background thread, because Android forbids network I/O on the
	 * main thread. Each command starts its own thread.
	 */
	private void sendCommand(final JSONObject params) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RemoteManager.getInstance().sendUdpToListenPort(params.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Because GestureListener also implements OnDoubleTapListener, this constructor registers it
	 * for double taps as well. The detector runs on the main looper it was created on.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new GestureListener());

	/**
	 * Set by the first scroll of a drag. Cleared after onTouchEvent sends MOUSELEFTBUTTONUP.
	 */
	private boolean mouseLeftDown = false;

	/**
	 * The last MOUSEMOVE position as a fraction of the surface size. The button-up command reuses
	 * it, so the button is released where the drag ended.
	 */
	private float lastX = 0f; 
	private float lastY = 0f; 

	private class GestureListener implements GestureDetector.OnDoubleTapListener, android.view.GestureDetector.OnGestureListener{

		public GestureListener(){
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		/**
		 * Coordinates are sent as fractions of the surface size, so they do not depend on screen
		 * pixels. For example, a tap at (540, 360) on a 1080x720 surface sends x=0.5 and y=0.5.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			try {
				float x = e.getX();
				float y = e.getY();
				JSONObject params = new JSONObject();
				params.put("mode", "touchtablet");
				params.put("cmd", "MOUSELEFTBUTTONCLICK");
				params.put("x",x/surfaceView.getWidth());
				params.put("y", y/surfaceView.getHeight());

				sendCommand(params);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// The first scroll of a drag sends MOUSELEFTBUTTONDOWN at the start point e1. Later
			// scrolls send MOUSEMOVE at e2. mouseLeftDown is set here, before the send, so the
			// scrolls that follow at once send moves.
			if(!mouseLeftDown){
				//手指按下，发送MOUSELEFTBUTTONDOWN
				try {
					final JSONObject params = new JSONObject();
					float x = e1.getX();
					float y = e1.getY();

					params.put("mode", "touchtablet");
					params.put("cmd", "MOUSELEFTBUTTONDOWN");
					params.put("x",x/surfaceView.getWidth());
					params.put("y", y/surfaceView.getHeight());
					mouseLeftDown = true;
					new Thread(new Runnable() {
						@Override
						public void run() {
							sendCommand(params);
						}
					}).start();
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}else{
				//移动数据，发送MOUSEMOVE
				try {
					final JSONObject params = new JSONObject();
					float x = e2.getX();
					float y = e2.getY();
					params.put("mode", "touchtablet");
					params.put("cmd", "MOUSEMOVE");
					params.put("x",x/surfaceView.getWidth());
					params.put("y", y/surfaceView.getHeight());
					// Stores the normalized values, which are the same units the button-up command
					// sends.
					lastX=x/surfaceView.getWidth();
					lastY=y/surfaceView.getHeight();
					new Thread(new Runnable() {
						@Override
						public void run() {
							sendCommand(params);
							mouseLeftDown = true;
						}
					}).start();
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			try {
				final JSONObject params = new JSONObject();
				float x = e.getX();
				float y = e.getY();

				params.put("mode", "touchtablet");
				params.put("cmd", "RIGHTBUTTONDOWN");
				params.put("x",x/surfaceView.getWidth());
				params.put("y", y/surfaceView.getHeight());
				new Thread(new Runnable() {
					@Override
					public void run() {
						sendCommand(params);
					}
				}).start();
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			try {
				float x = e.getX();
				float y = e.getY();

				JSONObject params = new JSONObject();
				params.put("mode", "touchtablet");
				params.put("cmd", "MOUSELEFTBUTTONDOUBLECLICK");
				params.put("x",x/surfaceView.getWidth());
				params.put("y", y/surfaceView.getHeight());
				sendCommand(params);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return false;
		}
	};

	@Override
	public void onClick(View v) {

	}
	//触屏事件        
	@Override
	public boolean onTouchEvent(MotionEvent event)           
	{         
		boolean touched = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			if(mouseLeftDown){
				try {
					final JSONObject params = new JSONObject();
					params.put("mode", "touchtablet");
					params.put("cmd", "MOUSELEFTBUTTONUP");
					params.put("x",lastX);
					params.put("y", lastY);
					new Thread(new Runnable() {
						@Override
						public void run() {
							sendCommand(params);
							mouseLeftDown = false;
						}
					}).start();
				} catch (JSONException exception) {
					exception.printStackTrace();
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			event.getRawX();
			event.getRawY();
			break;
		}
		return touched;        
	}

}
