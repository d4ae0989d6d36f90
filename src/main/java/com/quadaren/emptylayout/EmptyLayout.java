/*
 * Overlays a ListView or GridView with one of three placeholder views, for empty, loading or
 * error, chosen by an integer state. Each state change runs refreshView. It inflates default
 * layouts for any placeholder still null and writes the configured messages and icon into them. On
 * the first pass it also builds a centered RelativeLayout holding them, adds it to the list's
 * parent and registers it as the list's empty view. It then shows the placeholder that matches the
 * state, hides the others, and starts or stops the loading frame animation. Setters therefore take
 * effect at the next refresh, and button listeners are wired only when a default layout is
 * inflated.
 */
package com.quadaren.emptylayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class EmptyLayout {

	public final static int STATE_EMPTY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_ERROR = 3;
	public final static int STATE_CONTENT = 4;
	/**
	 * This is the initial state; nothing is built or shown until setState or one of the show
	 * methods triggers a refresh.
	 */
	private int state = EmptyLayout.STATE_LOADING;

	private Context context;
	private LayoutInflater inflater;

	private String errorMessage = "";
	private String emptyMessage = "暂无数据";
    /**
     * Drawable that applyMessages puts into the empty view's icon; 0 leaves the layout's own
     * image.
     */
    private int emptyIcon=R.drawable.icon_empty;
	private String loadingMessage = "Please wait";

	private GridView gridView;
	private ListView listView;
	private ImageView imageView;

	// views
	private ViewGroup emptyView;
	private ViewGroup loadingView;
	private ViewGroup errorView;
	/**
	 * Wrapper that holds the three placeholders; it is rebuilt whenever isAttached is false at
	 * refresh time.
	 */
	private RelativeLayout layoutContainer;
	private Animation animation;

	// Message Resource Ids
	private int errorMessageId;
	/**
	 * Ids of views inside each placeholder, where 0 or less means unset. initViews replaces an
	 * unset id with the default layout's id, but only when it inflates that layout.
	 */
	private int emptyMessageId;
	private int emptyIconId;
	private int loadingMessageId;

	// imageview Resource Ids
	private int loadingImageId;

	private View.OnClickListener loadingButtonListener;

	private View.OnClickListener emptyButtonListener;

	private View.OnClickListener errorButtonListener;

	private View.OnClickListener moreButtonListener;

	/**
	 * False until the first refresh builds the container. setEmptyView clears it, so the next
	 * refresh rebuilds and re-attaches the container.
	 */
	private boolean isAttached;
	private int errorButtonId = R.id.buttonError;
	
	private int moreButtonId = R.id.buttonMore;

	private int emptyButtonId = R.id.buttonEmpty;
	/**
	 * Read by initViews when it inflates the default empty and error layouts. isErrorButtonVisible
	 * also gates the more button's listener.
	 */
	private boolean isEmptyButtonVisible = true;
	private boolean isLoadingButtonVisible = true;
	private boolean isErrorButtonVisible = true;

	/**
	 * Without a list or grid, refreshView still builds the views and the container but neither
	 * attaches them nor changes their visibility.
	 */
	public EmptyLayout(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public EmptyLayout(Context context, GridView gridView) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.gridView = gridView;
	}

	public EmptyLayout(Context context, ListView listView) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listView = listView;
	}

	// Property-Methods

	public ViewGroup getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(ViewGroup loadingView) {
		this.loadingView = loadingView;
	}

	public void setLoadingLayout(int loadingResourceId) {
		// Inflated without a parent, so the root's layout attributes from XML are not applied.
		this.loadingView = (ViewGroup) inflater.inflate(loadingResourceId,
				null);
	}

	public ViewGroup getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(ViewGroup emptyView) {
		this.emptyView = emptyView;
		this.isAttached = false;
	}

	public void setEmptyLayout(int emptyResourceId) {
		this.emptyView = (ViewGroup) inflater.inflate(emptyResourceId, null);
	}

	public ViewGroup getErrorView() {
		return errorView;
	}

	public void setErrorView(ViewGroup errorView) {
		this.errorView = errorView;
	}

	public void setErrorLayout(int errorResourceId) {
		this.errorView = (ViewGroup) inflater.inflate(errorResourceId, null);
	}

	public Animation getAnimation() {
		return animation;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
	}

	public void setAnimationFromResource(int animationResourceId) {
		// refreshView attaches the animation to the view found by loadingImageId inside the
		// loading placeholder.
		this.animation = AnimationUtils.loadAnimation(this.context,
				animationResourceId);
	}

	public GridView getGridView() {
		return gridView;
	}

	public ListView getListView() {
		return listView;
	}

	public void setGridView(GridView gridView) {
		this.gridView = gridView;
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public int getState() {
		return state;
	}

	public void setState(int value) {
		// Any int is stored. A value other than the four STATE constants matches no case in
		// refreshView, so visibilities stay as they were.
		this.state = value;
		this.refreshView();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * messageViewId names a TextView inside the error placeholder, which applyMessages looks up on
	 * each refresh.
	 */
	public void setErrorMessage(String value, int messageViewId) {
		this.errorMessage = value;
		this.errorMessageId = messageViewId;
	}

	public void setErrorMessage(String value) {
		this.errorMessage = value;
	}

	public String getEmptyMessage() {
		return emptyMessage;
	}

	public void setEmptyMessage(String value, int messageViewId) {
		this.emptyMessage = value;
		this.emptyMessageId = messageViewId;
	}
	/**
	 * iconId names the ImageView inside the empty placeholder that receives emptyIcon.
	 */
	public void setEmptyIcon(int emptyIcon,int iconId) {
		this.emptyIcon =emptyIcon;
		this.emptyIconId=iconId;
	}

	public void setEmptyMessage(String value) {
		this.emptyMessage = value;
	}
	public void setEmptyIcon(int emptyIcon) {
		this.emptyIcon =emptyIcon;
	}

	public String getLoadingMessage() {
		return loadingMessage;
	}

	public void setLoadingMessage(String loadingMessage, int messageViewId) {
		this.loadingMessage = loadingMessage;
		this.loadingMessageId = messageViewId;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	public int getLoadingImageId() {
		return loadingImageId;
	}

	/**
	 * When initViews inflates the default loading layout, it overwrites this value with that
	 * layout's image id.
	 */
	public void setLoadingImageId(int value) {
		this.loadingImageId = value;
	}

	public View.OnClickListener getLoadingButtonListener() {
		return loadingButtonListener;
	}

	public void setLoadingButtonListener(View.OnClickListener value) {
		this.loadingButtonListener = value;
	}

	public View.OnClickListener getEmptyButtonListener() {
		return emptyButtonListener;
	}

	public void setEmptyButtonListener(View.OnClickListener value) {
		this.emptyButtonListener = value;
	}

	public View.OnClickListener getErrorButtonListener() {
		return errorButtonListener;
	}

	public void setErrorButtonListener(View.OnClickListener value) {
		this.errorButtonListener = value;
	}

	public boolean isEmptyButtonVisible() {
		return isEmptyButtonVisible;
	}

	public void setEmptyButtonVisible(boolean emptyButtonVisible) {
		this.isEmptyButtonVisible = emptyButtonVisible;
	}

	public boolean isLoadingButtonVisible() {
		return isLoadingButtonVisible;
	}

	public void setLoadingButtonVisible(boolean isLoadingButtonVisible) {
		this.isLoadingButtonVisible = isLoadingButtonVisible;
	}

	public boolean isErrorButtonVisible() {
		return isErrorButtonVisible;
	}

	public void setErrorButtonVisible(boolean isErrorButtonVisible) {
		this.isErrorButtonVisible = isErrorButtonVisible;
	}

	public int getErrorButtonId() {
		return errorButtonId;
	}

	public void setErrorButtonId(int errorButtonId) {
		this.errorButtonId = errorButtonId;
	}

	public int getEmptyButtonId() {
		return emptyButtonId;
	}

	public void setEmptyButtonId(int emptyButtonId) {
		this.emptyButtonId = emptyButtonId;
	}

	public View.OnClickListener getMoreButtonListener() {
		return moreButtonListener;
	}

	public void setMoreButtonListener(View.OnClickListener moreButtonListener) {
		this.moreButtonListener = moreButtonListener;
	}

	// methods

	private void refreshView() {

		// initViews must run first, because applyMessages dereferences the placeholders and uses
		// the default ids that initViews fills in.
		this.initViews();
		this.applyMessages();

		if (!this.isAttached) {

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			// Emptying the old container releases the placeholders from their parent; a view that
			// still has a parent cannot be added to the new container.
			if (layoutContainer != null) {
				layoutContainer.removeAllViews();
				layoutContainer = null;
			}

			layoutContainer = new RelativeLayout(context);
			layoutContainer.setLayoutParams(layoutParams);

			if (this.emptyView != null)
				this.layoutContainer.addView(this.emptyView);

			if (this.loadingView != null)
				this.layoutContainer.addView(this.loadingView);

			if (this.errorView != null)
				this.layoutContainer.addView(this.errorView);

			// Later refreshes skip this block and only update contents and visibility.
			this.isAttached = true;

			// add to ListView
			if (this.listView != null) {
				((ViewGroup) this.listView.getParent())
						.addView(this.layoutContainer);
				// AdapterView then shows the container while its adapter is empty and hides it
				// otherwise, on top of the per-state visibility set below.
				this.listView.setEmptyView(this.layoutContainer);
			} else if (this.gridView != null) {
				((ViewGroup) this.gridView.getParent()).addView(
						this.layoutContainer, RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				this.gridView.setEmptyView(this.layoutContainer);
			}

		}

		if (this.listView != null || this.gridView != null) {

			// loadingView is non-null here because initViews ran at the start of this method.
			if (this.loadingImageId > 0) {
				View loadingImage = this.loadingView.findViewById(loadingImageId);
				if (loadingImage != null && this.animation != null)
					loadingImage.setAnimation(this.animation);
			}
			switch (this.state) {
			case EmptyLayout.STATE_EMPTY:
				// empty
				if (this.emptyView != null)
					this.emptyView.setVisibility(View.VISIBLE);

				// error
				if (this.errorView != null)
					this.errorView.setVisibility(View.GONE);

				// loading
				if (this.loadingView != null)
					this.loadingView.setVisibility(View.GONE);
				break;

			case EmptyLayout.STATE_LOADING:
				// empty
				if (this.emptyView != null)
					this.emptyView.setVisibility(View.GONE);

				// error
				if (this.errorView != null)
					this.errorView.setVisibility(View.GONE);

				// loading
				try {
					// Any failure in this block is swallowed after the view has already been made
					// visible, such as a custom loading view without that ImageView or a drawable
					// that is not an AnimationDrawable.
					this.loadingView.setVisibility(View.VISIBLE);
					ImageView imageView = (ImageView) loadingView
							.findViewById(R.id.imageViewLoading);
					imageView.setImageResource(R.drawable.load_anim);
					AnimationDrawable animationDrawable = (AnimationDrawable) imageView
							.getDrawable();

					if (!animationDrawable.isRunning()) {
						animationDrawable.start();
					}

				} catch (Exception ex) {
				}
				break;
			case EmptyLayout.STATE_ERROR:
				// empty
				if (this.emptyView != null)
					this.emptyView.setVisibility(View.GONE);

				// error
				if (this.errorView != null)
					this.errorView.setVisibility(View.VISIBLE);

				// loading
				if (this.loadingView != null)
					this.loadingView.setVisibility(View.GONE);
				break;
			case EmptyLayout.STATE_CONTENT:

				// empty
				if (this.emptyView != null)
					this.emptyView.setVisibility(View.GONE);

				// error
				if (this.errorView != null)
					this.errorView.setVisibility(View.GONE);

				// This call sits outside the try, unlike the lookup below, because initViews
				// guarantees loadingView is set. Stopping the frame animation keeps it from
				// running while hidden.
				this.loadingView.setVisibility(View.GONE);
				try {
					AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) loadingView
							.findViewById(R.id.imageViewLoading)).getDrawable();
					if (animationDrawable != null
							&& animationDrawable.isRunning()) {
						animationDrawable.stop();
					}
				} catch (Exception ex) {
				}
				break;
			}
		}
	}

	/**
	 * Each message is written only when its view id is positive and its text is non-null. With the
	 * defaults from initViews, for example, emptyMessageId points at the default message TextView,
	 * which receives the empty text.
	 */
	private void applyMessages() {
		// empty
		if (this.emptyMessageId > 0 && this.emptyMessage != null) {
			TextView emptyTextView = (TextView) this.emptyView
					.findViewById(this.emptyMessageId);

			if (emptyTextView != null)
				emptyTextView.setText(this.emptyMessage);
		}
		// Both the ImageView id and the drawable must be non-zero, so setEmptyIcon(0) leaves the
		// layout's picture in place.
		if(emptyIconId>0&&emptyIcon!=0){
			ImageView emptyImageView=(ImageView)this.emptyView
					.findViewById(this.emptyIconId);
			if(emptyImageView!=null)
				emptyImageView.setImageResource(emptyIcon);
				
		}

		// loading
		if (this.loadingMessageId > 0 && this.loadingMessage != null) {
			TextView loadingTextView = (TextView) this.loadingView
					.findViewById(this.loadingMessageId);
			loadingTextView.setText(this.loadingMessage);
		}

		// error
		if (this.errorMessageId > 0 && this.errorMessage != null) {
			TextView errorTextView = (TextView) this.errorView
					.findViewById(this.errorMessageId);
			errorTextView.setText(this.errorMessage);
		}
	}

	/**
	 * Inflates only placeholders that are still null, so views supplied through the setters keep
	 * their own ids and get no button wiring here.
	 */
	private void initViews() {

		// empty
		if (this.emptyView == null) {
			this.emptyView = (ViewGroup) this.inflater.inflate(
					R.layout.view_empty, null);

			// A caller-supplied id from setEmptyMessage(value, id) is kept; only an unset id falls
			// back to the default.
			if (this.emptyMessageId <= 0) {
				this.emptyMessageId = R.id.textViewMessage;
			}
			if(this.emptyIconId<=0){
				this.emptyIconId=R.id.empty_icon;
			}
			
            // The button is shown with its listener only when the visible flag is set, the id is
            // positive and a listener exists. Otherwise it is hidden, so with no listener
            // registered the default layout's button disappears.
            if(this.isEmptyButtonVisible && this.emptyButtonId >0 && this.emptyButtonListener !=null)
            {
                View buttonView = emptyView.findViewById(this.emptyButtonId);
                if(buttonView != null) {
                    buttonView.setOnClickListener(this.emptyButtonListener);
                    buttonView.setVisibility(View.VISIBLE);
                }
            }
            else if(this.emptyButtonId >0){
                emptyView.findViewById(this.emptyButtonId).setVisibility(View.GONE);
            }
		}
		

		// loading
		if (this.loadingView == null) {
			this.loadingView = (ViewGroup) this.inflater.inflate(
					R.layout.view_loading, null);

			// Always replaced, so the loading animation target follows the default layout's image.
			this.loadingImageId = R.id.imageViewLoading;

			if (this.loadingMessageId <= 0) {
				this.loadingMessageId = R.id.textViewMessage_loading;
			}
		}

		// error
		if (this.errorView == null) {
			this.errorView = (ViewGroup) this.inflater.inflate(
					R.layout.view_error, null);

			if (this.errorMessageId <= 0) {
				this.errorMessageId = R.id.textViewMessage_error;
			}
			
            if(this.isErrorButtonVisible && this.errorButtonId >0 && this.errorButtonListener !=null)
            {
                View buttonView = this.errorView.findViewById(this.errorButtonId);
                if(buttonView != null) {
                    buttonView.setOnClickListener(this.errorButtonListener);
                    buttonView.setVisibility(View.VISIBLE);
                }
            }
            else if(this.errorButtonId >0){
                this.errorView.findViewById(this.errorButtonId).setVisibility(View.GONE);
            }
            
            // The more button only receives a listener, and its visibility is left as the layout
            // defines it. It is skipped when the error button flag is false.
            if(this.isErrorButtonVisible && moreButtonId >0 && this.moreButtonListener !=null)
            {
                View buttonView = this.errorView.findViewById(this.moreButtonId);
                if(buttonView != null) {
                    buttonView.setOnClickListener(this.moreButtonListener);
                }
            }
		}

	}

	// Create the loading animation
	private static Animation createLoadingAnimation() {
		RotateAnimation rotate = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(1500);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setRepeatCount(Animation.INFINITE);
		return rotate;
	}

	// methods

	// 当没有数据时使用 STATE_EMPTY
	public void showEmpty() {
		// Each show method does the same as setState with the matching constant.
		this.state = EmptyLayout.STATE_EMPTY;
		this.refreshView();
	}

	// 加载数据时使用 STATE_LOADING
	public void showLoading() {
		this.state = EmptyLayout.STATE_LOADING;
		this.refreshView();
	}

	// 当发生异常时使用 STATE_ERROR
	public void showError() {
		this.state = EmptyLayout.STATE_ERROR;
		this.refreshView();
	}

	// 当出现数据时使用 STATE_CONTENT
	public void showContent() {
		this.state = EmptyLayout.STATE_CONTENT;
		this.refreshView();
	}

	// The short names the list prompt wrapper calls these by.
	public int g() { return getState(); }
	/**
	 * Each alias forwards its argument unchanged; the b and c overloads are told apart only by
	 * parameter type.
	 */
	public void u() { showEmpty(); }
	public void v() { showLoading(); }
	public void w() { showError(); }
	public void x() { showContent(); }
	public void b(String value) { setEmptyMessage(value); }
	public void c(String value) { setLoadingMessage(value); }
	/**
	 * Goes through setEmptyView, so the container is rebuilt and re-attached on the next refresh.
	 */
	public void b(ViewGroup emptyView) { setEmptyView(emptyView); }
	/** The list wrapper's setEmptyImage hands over a whole empty layout or just its picture. */
	public void b(int emptyResourceId) {
		// getResourceTypeName yields the type of the id: "layout" for R.layout.view_empty routes
		// to setEmptyLayout, while "drawable" for R.drawable.icon_empty routes to setEmptyIcon. An
		// id unknown to the resources throws Resources.NotFoundException.
		if ("layout".equals(context.getResources().getResourceTypeName(emptyResourceId))) {
			setEmptyLayout(emptyResourceId);
		} else {
			setEmptyIcon(emptyResourceId);
		}
	}
	public void f(int emptyIcon) { setEmptyIcon(emptyIcon); }
	public void c(View.OnClickListener value) { setErrorButtonListener(value); }
	public void d(View.OnClickListener value) { setMoreButtonListener(value); }
	/**
	 * The flag also governs the more button's listener in initViews, and it only matters before
	 * the default error layout is inflated.
	 */
	public void c(boolean visible) { setErrorButtonVisible(visible); }
}
