/*
 * Runs one of nine click actions picked by kind, using owner, holder and item as untyped slots
 * that each branch casts to its own types. Kinds 0, 2 and 3 disable a follow button and start a
 * follow request whose result arrives through a MutableLiveData observed by a handler object. Kind
 * 1 opens a profile, kinds 4 and 5 act on feed entries through FeedFragment, and kind 6 changes
 * the selected subscription plan. Kind 7 and the default act on or defer a home decision card. A
 * kind paired with the wrong argument types fails with ClassCastException at its first cast.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.handlers.ActionCallback;
import app.handlers.LiveDataObserver;
import app.handlers.ResponseHandler;
import app.home.FeedFragment;
import app.home.HomeDecisionItem;
import app.home.HomeFragment;
import app.home.SelectionCallback;
import app.likes.LikeCallback;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import api.ApiService;

import com.fenlenor.android.model.FeedMessage;
import com.fenlenor.android.model.NotificationModels;
import com.fenlenor.android.model.Student;
import com.fenlenor.android.model.SubscriptionPlan;
import com.fenlenor.android.model.SuggestionItem;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.DeepLinkParser;
import com.fenlenor.android.util.HomeCardResolver;
import com.fenlenor.android.util.KeyedToggle;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.view.activity.MainActivity;
import com.fenlenor.android.view.activity.OtherPersonProfileActivity;
import com.fenlenor.android.view.activity.OwnerProfileActivityActivity;
import com.fenlenor.android.view.activity.SubscriptionActivity;

import info.hoang8f.widget.FButton;

/**
 * Click listener shared by several lists; {@code kind} selects which action runs.
 */

public final class ItemClickListener implements View.OnClickListener {
	/**
	 * What these three slots hold depends on kind; each branch shows the types it expects.
	 */
	public final Object owner;
	public final Object holder;
	public final Object item;
	public final int kind;

	public ItemClickListener(Object owner, Object holder, Object item, int kind) {
		this.owner = owner;
		this.holder = holder;
		this.item = item;
		this.kind = kind;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0 -> {
				SuggestionAdapter adapter = (SuggestionAdapter)owner;
				SuggestionHolder thiz = (SuggestionHolder)holder;
				SuggestionItem item = (SuggestionItem)this.item;
				// The button is disabled before the request, so further taps cannot send another
				// request while it is pending.
				thiz.followButton.setEnabled(false);
				Telemetry.reportEvent("follow_toggled", Telemetry.mapOf("action", "follow", "target_user_id", item.user_id, "surface", adapter.surface));
				// The activity is the lifecycle owner, so LiveDataObserver is called only while
				// the activity is at least started and is removed when the activity is destroyed.
				androidx.lifecycle.MutableLiveData callback = new androidx.lifecycle.MutableLiveData();
				LiveDataObserver z = new LiveDataObserver(adapter, thiz, item, 1);
				callback.observe(adapter.activity, z);
				adapter.api.loadItem(item.userIdLong(), callback);
			}
			case 1 -> {
				StudentAdapter adapter = (StudentAdapter)owner;
				Student student = (Student)item;
				Context context = ((StudentHolder)holder).itemView.getContext();
				// A tap on your own row opens the owner profile with no extras; any other student
				// opens the other-person profile with name and id extras.
				if (student.getId() == adapter.currentUserId){
					Intent intent = new Intent(context, OwnerProfileActivityActivity.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, OtherPersonProfileActivity.class);
					intent.putExtra("name", student.getFirstName() + " " + student.getLastName());
					intent.putExtra("student_id", student.getId());
					context.startActivity(intent);
				}
			}
			case 2 -> {
				SuggestionCardAdapter adapter = (SuggestionCardAdapter)owner;
				SuggestionItem item = (SuggestionItem)this.item;
				((SuggestionCardHolder)holder).followButton.setEnabled(false);
				// Unlike kind 0, the surface label here is fixed rather than taken from the
				// adapter.
				Telemetry.reportEvent("follow_toggled", Telemetry.mapOf("action", "follow", "target_user_id", item.user_id, "surface", "profile_suggestions"));
				androidx.lifecycle.MutableLiveData callback = new androidx.lifecycle.MutableLiveData();
				// adapter.context is cast to LifecycleOwner, so this branch needs the adapter to
				// have been built with an activity context.
				callback.observe((androidx.lifecycle.LifecycleOwner)adapter.context, new ResponseHandler(adapter, 1, (SuggestionCardHolder)holder));
				adapter.api.loadItem(item.userIdLong(), callback);
			}
			case 3 -> {
				// This branch sends no telemetry event, and the request goes through followHandler
				// instead of api.
				LikersAdapter adapter = (LikersAdapter)owner;
				LikerViewHolder thiz = (LikerViewHolder)holder;
				FeedMessage.Liker item = (FeedMessage.Liker)this.item;
				thiz.followButton.setEnabled(false);
				androidx.lifecycle.MutableLiveData callback = new androidx.lifecycle.MutableLiveData();
				ResponseHandler z = new ResponseHandler(thiz, 2, item);
				callback.observe(adapter.activity, z);
				// stays -1 when the id is not a number
				long userId = -1L;
				try {
					userId = Long.parseLong(item.user_id);
				} catch (Exception e) {}
				adapter.followHandler.loadItem(userId, callback);
			}
			case 4 -> {
				FeedAdapter adapter = (FeedAdapter)owner;
				NotificationModels.Item item = (NotificationModels.Item)this.item;
				// getAdapterPosition returns -1 (NO_POSITION) once the holder is no longer bound,
				// so a tap during removal does nothing.
				int position = ((ViewHolder)holder).getAdapterPosition();
				if (adapter.shareHandler != null && position != -1){
					FeedFragment thiz = (FeedFragment)adapter.shareHandler.target;
					String target = DeepLinkParser.normalizeDeepLink(item.deep_link);
					// The link opens only when the fragment's state token is current, a non-null
					// target was found and the host is a MainActivity, which is why has_url is
					// reported as true.
					if (thiz.isCurrentState(thiz.currentState) && target != null && thiz.getActivity() instanceof MainActivity) {
						Telemetry.reportEvent("message_link_opened", Telemetry.mapOf("message_id", item.notification_id, "message_type", item.type, "has_url", true, "source", "notification_inbox"));
						((MainActivity)thiz.getActivity()).handleDeepLink(target);
					}
				}
			}
			case 5 -> {
				FeedAdapter adapter = (FeedAdapter)owner;
				if (adapter.clickHandler != null){
					// In this branch the roles are swapped: item holds the ViewHolder and holder
					// holds the FeedMessage.
					int position = ((ViewHolder)item).getAdapterPosition();
					FeedFragment thiz = (FeedFragment)adapter.clickHandler.target;
					KeyedToggle loadState = thiz.currentState;
					FeedMessage msg = (FeedMessage)holder;
					// isCurrentState drops a tap that arrives after the fragment's state has moved
					// on, and LikeCallback gets the same token.
					if (thiz.isCurrentState(loadState)) {
						// removeLike holds the new liked state. For example, an unliked message
						// with 5 likes becomes liked with 6, and likeMessage is sent.
						boolean removeLike = !msg.liked;
						Telemetry.reportEvent("message_like_toggled", Telemetry.mapOf("message_id", msg.id, "message_type", msg.type, "liked", removeLike));
						msg.liked = removeLike;
						msg.likes_count = msg.likes_count + (removeLike ? 1 : -1);
						// The row is updated before the request is sent, and LIKE_CHANGED is
						// passed as the payload for that single row's rebind.
						thiz.adapter.notifyItemRangeChanged(position, 1, "LIKE_CHANGED");
						LikeCallback callback = new LikeCallback(thiz, loadState, msg, position);
						ApiService apiService = thiz.apiService.api;
						if (removeLike) {
							apiService.likeMessage(msg.id).enqueue(callback);
						} else {
							apiService.unlikeMessage(msg.id).enqueue(callback);
						}
					}
				}
			}
			case 6 -> {
				PlanAdapter adapter = (PlanAdapter)owner;
				// The previous and the new row are both rebound, so only one row shows as
				// selected.
				int prev = adapter.selectedIndex;
				adapter.selectedIndex = ((PlanViewHolder)holder).getAdapterPosition();
				adapter.notifyItemChanged(prev);
				adapter.notifyItemChanged(adapter.selectedIndex);
				if (adapter.listener != null){
					SubscriptionActivity activity = (SubscriptionActivity)adapter.listener.target;
					SubscriptionPlan plan = (SubscriptionPlan)item;
					// For premium users the highlight moves, but the purchase button and
					// activity.plan are left as they were.
					if (!activity.premium) {
						Boolean recommended = plan.isRecommended;
						((FButton)activity.binding.purchaseButton).setEnabled(true);
						activity.plan = plan;
						AppUtils.styleDemiBoldButtonSecondary((FButton)activity.binding.purchaseButton, activity);
						// currency is reported as null when the plan has no price object.
						Telemetry.reportEvent("billing_plan_selected", Telemetry.mapOf("provider", "zarinpal", "plan_key", plan.key, "recommended", recommended, "price_amount", plan.priceAmount(), "currency", plan.price != null ? plan.price.currency : null));
					}
				}
			}
			case 7 -> {
				HomeFragment thiz = (HomeFragment)owner;
				HomeDecisionItem card = (HomeDecisionItem)holder;
				if (thiz.currentCard == card && thiz.isCurrentAccount(card.accountKey)
					&& card.decision != null && !HomeCardResolver.isDecisionValid(card.decision, thiz.cardNowMillis())){
					// the shown decision is no longer valid: reload the home screen
					thiz.homeRepository.scheduleRefresh();
					thiz.loadHome(true);
				} else if (thiz.isCardCurrent(card) && !thiz.refreshing){
					// A card with no decision, or with the retry_home action, runs its own
					// onAction instead of logging an event.
					if(card.decision == null || "retry_home".equals(card.action)){
						if (card.onAction != null) card.onAction.run();
					} else if ("submit_satisfaction".equals(card.action)) {
						thiz.showSurvey(card);
					} else {
						// refreshing is set before the request, so every branch guarded by
						// !refreshing ignores taps while it is in flight.
						thiz.refreshing = true;
						// Impression tracking is turned off for the card being acted on.
						if (card.impression != null) card.impression.active = card.impression.shown = false;
						FButton btn = (FButton)item;
						btn.setEnabled(false);
						// The button stays disabled and relabeled while the acted event is logged;
						// ActionCallback receives the card and the button.
						btn.setText("\u062f\u0631 \u062d\u0627\u0644 \u0622\u0645\u0627\u062f\u0647\u200c\u0633\u0627\u0632\u06cc\u2026");
						thiz.homeRepository.logHomeEvent(card.decision.decision_id, "acted", new ActionCallback(thiz, card, btn, 4));
					}
				}
			}
			default -> {
				HomeFragment thiz = (HomeFragment)owner;
				HomeDecisionItem card = (HomeDecisionItem)holder;
				// Deferring needs a current card, no refresh in progress, and a decision that
				// isDeferrable accepts at the card's current time.
				if(thiz.isCardCurrent(card) && !thiz.refreshing
					&& card.decision != null  && HomeCardResolver.isDeferrable(card.decision, thiz.cardNowMillis())){
					// This is the same refreshing flag as the act path, so an act and a defer
					// cannot both be in flight.
					thiz.refreshing = true;
					TextView button = (TextView)item;
					button.setEnabled(false);
					thiz.homeRepository.logHomeEvent(card.decision.decision_id, "deferred", new SelectionCallback(thiz, card, button, 1));
				}
			}
		}
	}
}
