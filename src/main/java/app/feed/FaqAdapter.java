/*
 * Feeds a RecyclerView in one of two modes fixed at construction. Mode 0 comes from the Context
 * constructor and shows FAQ question-and-answer rows. In that mode, only the row at expandedIndex
 * shows its answer, uses the bold font and shows the expanded icon. Mode 1 treats faqs as a list
 * of drawable ids shown as avatar choices. It enlarges the entry at expandedIndex and overlays a
 * second image loaded from cacheKey. Each bound row gets an ActionClickListener carrying this
 * adapter and its position, with code 2 in mode 0 and code 3 in mode 1.
 */
package app.feed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.handlers.ActionClickListener;
import app.handlers.ControllerRef;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenlenor.android.R;
import com.fenlenor.android.model.FaqItem;
import com.fenlenor.android.util.AppUtils;

import java.util.List;

public final class FaqAdapter extends Adapter {
    /**
     * In mode 0 this holds FaqItem objects; in mode 1 it holds Integer drawable ids, which are
     * unboxed by the (int) cast at bind time.
     */
    public final List faqs;
    /**
     * One int means at most one row is expanded or selected at a time, and -1 matches no position.
     */
    public int expandedIndex = -1; // Default to all collapsed

    /**
     * Mode 0 only stores it; mode 1 passes it to loadImageWithGlide as the image for the
     * right-hand view.
     */
    public final String cacheKey;

    /**
     * Only the mode-0 constructor sets these, and only the mode-0 bind path reads them, so they
     * stay null in mode 1.
     */
    public Typeface boldFont, mediumFont;
    /**
     * Only the constructors set this, to 0 or 1. It picks both the layout and the bind branch, and
     * any value other than 1 takes the default FAQ branch.
     */
    public final int mode;

    // Constructor to initialize with a list of faqs
    public FaqAdapter(Context context, List faqs, String cacheKey) {
        mode = 0;
        this.faqs = faqs;
        this.cacheKey = cacheKey;
        // The typefaces are created from assets once per adapter instead of on every bind.
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/ISFNBlack.ttf");
        this.mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/ISFNMedium.ttf");
    }

	/**
	 * In mode 1, selectedIndex becomes the initially enlarged position; resIds and listener are
	 * only stored here.
	 */
	public FaqAdapter(List faqs, List resIds, int selectedIndex, String cacheKey, ControllerRef listener) {
        mode = 1;
        this.faqs = faqs;
        this.resIds = resIds;
        this.expandedIndex = selectedIndex;
        this.cacheKey = cacheKey;
	    this.listener = listener;
	}

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(mode){
            default->{
                // The mode-0 holder caches its three child views once, so binding does no view
                // lookups.
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558531, parent, false);
                FaqHolder holder = new FaqHolder(view);
                holder.questionView = view.findViewById(R.id.faqQuestion);
                holder.answerView = view.findViewById(R.id.faqAnswer);
                holder.expandIcon = view.findViewById(R.id.faqExpandIcon);
                return holder;
            }
            case 1 -> {
                View view = LayoutInflater.from(parent.getContext()).inflate(2131558537, parent, false);
                // UserAvatarHolder is built straight from the view; its leftImage and rightImage
                // are read at bind time.
                return new UserAvatarHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder2, int position) {
        switch(mode){
            default->{
                FaqHolder holder = (FaqHolder) holder2;
                FaqItem faq = (FaqItem) faqs.get(position);

                holder.questionView.setText(faq.question);
                holder.answerView.setText(faq.answer);

                // Determine if the current item is expanded
                boolean isExpanded = (position == expandedIndex);

                // Set answer visibility based on expanded state
                holder.answerView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);

                // Set font weight based on expanded state
                holder.questionView.setTypeface(isExpanded ? boldFont : mediumFont);

	            holder.expandIcon.setImageResource(isExpanded ? 2131230941 : 2131230932);

                // A new listener on every bind captures the current position, so a recycled row
                // never keeps an old position.
                holder.itemView.setOnClickListener(new ActionClickListener(this, position, 2));
            }
            case 1 -> {
                UserAvatarHolder holder = (UserAvatarHolder) holder2;

                boolean selected = position == expandedIndex;
                // The selected slot shows one fixed drawable in place of its own id; the other
                // slots show their own entry from faqs.
                int resId = selected ? 2131231192 : (int)faqs.get(position);
                ImageView view = holder.leftImage;
                view.setImageResource(resId);
                // Sizes are in pixels. A selected avatar is 204x256 and an unselected one is
                // 144x180; both are close to 4:5, so selection scales it by about 1.42.
                view.getLayoutParams().width = selected ? 204 : 144;
                view.getLayoutParams().height = selected ? 256 : 180;
                // requestLayout is needed because the layout params were changed in place rather
                // than set again.
                view.requestLayout();

                holder.rightImage.setVisibility(selected ? View.VISIBLE : View.GONE);
                if (selected) {
                    // Size the right image from the left image's size
                    ViewGroup.LayoutParams params = holder.rightImage.getLayoutParams();
                    // With the selected width of 204, the right image becomes 136x136, since
                    // 204*2/3 is 136 in integer math.
                    params.height = params.width = view.getLayoutParams().width * 2 / 3;
                    holder.rightImage.setLayoutParams(params);
                    // This shifts the right image up by 256/32 = 8 px.
                    holder.rightImage.setTranslationY(-view.getLayoutParams().height/32f);
                    AppUtils.loadImageWithGlide(holder.rightImage, cacheKey, 2131230985);
                }

                holder.itemView.setOnClickListener(new ActionClickListener(this, position, 3));

            }
        }

    }

    @Override
    public int getItemCount() {
                // Both modes count faqs, so mode 1 shows one item per drawable id.
                return faqs.size();
    }

	public List resIds;
	public ControllerRef listener;
}
