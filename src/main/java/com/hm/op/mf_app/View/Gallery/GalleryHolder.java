/*
 * Shows a caller-supplied list of views in a gallery, with a row of dot images marking the current
 * item and an optional timer that advances the selection. setItems copies the views into
 * lineViews, refreshes the adapter, starts or stops the timer and rebuilds one dot per item, while
 * setShowParams sets looping, auto-advance and the delay. When looping, the adapter reports
 * Integer.MAX_VALUE positions and reduces every position modulo the item count, so the gallery can
 * scroll either way without reaching an end. The timer runs through a Handler, pauses while the
 * gallery is touched or the view is detached, and resumes on release or attach.
 */
package com.hm.op.mf_app.View.Gallery;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hm.op.mf_app.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryHolder extends RelativeLayout{
	private Handler myHandler;
	/**
	 * Holds an item index (0 to size-1), not a gallery position, and changes only through
	 * setTipsOnSelected.
	 */
	private int mLastSelectedPos = 0; //当前选中的项目位置 
	private boolean bLoopShow = false; //是否循环显示内容
	private boolean bAutoShow = false; //是否自动显示
	private long millisDelay = 0; //自动切换周期
	
	private List<View> lineViews; //显示的项目数据
	private List<ImageView> tipsViewList;
	
	private int resIdSelected;
	private int resIdUnselected;
	
	private LinearLayout tipsholder;
	public GalleryInViewPager gallery;
	private GalleryAdapter galleryAdapter;
	
	private Runnable autoShowTask;
	/**
	 * Per-item flag checked before the timer moves to an item; setItems marks every item true.
	 */
	private SparseBooleanArray downloadSuccess;
	
	int id = 0;
	
	public GalleryHolder(Context context) {
	    super(context);
	    initialViews();
	}
	 
	public GalleryHolder(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initialViews();
	}
	 
	public GalleryHolder(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initialViews();
	}
	
	private void  initialViews(){
	    LayoutInflater mInflater = LayoutInflater.from(getContext());
	    View localView = mInflater.inflate(R.layout.user_view_galleryholder, this);
	    gallery = (GalleryInViewPager)localView.findViewById(R.id.galleryholder_gallery);
	    gallery.setVerticalFadingEdgeEnabled(false);
	    gallery.setHorizontalFadingEdgeEnabled(false);
	    gallery.setUnselectedAlpha(1.0f);
	    tipsholder = (LinearLayout)localView.findViewById(R.id.galleryholder_tips);
	    
	    resIdSelected = R.drawable.white_dot;
	    resIdUnselected = R.drawable.dark_dot;
	    
	    lineViews = new ArrayList<View>();
	    galleryAdapter = new GalleryAdapter();
	    gallery.setAdapter(galleryAdapter);
	}

	public void setItems(List<View> views){
		lineViews.clear();
		lineViews.addAll(views);
		this.tipsViewList = new ArrayList<ImageView>(views.size());
		this.downloadSuccess = new SparseBooleanArray(views.size());
		for(int i = 0; i < views.size(); i++)
			downloadSuccess.put(i, true);
		
		galleryAdapter.notifyDataSetChanged();
		
		handleAutoShow();
		initialTips();
		
		//设置循环轮播时开始的位置
		if(lineViews.size() > 0){
			// Starts near the middle of the virtual range, at a multiple of the item count, so
			// item 0 is shown with room to scroll back. For example, with 3 items
			// Integer.MAX_VALUE/2 is 1073741823 with remainder 0, which maps to item 0; with 4
			// items the remainder is 3, giving index 1073741820, again item 0.
			int n = Integer.MAX_VALUE/2%lineViews.size();
			int index = (Integer.MAX_VALUE/2)-n;
			if(index >= 0)
				gallery.setSelection(index);
		}
	}
	
	public void setShowParams(boolean bLoopShow, boolean bAutoShow, int millisDelay){
		this.bLoopShow = bLoopShow;
		this.bAutoShow = bAutoShow;
		this.millisDelay =  millisDelay;
		// With no items handleAutoShow returns at once, so an auto setting given before setItems
		// only takes effect when setItems calls it again.
		handleAutoShow();
	}
	
	/**
	 * 自定义gallery 的适配器
	 *
	 */
	private class GalleryAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			// Looping needs at least two items; a single item, or looping off, gives the real
			// count.
			return bLoopShow && lineViews.size() > 1 ? Integer.MAX_VALUE : lineViews.size();
		}

		@Override
		public Object getItem(int position) {
			return lineViews.get(position%lineViews.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView != null){
		        ViewHolder holder = (ViewHolder)convertView.getTag();
			}
		    else{
		        ViewHolder holder = new ViewHolder();
		        convertView = new LinearLayout(getContext());
		        convertView.setTag(holder);
		    }
			// Positions beyond the list wrap by modulo, so every position for the same item
			// returns the same View instance from lineViews.
			return lineViews.get(position%lineViews.size());
		}
		
		private class ViewHolder{}

	}
	
	/**
	 * 处理自动轮播
	 */
	private void handleAutoShow(){
		// With no items nothing is started or stopped, since the task would otherwise take a
		// modulo by zero.
		if(lineViews.size() == 0)
			return;
		if(bAutoShow)
			startAutoShowTask();
		else
			cancelAutoShowTask();
	}
	
	private void startAutoShowTask(){
		if(autoShowTask == null)
			autoShowTask = new Runnable() {
				
				@Override
				public void run() {
					if(bAutoShow){
						// The next position wraps at getCount; with looping on that is
						// Integer.MAX_VALUE, so the selection keeps moving forward through the
						// virtual range.
						int pos = (gallery.getSelectedItemPosition() + 1) % galleryAdapter.getCount();
						if(downloadSuccess.get(pos % lineViews.size()))
							gallery.setSelection(pos,true);
						// Reposts itself every period while bAutoShow stays true; once it turns
						// false, the chain ends at the next run.
						myHandler.postDelayed(this, millisDelay);
					}
				}
			};
		// Created lazily on the thread that first starts the timer, so the task runs on that
		// thread's Looper.
		if(myHandler == null)
			myHandler = new Handler();
		// Removing any pending post first keeps at most one copy of the task queued, even when
		// setItems, touch release and attach all call this.
		cancelAutoShowTask();
		myHandler.postDelayed(autoShowTask, millisDelay);
	}
	
	private void cancelAutoShowTask(){
		if(myHandler != null && autoShowTask != null){
			myHandler.removeCallbacks(autoShowTask);
			// Sets the shared SlidingViewPager.isSlipping flag, which the touch listener clears on
			// every touch.
			SlidingViewPager.isSlipping = true;
		}
	}
	
	/**
	 * 初始化 小点
	 */
	private void initialTips(){
		
		tipsholder.removeAllViews();
		this.tipsViewList.clear();
		
		for(@SuppressWarnings("unused") View view : lineViews)
			addNewTip();
		// Returns false so the gallery still handles the gesture itself; the listener only pauses
		// the timer on press and restarts it on release or cancel.
		gallery.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				SlidingViewPager.isSlipping = false;
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					cancelAutoShowTask();
				}else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
					handleAutoShow();
				}
				return false;
			}
		});
		
		// Highlights the first dot, matching the start position chosen in setItems, which maps to
		// item 0.
		setTipsOnSelected(0);
	}
	
	public int getCurrentItemIndex(){
		return mLastSelectedPos;
	}
	
	/**
	 * 设定当前选中的项目位置
	 * @param pos
	 */
	public void setSelectedItemIndex(int pos){
		gallery.setSelection(pos);
		// Dots are indexed by item, so the gallery position is reduced modulo the item count; this
		// needs at least one item.
		setTipsOnSelected(pos%lineViews.size());
	}
	
	private void addNewTip(){
		ImageView img = new ImageView(getContext());
		img.setImageResource(resIdUnselected);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 10 on each side.
		lp.setMargins(10, 0, 10, 0);
		img.setLayoutParams(lp);
		this.tipsViewList.add(img);
		tipsholder.addView(img);
	}
	
	/**
	 * Only the dot at pos gets the selected drawable and all others are reset, so a value outside
	 * 0..size-1 leaves every dot unselected.
	 */
	private void setTipsOnSelected(int pos){
		   mLastSelectedPos = pos;
		   for(int i=0;i<tipsViewList.size();i++) {
			   ImageView v = tipsViewList.get(i);
			   if(i == pos)
				   v.setImageResource(resIdSelected);
			   else
				   v.setImageResource(resIdUnselected);
	    }
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the timer when the view returns to a window, pairing with the cancel in
		// onDetachedFromWindow.
		handleAutoShow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Removes pending posts before detaching, so the task does not keep advancing a gallery
		// that is no longer shown.
		cancelAutoShowTask();
		super.onDetachedFromWindow();
	}
	
	/**
	 * 设定缺省底点图片
	 * @param resIdSelected
	 * @param resIdUnselected
	 */
	public void setDefaultTipBk(int resIdSelected, int resIdUnselected){
		// Only dots drawn afterwards use these: new dots built by setItems, or dots redrawn by the
		// next setTipsOnSelected call.
		this.resIdSelected = resIdSelected;
		this.resIdUnselected = resIdUnselected;
	}
	
	/**
	 * 设定父类视图Pager
	 * @param viewParent
	 */
	public void setParentIfInViewPager(ViewPager viewParent){
		if(gallery != null)
			gallery.setViewPagerParent(viewParent);
	}
	
	/**
	 * 设定gallery内容项的点击响应
	 * @param lis
	 */
	public void setOnItemClickerLis(AdapterView.OnItemClickListener lis){
		if(gallery != null)
			gallery.setOnItemClickListener(lis);
	}
	
	/**
	 * 设定选中项的响应
	 * @param lis
	 */
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener lis){
		if(gallery != null)
			gallery.setOnItemSelectedListener(lis);
	}
	

}
