/*
 * Shows a vehicle at one viewing angle as two stacked images, stock in image1 and custom in
 * image2, with a draggable handle that moves image2's container sideways to reveal more or less of
 * it. The three angle buttons and left/right swipes set orientationIndex, and refresh() then loads
 * that index from the two arrays, resizes the views, snaps the handle to a side and updates
 * visibility. Touching the handle starts a platform drag, and the drag listener on mainView moves
 * the handle and container until the drag ends. Set the arrays before calling refresh(), and call
 * it after layout, because sizes come from getWidth() and getHeight().
 */
package com.prirario.accessories.view.vehicle;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirario.accessories.R;
import com.prirario.accessories.util.ResourceUtil;
import com.prirario.model.Vehicle;
import com.prirario.service.hessian.ServiceParamUtil;
import com.prirario.util.android.SwipeListener;
import com.prirario.util.android.UIUtil;

import java.io.File;

public class VehicleSlider extends RelativeLayout {

	/**
	 * Reciprocal factors of a 900:320 ratio: height = width * 320 / 900 and width = height * 900 /
	 * 320.
	 */
	private static double scaleHeight = (double) 320 / 900;
	private static double scaleWidth = (double) 900 / 320;

	private Context context;

	private String[] imagesStock;
	private String[] imagesCustom;

	private RelativeLayout mainView;
	private ImageView image1, image2;
	private ImageView slider;
	private RelativeLayout imageContainer2;

	private View view;
	/**
	 * Set by refresh() and cleared by the next showCheckStuff() call, so the hint image is not
	 * faded in during a refresh.
	 */
	private boolean initialLoad = true;

	private Vehicle vehicle;

	public VehicleSlider(Context context) {
		super(context);
		initView(context);
	}

	public void setImagesStock(String[] imagesStock) {
		this.imagesStock = imagesStock;
	}

	public void setImagesCustom(String[] imagesCustom) {
		this.imagesCustom = imagesCustom;
	}

	public VehicleSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public VehicleSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.vehicle_slider, this);

		mainView = view.findViewById(R.id.mainView);
		image1 = view.findViewById(R.id.imageView1);
		image2 = view.findViewById(R.id.imageView2);
		slider = view.findViewById(R.id.imageViewSlider);

		imageContainer2 = view
				.findViewById(R.id.imageContainer2);

		slider.setOnTouchListener(new SliderTouchListener());
		mainView.setOnDragListener(new SliderDragListener());

		btnAngle1 = view.findViewById(R.id.button1);
		btnAngle2 = view.findViewById(R.id.button2);
		btnAngle3 = view.findViewById(R.id.button3);
		imgCheckStuff = view
				.findViewById(R.id.imageViewLetsCheckStaff);

		OnClickListener clickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == btnAngle1.getId()) {
					changeAngle(0);
				} else if (v.getId() == btnAngle2.getId()) {
					changeAngle(1);
				} else if (v.getId() == btnAngle3.getId()) {
					changeAngle(2);
				}
			}
		};

		btnAngle1.setOnClickListener(clickListener);
		btnAngle2.setOnClickListener(clickListener);
		btnAngle3.setOnClickListener(clickListener);

		// Index 0 pairs with button1 disabled; the disabled button marks the current angle.
		orientationIndex = 0;
		btnAngle1.setEnabled(false);
		btnAngle2.setEnabled(true);
		btnAngle3.setEnabled(true);

		// For this make the hint image is hidden here, and showCheckStuff() never shows it.
		if (ServiceParamUtil.make.equalsIgnoreCase("ACURA")) {
			imgCheckStuff.setVisibility(View.GONE);
		}

		SwipeListener swipeListener = new SwipeListener(context) {
			@Override
			public void onSwipeRight() {
				swipeRight();
			}

			@Override
			public void onSwipeLeft() {
				swipeLeft();
			}
		};

		image1.setOnTouchListener(swipeListener);
		image2.setOnTouchListener(swipeListener);
	}

	/**
	 * Each image shows only when its array is set, and the handle only when both are, since there
	 * is nothing to compare otherwise; INVISIBLE keeps the handle's layout space.
	 */
	private void toggleSliderVisibility() {
		if (imagesStock == null) {
			image1.setVisibility(View.GONE);
		} else {
			image1.setVisibility(View.VISIBLE);
		}

		if (imagesCustom == null) {
			image2.setVisibility(View.GONE);
		} else {
			image2.setVisibility(View.VISIBLE);
		}

		if (imagesStock != null && imagesCustom != null) {
			slider.setVisibility(View.VISIBLE);
		} else {
			slider.setVisibility(View.INVISIBLE);
		}
	}

	private void changeAngle(int index) {
		orientationIndex = index;
		refresh();
		changeSelectedButton(index);
	}

	/**
	 * Enables all three, then disables the selected one; an index outside 0..2 leaves all enabled.
	 */
	private void changeSelectedButton(int index) {
		btnAngle3.setEnabled(true);
		btnAngle1.setEnabled(true);
		btnAngle2.setEnabled(true);

		switch (index) {
		case 0:
			btnAngle1.setEnabled(false);
			break;
		case 1:
			btnAngle2.setEnabled(false);
			break;
		case 2:
			btnAngle3.setEnabled(false);
			break;
		}
	}

	/**
	 * Steps back one angle and wraps to the last index of the custom array, or of the stock array
	 * when custom is null. Example: index 0 with a custom length of 3 gives -1, then 2. With
	 * neither array set, -1 is clamped to 0 by Math.max.
	 */
	private void swipeRight() {
		int index = orientationIndex;
		index--;
		if (index < 0) {
			if (imagesCustom != null) {
				index = imagesCustom.length;
				index--;
			} else if (imagesStock != null) {
				index = imagesStock.length;
				index--;
			}
		}
		changeAngle(Math.max(index, 0));
		toggleSliderVisibility();
	}

	/**
	 * Steps forward one angle and wraps to 0 past the end of the custom array, or of the stock
	 * array when custom is null. Example: index 2 with length 3 gives 3 > 2, so 0.
	 */
	private void swipeLeft() {
		int index = orientationIndex;
		index++;
		if (imagesCustom != null && index > imagesCustom.length - 1) {
			index = 0;
		} else if (imagesStock != null && index > imagesStock.length - 1) {
			index = 0;
		}
		changeAngle(index);
		toggleSliderVisibility();
	}

	private int orientationIndex;
	private Button btnAngle1;
	private Button btnAngle2;
	private Button btnAngle3;
	private ImageView imgCheckStuff;
	/**
	 * Side the handle last snapped to, written by dragEnd() and read by refresh().
	 */
	boolean sliderOnRight = true;

	public void setVehicle(Vehicle vehicle) {
		this.vehicle = vehicle;
	}

	public Vehicle getVehicle() {
		return this.vehicle;
	}

	public void refresh() {
		// Must be set before dragEnd(), whose showCheckStuff() call then only clears the flag
		// instead of fading the hint in.
		initialLoad = true;
		loadImages();
		dragEnd();

		// The else branch runs after initialLoad was cleared, so the hint fades in when the handle
		// sits on the left.
		if (sliderOnRight) {
			showLestGo();
		} else {
			showCheckStuff();
		}
		toggleSliderVisibility();
	}

	private void dragEnd() {
		// Snaps the handle to whichever side its centre is on. Example: mainView 1000 wide, handle
		// 100 wide at x 380: centre 430 < 500, so left. On phones the handle sits half off the
		// edge (x -50 or 950); on tablets it sits fully inside.
		float half = mainView.getWidth() / 2;
		float slide = slider.getX() + slider.getWidth() / 2;
		if (slide < half) {
			if (!ResourceUtil.isTablet()) {
				slider.animate().x(0 - slider.getWidth() / 2);
			} else {
				slider.animate().x(0);
			}
			// The container moves one full width left, and image2 is reset to 0 inside it.
			imageContainer2.setX(-mainView.getWidth());
			image2.setX(0);
			sliderOnRight = false;
		} else {
			if (!ResourceUtil.isTablet()) {
				slider.animate()
						.x(mainView.getWidth() - slider.getWidth() / 2);
			} else {
				slider.animate().x(mainView.getWidth() - slider.getWidth());
			}
			imageContainer2.setX(0);
			image2.setX(0);
			sliderOnRight = true;

		}
		showCheckStuff();
	}

	private final class SliderTouchListener implements OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The handle itself is passed as local state; returning true claims the down event
				// so the drag can proceed. Drag events then reach the listener on mainView.
				view.startDrag(ClipData.newPlainText("", ""),
						new CustomDragShadowBuilder(), view, 0);
				hideLestGo();
				hideCheckStuff();
				return true;
			} else {
				return false;
			}
		}
	}

	public class CustomDragShadowBuilder extends View.DragShadowBuilder {

		@Override
		public void onProvideShadowMetrics(Point shadowSize, Point shadowTouchPoint) {

			// A 1x1 shadow at the touch point makes the system drag shadow barely visible;
			// dragMove() moves the real handle instead.
			shadowSize.set(1, 1);
			shadowTouchPoint.set(0, 0);
		}

	}

	private final class SliderDragListener implements OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			switch (action) {
			case DragEvent.ACTION_DRAG_LOCATION:
				dragMove(event.getX());
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				dragEnd();

				break;
			}
			// Returning true, including for ACTION_DRAG_STARTED, keeps location and ended events
			// coming to this listener.
			return true;
		}

		private void dragMove(float x) {
			slider.setX(x);
			// Example: mainView 1000, handle 100, x 600: pos = -(400) + 50 = -350. Image2 is set
			// to +350 inside the container, so it stays at screen x 0 while a 1000-wide container
			// ends at 650, the handle's centre.
			float pos = 0 - (mainView.getWidth() - x) + slider.getWidth() / 2;
			imageContainer2.setX(pos);
			image2.setX(pos * -1);

		}
	}

	private void loadImages() {
		image1.setImageDrawable(null);
		image2.setImageDrawable(null);

		// An entry stays null when its array is unset or shorter than orientationIndex.
		File[] files = getImage();

		UIUtil.setImage(image1, files[0]);
		UIUtil.setImage(image2, files[1]);
		
		// Keep the image aspect ratio while leaving 50px of vertical room
		double newWidth = image1.getWidth();
		// Example: width 900 gives height 320; with a view height of 300 the limit is 250, so
		// width = 250 * 900 / 320 = 703.125, cast to 703.
		double newHeight = newWidth * scaleHeight;
		if (newHeight > getHeight() - 50) {
			newHeight = getHeight() - 50;
			newWidth = newHeight * scaleWidth;
		}
		image1.getLayoutParams().height = (int) newHeight;
		image1.getLayoutParams().width = (int) newWidth;

		// The container copies image1's size so both images line up, and dragMove() depends on
		// that width.
		imageContainer2.getLayoutParams().height = image1.getLayoutParams().height;
		imageContainer2.getLayoutParams().width = image1.getLayoutParams().width;

	}

	private File[] getImage() {
		File[] files = new File[2];
		// Each array is bounds-checked on its own, so arrays of different lengths can leave one
		// image empty at higher angles.
		if (imagesStock != null && orientationIndex < imagesStock.length) {
			files[0] = ResourceUtil.getFile(imagesStock[orientationIndex]);
		}

		if (imagesCustom != null && orientationIndex < imagesCustom.length) {
			files[1] = ResourceUtil.getFile(imagesCustom[orientationIndex]);
		}

		return files;
	}

	private void hideLestGo() {
	}

	private void showLestGo() {
		// On phones the hint is hidden whenever the handle rests on the right.
		if (!ResourceUtil.isTablet()) {
			imgCheckStuff.setVisibility(View.INVISIBLE);
		}
		Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
		animation1.setInterpolator(new AccelerateInterpolator());
		animation1.setStartOffset(0);
		animation1.setDuration(500);
	}

	/**
	 * On the first call after refresh() it only hides the hint on phones; after that it fades the
	 * hint in over 500 ms.
	 */
	private void showCheckStuff() {
		if (!ServiceParamUtil.make.equalsIgnoreCase("ACURA")) {
			if (initialLoad) {
				if (!ResourceUtil.isTablet()) {
					imgCheckStuff.setVisibility(View.INVISIBLE);
				}
				initialLoad = false;
			} else {
				Animation animation1 = new AlphaAnimation(0.0f, 1.0f);
				animation1.setInterpolator(new AccelerateInterpolator());
				animation1.setDuration(500);
				imgCheckStuff.setAnimation(animation1);
				imgCheckStuff.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Called when the handle is touched; it fades out only on phones and only when visible, so an
	 * already hidden hint is not animated again.
	 */
	private void hideCheckStuff() {
		if (!ResourceUtil.isTablet()) {
			if (imgCheckStuff.getVisibility() == View.VISIBLE) {
				Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
				animation1.setInterpolator(new AccelerateInterpolator());
				animation1.setDuration(500);
				imgCheckStuff.setAnimation(animation1);
				imgCheckStuff.setVisibility(View.INVISIBLE);
			}
		}
	}
}
