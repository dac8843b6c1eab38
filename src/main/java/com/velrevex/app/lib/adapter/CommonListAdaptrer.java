/*
 * Binds each list row for a `CommonAdapter`, with an optional swipe-style right menu offering edit
 * and delete. `convert` first optionally auto-fills the row's views from the item, then wires the
 * menu buttons when a menu listener is set, and finally calls the convert listener. A delete click
 * reports the item to the listener and prepares an exit animation. The caller then starts that
 * animation with `deleteCompleted`, and the animation's end triggers `onItemDelCompleted`.
 */
package com.velrevex.app.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.velrevex.app.lib.R;
import com.velrevex.app.lib.utils.FindViewBindText;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表显示item带滑动删除功能
 * 该适配器使用将原有适配器getView中的convert(View,E)改为使用public void convert(CommonViewHolder holder, E item)
 * holder.getPosition   holder.getView...获取控件
 * */
public class CommonListAdaptrer<E> extends CommonAdapter<E> {
	/**
	 * Called at the very end of `convert`, so it can override whatever auto-binding or menu wiring
	 * set on the row.
	 */
	private OnConvertListener onConvertListener;
	private OnItemMenuOperateListener onItemMenuOperateListener;
	/**
	 * When true, `convert` fills the row's views from the item's fields via `FindViewBindText`
	 * before any listener runs; it is skipped for a null item or view.
	 */
	private boolean isAutoBind;
	private Animation mDelAnim;
	/**
	 * Set together with `mDelAnim` in `removeListItem` and read by `deleteCompleted`, so
	 * `removeListItem` must run first.
	 */
	private View currentDeleteItem; //当前滑动删除View
	/**
	 * Overwritten on every convert while a menu listener is set and on each delete click, so it
	 * holds the menu of the row being deleted or else of the most recently bound row.
	 */
	private View rightMenu;

	public CommonListAdaptrer(Context activity, List<E> mList, int mLayout, OnConvertListener onConvertListener) {
		super(activity, mList, mLayout);
		this.onConvertListener = onConvertListener;
	}
	
	public CommonListAdaptrer(Context activity,List<E> mList, int mLayout, boolean isAutoBind) {
		super(activity, mList, mLayout);
		this.isAutoBind = isAutoBind;
	}

	public CommonListAdaptrer(Context activity,List<E> mList, int mLayout, boolean isAutoBind, OnConvertListener onConvertListener) {
		super(activity, mList, mLayout);
		this.isAutoBind = isAutoBind;
		this.onConvertListener = onConvertListener;
	}

	public CommonListAdaptrer(Context activity, List<E> mList, int mLayout, OnConvertListener onConvertListener, OnItemMenuOperateListener onItemMenuOperateListener) {
		this(activity, mList, mLayout, onConvertListener);
		this.onItemMenuOperateListener = onItemMenuOperateListener;
	}

	public CommonListAdaptrer(Context activity, int mLayout, OnConvertListener onConvertListener) {
		this(activity, new ArrayList<E>(), mLayout, onConvertListener);
	}
	
	public CommonListAdaptrer(Context activity, int mLayout, boolean isAutoBind) {
		this(activity, new ArrayList<E>(), mLayout, isAutoBind);
	}
	
	/**
	 * Only prepares the deletion: it hides the menu and loads the animation with its end listener,
	 * but starting the animation is left to `deleteCompleted`.
	 */
	protected void removeListItem(final View rowView) {
        if (rowView == null) {
            return;
        }
        currentDeleteItem = rowView;
        mDelAnim = AnimationUtils.loadAnimation(rowView.getContext(), R.anim.item_right_anim);
        rightMenu.setVisibility(View.INVISIBLE);
        mDelAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                animation.cancel();
                if (onItemMenuOperateListener != null) {
                    onItemMenuOperateListener.onItemDelCompleted();
                }
            }
        });
    }
	
	/**
	 * Plays the animation prepared by the last `removeListItem` on that row's view; when it ends,
	 * the listener's `onItemDelCompleted` fires.
	 */
	public void deleteCompleted() {
		currentDeleteItem.startAnimation(mDelAnim);
	}

	@Override
	public void convert(final CommonViewHolder holder, final E e) {
		holder.getPosition();
		View view=holder.getConvertView();
		if(isAutoBind && view!=null && e!=null) {
			FindViewBindText.viewFindText(view, e);
		}

		if (onItemMenuOperateListener != null) {
			// Hidden again on every bind so each row starts with its menu closed, whatever state
			// the reused view was left in.
			rightMenu = holder.getView("llayout_right");
			rightMenu.setVisibility(View.INVISIBLE);
			final View delView = holder.getView("rl_delete");
			if (delView != null) {
				delView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Prefers the row's `fl_item` container as the view handed to `onItemDel`,
						// falling back to the delete button itself.
						View delLayout = holder.getView("fl_item");
						if (delLayout != null) {
							onItemMenuOperateListener.onItemDel(delLayout, e);
						} else {
							onItemMenuOperateListener.onItemDel(delView, e);
						}
						// Re-read from this row's holder because binding another row since may
						// have overwritten the shared field.
						rightMenu = holder.getView("llayout_right");
						// The animation later runs on the delete button, not on `delLayout`.
						removeListItem(delView);
					}
				});
			}
			View editView = holder.getView("rl_edit");
			if (editView != null) {
				editView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onItemMenuOperateListener.onItemEdit(view, e);
					}
				});
			}
		}

		if(onConvertListener!=null) {
			onConvertListener.onConvert(holder, e);
		}
	}

	/**
	 * 数据转换器接口
	 *
	 * @param <E>
	 */
	public interface OnConvertListener<E> {
		void onConvert(CommonViewHolder holder, E e);
	}

	/**
	 * `onItemDel` fires on the click, before the animation; `onItemDelCompleted` fires only after
	 * `deleteCompleted` has played it to its end.
	 */
	public interface OnItemMenuOperateListener<E> {
		void onItemEdit(View view, E e);

		void onItemDel(View view, E e);

		void onItemDelCompleted();
	}
}
