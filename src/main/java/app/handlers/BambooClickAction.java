/*
 * Routes clicks for three unrelated screens, and the kind set at construction picks the branch.
 * Kind 0 submits a streak reward claim from BambooActivity. Kind 1 follows or unfollows a Student
 * row shown by StudentAdapter. Any other kind opens a recommended concept card in
 * ReadinessFragment. The target, data and value fields mean something different in each branch,
 * and every network result comes back through LiveData rather than through this class.
 */
package app.handlers;

import android.view.View;

import app.api.callback.ModeResultCallback;
import app.api.callback.HomeRepository;
import app.analytics.LiveDataCallback;
import app.home.AvatarUploadHolder;
import app.home.ConceptResultConsumer;
import app.home.DispatchConsumer;
import app.home.ReadinessFragment;
import app.feed.StudentAdapter;
import student.follow.FollowToggleObserver;
import student.follow.FollowersFragment;
import student.follow.FollowingFragment;

import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.Student;
import com.fenlenor.android.util.StudySessionUtils;
import com.fenlenor.android.util.Telemetry;
import com.fenlenor.android.util.ToggleState;
import com.fenlenor.android.view.activity.BambooActivity;

public final class BambooClickAction implements View.OnClickListener {
    /**
     * Kind 0: reward type string; kind 1: the Student; other kinds: the RecommendedConcept.
     */
    public final Object data;
    public final int kind;
    /**
     * The object whose state is used: BambooActivity, StudentAdapter or ReadinessFragment,
     * matching kind.
     */
    public final Object target;
    /**
     * Kind 0: milestone days; kind 1: adapter position; other kinds: the concept's index passed on
     * to logging and the consumer.
     */
    public final int value;

    /**
     * Always builds kind 0, with value holding the milestone days and data holding the reward
     * type.
     */
    public BambooClickAction(BambooActivity activity, int value, String data) {
        this.kind = 0;
        this.target = activity;
        this.value = value;
        this.data = data;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BambooActivity activity = (BambooActivity) this.target;
                // Disabling the button first blocks a second submit while the request is pending;
                // StreakObserver sets it enabled again only when it renders a reward that is not
                // claimable.
                activity.binding.claimButton.setEnabled(false);
                Object milestoneDays = Integer.valueOf(this.value);
                Telemetry.reportEvent("streak_reward_claim_submitted", Telemetry.mapOf("milestone_days", milestoneDays, "reward_type", (String) this.data));
                HomeRepository presenter = activity.presenter;
                // The claim outcome is delivered into activity.secondLiveData, so nothing here
                // waits on the response.
                presenter.api.claimStreakReward(this.value).enqueue(new LiveDataCallback(activity.secondLiveData));
                return;
            case 1: {
                ControllerRef listener = ((StudentAdapter) this.target).listener;
                Student student = (Student) this.data;
                int position = this.value;
                // Listener kind 11 carries a FollowersFragment; every other kind is cast to
                // FollowingFragment, so the two fragment types must not be mixed up.
                switch (listener.kind) {
                    case 11: {
                        FollowersFragment followersFragment = (FollowersFragment) listener.target;
                        followersFragment.getClass();
                        androidx.lifecycle.MutableLiveData result = new androidx.lifecycle.MutableLiveData();
                        // A student already followed is unfollowed through the API; otherwise
                        // repository.loadItem fills the same result LiveData for that id.
                        if (student.isIs_following()) {
                            HomeRepository repository = followersFragment.repository;
                            long id = student.getId();
                            repository.api.unfollowStudent(id).enqueue((retrofit2.Callback) new ModeResultCallback(result, 0));
                        } else {
                            followersFragment.repository.loadItem(student.getId(), result);
                        }
                        // Observing on the view lifecycle drops the observer when the fragment's
                        // view is destroyed; the last argument (0 here, 1 below) tells
                        // FollowToggleObserver which fragment type it serves.
                        result.observe(followersFragment.getViewLifecycleOwner(), new FollowToggleObserver(followersFragment, student, position, 0));
                        break;
                    }
                    default: {
                        FollowingFragment followingFragment = (FollowingFragment) listener.target;
                        followingFragment.getClass();
                        androidx.lifecycle.MutableLiveData result = new androidx.lifecycle.MutableLiveData();
                        if (student.isIs_following()) {
                            HomeRepository repository = followingFragment.repository;
                            long id = student.getId();
                            repository.api.unfollowStudent(id).enqueue((retrofit2.Callback) new ModeResultCallback(result, 0));
                        } else {
                            followingFragment.repository.loadItem(student.getId(), result);
                        }
                        result.observe(followingFragment.getViewLifecycleOwner(), new FollowToggleObserver(followingFragment, student, position, 1));
                        break;
                    }
                }
                return;
            }
            default:
                ReadinessFragment fragment = (ReadinessFragment) this.target;
                // Clicks are ignored once the fragment is detached or its binding has been
                // released.
                if (fragment.isAdded() && fragment.binding != null) {
                    ToggleState toggleState = fragment.inFlight;
                    // inFlight works as a one-shot guard: a click that arrives while it is set is
                    // dropped, and this method sets it but does not reset it.
                    if (!toggleState.enabled) {
                        toggleState.enabled = true;
                        LearningPathModels.Path path = fragment.path;
                        // A session counts only if the path came from the network, has a
                        // current_session and a non-blank study_session_id; a cached path that
                        // carries a session still yields null.
                        LearningPathModels.CurrentSession currentSession = (path == null || !path.fromNetwork || path.current_session == null || StudySessionUtils.isBlank(path.current_session.study_session_id)) ? null : path.current_session;
                        LearningPathModels.RecommendedConcept concept = (LearningPathModels.RecommendedConcept) this.data;
                        int i = this.value;
                        // With no live session the concept is logged and handed straight to
                        // handleCardAction with mode 1 and no session.
                        if (currentSession == null) {
                            ReadinessFragment.logTopicClicked(concept, i, 1);
                            fragment.handleCardAction(1, null, concept);
                            return;
                        }
                        ConceptResultConsumer conceptResultConsumer = new ConceptResultConsumer(fragment, currentSession, concept, i);
                        AvatarUploadHolder avatarUploadHolder = fragment.sessionLoader;
                        // With no sessionLoader the consumer is told FALSE at once; otherwise the
                        // loader resolves the session id and DispatchConsumer forwards its answer
                        // to the same consumer.
                        if (avatarUploadHolder == null) {
                            conceptResultConsumer.accept(Boolean.FALSE);
                            return;
                        } else {
                            avatarUploadHolder.resolve(currentSession.study_session_id, new DispatchConsumer(fragment, 0, conceptResultConsumer));
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }

    /**
     * The arguments are target, data, value, kind, so value comes third and kind last, unlike the
     * field order.
     */
    public BambooClickAction(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.data = obj2;
        this.value = i;
    }
}
