/*
 * Keeps five list-screen views in final fields set once by the constructor; it stores references
 * only and looks nothing up itself.
 */
package app.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

public final class ContentListBinding {

  public final RelativeLayout rootLayout;
  
  public final RelativeLayout contentLayout;
  public final RecyclerView recyclerView;
  public final LottieAnimationView animationView;
  public final TextView emptyText;

	/**
	 * Arguments are positional and differ from field order: the second is the animation view, and
	 * the third becomes contentLayout.
	 */
	public ContentListBinding(
		RelativeLayout container,
		LottieAnimationView animationView,
		RelativeLayout LinearLayoutTop,
		RecyclerView contentListRecycler,
		TextView textView) {
		this.rootLayout = container;
		this.animationView = animationView;
		this.contentLayout = LinearLayoutTop;
		this.recyclerView = contentListRecycler;
		this.emptyText = textView;
	}

}
