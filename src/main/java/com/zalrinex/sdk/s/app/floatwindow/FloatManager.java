/*
 * Manages a draggable floating button that is added to the current activity's window, with popups
 * for a menu and for messages anchored to it. Calling show builds the popups and the button,
 * places it at a saved or configured position, and starts a 3 s timer. After about 3.1 s without a
 * touch the button collapses to a half-hidden edge logo. A drag moves the window and saves every
 * position. Releasing snaps the button to the left or right edge, while a short tap toggles the
 * menu. Side-dependent choices (popup style, which edge logo) all go through isOnRightSide, which
 * reads the shared posX and screenWidth.
 */
package com.zalrinex.sdk.s.app.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.zalrinex.sdk.framework.utils.CommonUtil;
import com.zalrinex.sdk.framework.view.common.RelativePopupWindow;
import com.zalrinex.sdk.s.core.config.SdkConfig;

public class FloatManager {
	private Activity activity;
	private FloatPrefs floatPrefs;
	private WindowManager windowManager;

	private View floatButton;	
	private ImageView outIcon;
	private ImageView logoIcon;
	private ImageView leftLogo;
	private ImageView rightLogo;
	
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Both are 0 until initButton reads the display, so isOnRightSide gives false (left side)
	 * before then.
	 */
	private int screenWidth = 0;
	private int screenHeight = 0;
	private float touchOffsetX;
	private float touchOffsetY;
	/**
	 * Holds the last raw touch point while dragging and the snapped edge x after release;
	 * isOnRightSide and isTapDistance both read it.
	 */
	private float posX;
	private float posY;
	private float downRawX;
	private float downRawY;
	private Boolean isShown = false;
	private Boolean isHalfHidden = false;
	
	/**
	 * One instance per process, for the activity that last asked. A call from another activity
	 * hides the button of the one before and starts a new instance on the new activity.
	 */
	private static FloatManager instance = null;
	
	private FloatMenuView floatMenuView;
	private RelativePopupWindow menuPopup;
	
	private FloatMessageView floatMessageView;
	private RelativePopupWindow messagePopup;
	
	/**
	 * Recreated in each initMessage.
	 */
	private RestoreTimer restoreTimer;
	private AutoHideTimer autoHideTimer;
	
	// 0/1: show the message popup, 2/3: show the menu popup, 4: half-hide the button
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
        	case 0:
        		// Cases 0/1 and 2/3 differ only in the side argument passed to showOnAnchor;
        		// toggleMenu picks 2 for a button on the right and 3 for one on the left.
        		messagePopup.showOnAnchor(floatButton, 0, 1, false);  
                messagePopup.update();
        		break;
        	case 1:
        		messagePopup.showOnAnchor(floatButton, 0, 2, false);  
                messagePopup.update();
        		break;
        	case 2:
        		menuPopup.setAnimationStyle(CommonUtil.getResourcesID("maya_right_popwin_anim_style", "style", activity));
        		menuPopup.showOnAnchor(floatButton, 0, 1, false);  
                menuPopup.update();  
        		break;
        	case 3:
        		menuPopup.setAnimationStyle(CommonUtil.getResourcesID("maya_left_popwin_anim_style", "style", activity));
        		menuPopup.showOnAnchor(floatButton, 0, 2, false);  
                menuPopup.update();  
        		break;
        	case 4:
        		setHalfHidden(true);
                break;
            }
        }
    };
	
	public FloatManager(Context context) {
		// The context must be an Activity, since it is cast before use and is needed for the
		// window manager and resources.
		activity = (Activity)context;
		floatPrefs = new FloatPrefs(activity);
		if (context == null) {
			System.out.println("FloatManager Context为空");
		}
	}

	public static FloatManager getInstance(Activity activity) {
		if (instance == null || instance.activity != activity) {
			if (instance != null) {
				instance.hide();
			}
			instance = new FloatManager(activity);
		}
		return instance;
	}

	public void show() {
		System.out.println("是否打开悬浮窗:"+floatPrefs.isFloatOpen());
		// isShown prevents a second addView of the same button while it is already in the window.
		if(floatPrefs.isFloatOpen() && !isShown) {
			isShown = true;
			showFloat();
		}
	}

	public void hide() {
		if(isShown) {
			isShown = false;
			removeFloat();
		}
	}

	/**
	 * Order matters: addToWindow reads the screen size that initButton sets. initMessage runs
	 * before the button is placed, so on first use its side check sees posX and screenWidth still
	 * at 0 and picks the left-hand background.
	 */
	public void showFloat() {
		isHalfHidden = false;
		initMessage(activity);
		initMenu(activity);
		initButton(activity);
		addToWindow();
		// 3000 ms until onFinish, plus the 100 ms message delay, means the button half-hides about
		// 3.1 s after it appears.
		autoHideTimer = new AutoHideTimer(3000, 1000);
		autoHideTimer.start();
	}

	public void removeFloat() {
		try {
			if(activity != null &&
					windowManager != null &&
					floatButton != null) {
				if(autoHideTimer != null) {
					autoHideTimer.cancel();
				}
				// The popups are not null-checked here. The floatButton check covers them, because
				// showFloat creates both popups before the button.
				if(menuPopup.isShowing()) {
					menuPopup.dismiss();
				}
				if(messagePopup.isShowing()) {
					messagePopup.dismiss();
				}
				// Any exception from the window manager or popups is printed and swallowed, so
				// hide still clears isShown.
				windowManager.removeView(floatButton);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	protected void toggleMenu() {
		if(activity != null && menuPopup != null) {
			if(messagePopup != null && messagePopup.isShowing()){
				messagePopup.dismiss();
				restoreTimer.cancel();
			}
			if(messagePopup.isShowing()) {
				restoreTimer.cancel();
				messagePopup.dismiss();
			}
	        	// Opening the menu removes the touch listener. TouchListener consumes every event
	        	// and fires clicks itself, so removing it lets normal View click handling deliver
	        	// the next tap to ClickListener, which closes the menu again. Dragging is disabled
	        	// while the menu is open.
	        	if(!menuPopup.isShowing()) {
            		playHideAnimation();
            		if(autoHideTimer != null) {
    					autoHideTimer.cancel();
    				}
            		floatButton.setOnTouchListener(null);
            		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {  
						menuPopup.setAttachedInDecor(false);  
					}  
            		// The popup was built once with the first FloatMenuView, but initMenu creates
            		// a new view on each showFloat, so the current one is set here before every
            		// opening.
            		menuPopup.setContentView(floatMenuView.getPopWindow());
            		if(isOnRightSide()) {
                		// The 100 ms delay lets the shrink animation start before the popup
                		// appears.
                		handler.sendEmptyMessageDelayed(2, 100);
            		}else {
                		handler.sendEmptyMessageDelayed(3, 100);
            		}
            	}else {
            		if(autoHideTimer != null) {
            			// Restarting the timer means the button half-hides about 3.1 s after the
            			// menu closes.
            			autoHideTimer.start();
    				}
            		playShowAnimation();
            		floatButton.setOnTouchListener(new TouchListener());
            		menuPopup.dismiss();
            	}
		}
	}

	private void setHalfHidden(boolean hidden) {
		if(activity != null &&
				floatButton != null &&
				windowManager != null &&
				layoutParams != null) {
			// When hiding, the full icons go and only the edge logo for the button's side shows,
			// at alpha 100 out of 255 (the int overload of ImageView.setAlpha), about 39% opaque.
			if(hidden) {
				outIcon.setVisibility(View.GONE);
				logoIcon.setVisibility(View.GONE);
				if(isOnRightSide()) {
					leftLogo.setVisibility(View.VISIBLE);
					rightLogo.setVisibility(View.GONE);
					leftLogo.setAlpha(100);
				}else {
					leftLogo.setVisibility(View.GONE);
					rightLogo.setVisibility(View.VISIBLE);
					rightLogo.setAlpha(100);
				}
				try {
					// The params are unchanged; this re-lays out the window so it wraps the
					// smaller content after the visibility change.
					windowManager.updateViewLayout(floatButton, layoutParams);
				}catch(Exception e) {
					e.printStackTrace();
				}
				isHalfHidden = true;
			}else {
				outIcon.setVisibility(View.VISIBLE);
				logoIcon.setVisibility(View.VISIBLE);
				leftLogo.setVisibility(View.GONE);
				rightLogo.setVisibility(View.GONE);
			}
		}
	}
	
	private void initMenu(Context context) {
		if(context != null) {
			floatMenuView = new FloatMenuView(context);
		}
		// The popup is created only once and keeps living across hide/show; only its content view
		// is replaced in toggleMenu.
		if(menuPopup == null) {
			menuPopup = new RelativePopupWindow(floatMenuView.getPopWindow(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);  
			menuPopup.setFocusable(false);  
			menuPopup.setOutsideTouchable(false);
		}
	}
	
	private void initMessage(Context context) {
		if(floatMessageView == null) {
			floatMessageView = new FloatMessageView(context);
		}
		restoreTimer = new RestoreTimer(2000, 1000);
		if(messagePopup == null) {
			// The pointer side is fixed at creation, because the popup is never rebuilt, even if
			// the button later moves to the other edge.
			if(isOnRightSide()) {
				messagePopup = new RelativePopupWindow(floatMessageView.setBackgroundForOrientation(FloatMessageView.Orientaion.RIGHT), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);
			}else {
				messagePopup = new RelativePopupWindow(floatMessageView.setBackgroundForOrientation(FloatMessageView.Orientaion.LEFT), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false);  
			}
			messagePopup.setFocusable(false);  
			messagePopup.setOutsideTouchable(false);
		}
	}

	@SuppressWarnings("deprecation")
	private void initButton(Activity activity) {
		if(windowManager == null) {
			windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		}

		// A new button view is inflated on every showFloat; the old one was removed from the
		// window in removeFloat.
		floatButton = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("maya_float_button", "layout", activity.getPackageName()), null);
		outIcon = (ImageView) floatButton.findViewById(CommonUtil.getResourcesID("maya_floatbutton_out", "id", activity));
		logoIcon = (ImageView) floatButton.findViewById(CommonUtil.getResourcesID("maya_floatbutton_logo", "id", activity));
		leftLogo = (ImageView) floatButton.findViewById(CommonUtil.getResourcesID("maya_floatbutton_logoleft", "id", activity));
		rightLogo = (ImageView) floatButton.findViewById(CommonUtil.getResourcesID("maya_floatbutton_logoright", "id", activity));
		floatButton.setOnTouchListener(new TouchListener());
		floatButton.setOnClickListener(new ClickListener());
		
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
	}

	private void addToWindow() {
		layoutParams = new WindowManager.LayoutParams();
		// With LEFT|TOP gravity, layoutParams.x and y are pixel offsets from the top-left corner,
		// so 0 and screenWidth are the two snap edges.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		// The window takes no key focus and passes touches outside its bounds to the activity
		// below.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		int position = SdkConfig.getSdkFloatPosition(activity);
		int dx = 0;
		int dy = 0;
		// Codes 0–5 pick the top, middle or bottom of the left edge (0–2) or of the right edge
		// (3–5); any other value leaves the origin (0,0).
		switch (position) {
		case 0://左-上
			dx = 0;
			dy = 0;
			break;
		case 1://左-中
			dx = 0;
			dy = screenHeight / 2;
			break;
		case 2://左-下
			dx = 0;
			dy = screenHeight;
			break;
		case 3://右-上
			dx = screenWidth;
			dy = 0;
			break;
		case 4://右-中
			dx = screenWidth;
			dy = screenHeight / 2;
			break;
		case 5://右-下
			dx = screenWidth;
			dy = screenHeight;
			break;
		default:
			break;
		}

		// A saved value of 0 counts as nothing saved. A button snapped to the left edge saves x =
		// 0, so with position 4 it reappears at x = screenWidth.
		posX = floatPrefs.getSavedX() == 0 ? dx : floatPrefs.getSavedX();
		posY = floatPrefs.getSavedY() == 0 ? dy : floatPrefs.getSavedY();
		layoutParams.x = (int) posX;
		layoutParams.y = (int) posY;
		windowManager.addView(floatButton, layoutParams);
	}

	class AutoHideTimer extends CountDownTimer{

		public AutoHideTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only the finish matters; the ticks every 1000 ms do nothing.
			handler.sendEmptyMessageDelayed(4, 100);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	class RestoreTimer extends CountDownTimer{

		public RestoreTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Acts only if the message popup is still up after its 2000 ms. It then restores both
			// listeners, closes the popup and restarts the auto-hide countdown.
			if(activity != null &&
					floatButton != null &&
					messagePopup != null &&
					messagePopup.isShowing()) {
				floatButton.setOnTouchListener(new TouchListener());
				floatButton.setOnClickListener(new ClickListener());
				messagePopup.dismiss();
				autoHideTimer.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Counts the click in FloatPrefs before toggling the menu.
			if(v == floatButton) {
				floatPrefs.recordClick();
				toggleMenu();
			}
		}
	}

	class TouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(autoHideTimer != null) {
					autoHideTimer.cancel();
				}
				// Keeps the touch point's offset inside the button, so dragging holds that point
				// under the finger. Touching at (20,30) inside and moving to raw (500,800) places
				// the window at (480,770).
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();
				posX = event.getRawX();
				posY = event.getRawY();
				downRawX = event.getRawX();
				downRawY = event.getRawY();
				
				// Any touch restores the full icon before the drag starts.
				setHalfHidden(false);
				break;
			case MotionEvent.ACTION_MOVE:
				posX = event.getRawX();
				posY = event.getRawY();
	
				moveTo(posX - touchOffsetX, posY - touchOffsetY);
				break;
			case MotionEvent.ACTION_UP:
				// The gesture is a tap when the last raw point stayed within 12 px of the down
				// point on both axes. Because onTouch consumes every event, the click has to be
				// fired here by hand.
				if(isTapDistance(v)){
					floatButton.performClick();
				}else {
					//x轴吸边
					if(isOnRightSide()) {
						// Snap target: the nearer edge judged by the release x against half the
						// screen width, keeping the current y.
						posX = screenWidth;
					}else {
						posX = 0;
					}
					moveTo(posX, layoutParams.y);
					if(autoHideTimer != null) {
						autoHideTimer.start();
					}
				}
				break;
			}
			// Always consuming the event keeps the system from also running its own click and
			// long-press handling on the button.
			return true;
		}
	}

	/**
	 * Coordinates are truncated to ints. Every call, including each ACTION_MOVE, writes both
	 * values to FloatPrefs.
	 */
	private void moveTo(float x, float y) {
		if(windowManager != null && floatButton != null && layoutParams != null) {
			layoutParams.x = (int) x;
			layoutParams.y = (int) y;
			windowManager.updateViewLayout(floatButton, layoutParams);
			floatPrefs.saveX(layoutParams.x);
			floatPrefs.saveY(layoutParams.y);
		}
	}
	
	private boolean isTapDistance(View v) {
		// With non-negative raw coordinates this is the plain distance per axis. For example, a
		// down at x 500 and a last x of 508 gives dx = 8, which counts as a tap.
		float dx = Math.abs(Math.abs(downRawX) - Math.abs(posX));
		float dy = Math.abs(Math.abs(downRawY) - Math.abs(posY));
		if(dx < 12 && dy < 12 ) {
			return true;
		}
		return false;
	}

	private boolean isOnRightSide() {
		// Strictly greater than half the width using integer division: with a width of 1080, a
		// posX of 540 counts as left and 541 as right.
		if((posX > (screenWidth / 2))) {
			return true;
		}
		return false;
	}
	
	private void playShowAnimation() { 
		outIcon.setVisibility(View.VISIBLE);
		// Grows the outer icon from 80% to full size around its center over 300 ms.
		ScaleAnimation mScaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,  
	    		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
	    mScaleAnimation.setDuration(300);  
	    outIcon.startAnimation(mScaleAnimation);  
	}  
	
	private void playHideAnimation() { 
		ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,  
	    		Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
		mScaleAnimation.setDuration(300);  
	    outIcon.startAnimation(mScaleAnimation);
	    
	    // With no fill-after, the icon would spring back to full size when the animation ends.
	    // Making it invisible at that moment leaves it hidden instead.
	    mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
				outIcon.setVisibility(View.INVISIBLE);
				
			}
		});
	}  
	
}
