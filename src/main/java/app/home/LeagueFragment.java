/*
 * Runs the exam league screen, which switches among a loading animation, the ranking content, a
 * join prompt and empty-state messages. onCreateView looks up every required view, builds the
 * binding and calls loadLeaderboard. loadLeaderboard observes profile data through a new LiveData,
 * and fetchExamProgress requests the user's rank through another. Results arrive through observer
 * objects that hold this fragment. Many display methods return early when binding is null, which
 * onDestroyView sets. Shared flags such as loadInProgress, joinPromptShown, panelReady and
 * panelExpanded gate repeat loads, telemetry and panel animation.
 */
package app.home;

import views.ViewFinder;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.LiveDataCallback;
import app.api.callback.HomeRepository;
import app.binding.LeagueBinding;
import app.feed.RankAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.fenlenor.android.model.ExamProgressResponse;
import com.fenlenor.android.model.LeaderboardPageResponse;
import com.fenlenor.android.model.MyRankResponse;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.NumberFormatter;
import com.fenlenor.android.util.Telemetry;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for displaying the exam leaderboard.
 */
public class LeagueFragment extends Fragment {

    /**
     * Null before onCreateView finishes and after onDestroyView. The null-guarded methods below
     * treat that as having no view and return.
     */
    public LeagueBinding binding;
    public HomeRepository repository;
    public RankAdapter rankAdapter;
    public LinearLayoutManager layoutManager;

    /**
     * Exam whose rank fetchExamProgress requests. It is also reported, together with examWindowId,
     * in the join-prompt telemetry.
     */
    public int examId;
    public String examWindowId;
    /**
     * Compared with each entry's student_id in toMyRankUsers to mark the user's own row.
     */
    public int myStudentId;
    public boolean refreshRequested = false;
    public Integer lastSeenRank = null;
    public Integer lastRankChange = null;
    public int pageIndex = 0;
    /**
     * Integer.MAX_VALUE means no rank is known yet, and updateRankLabel hides the label in that
     * case.
     */
    public int userRank = Integer.MAX_VALUE;
    /**
     * animatePanel runs only while panelReady is true. showJoinPrompt clears both panel flags, so
     * any pending expand or collapse request is ignored.
     */
    public boolean panelReady = false;
    public boolean panelExpanded = false;
    /**
     * True while the join prompt is on screen. It drives the reload in onResume and limits the
     * prompt telemetry to one event per showing.
     */
    public boolean joinPromptShown = false;
    public String membershipSource = "server_membership";
    /**
     * Set by loadLeaderboard to block overlapping loads. Within this class only onDestroyView
     * clears it.
     */
    public boolean loadInProgress = false;
    /**
     * Cancelled together with slideAnimator in onDestroyView and showJoinPrompt.
     */
    public ValueAnimator fadeAnimator;

    public ValueAnimator slideAnimator;

    /**
     * Animates the panel height open or closed. It does nothing without a view, while panelReady
     * is false, or when the panel is already in the requested state. panelExpanded is set before
     * the animation starts, so a repeat call with the same value is ignored. Any running slide is
     * cancelled so two animators never drive the height at once.
     */
    public static void animatePanel(LeagueFragment fragment, boolean expand) {
        if (fragment.binding == null || !fragment.panelReady || fragment.panelExpanded == expand) return;
        fragment.panelExpanded = expand;
        if (fragment.slideAnimator != null) fragment.slideAnimator.cancel();
        final RelativeLayout panel = fragment.binding.collapsiblePanel;

        if (expand) {
            // The panel starts visible but transparent at zero height, then grows to 48 dp, for
            // example 0 to 96 px at density 2.0. HeightFadeListener receives each animated value.
            panel.setVisibility(View.VISIBLE);
            panel.setAlpha(0f);
            ViewGroup.LayoutParams lp = panel.getLayoutParams();
            lp.height = 0;
            panel.setLayoutParams(lp);
            fragment.slideAnimator = ValueAnimator.ofInt(0, fragment.dpToPx(48));
        } else {
            // Collapsing starts from the current measured height, clamped so that ofInt never
            // receives a negative start.
            int currentHeight = panel.getHeight();
            fragment.slideAnimator = ValueAnimator.ofInt(Math.max(0, currentHeight), 0);
        }

        // Expanding takes 220 ms and collapsing takes 190 ms.
        fragment.slideAnimator.setDuration(expand ? 220 : 190);
        fragment.slideAnimator.addUpdateListener(new HeightFadeListener(fragment, panel, expand));
        fragment.slideAnimator.addListener(new HideLayoutListener(fragment, panel, expand));
        fragment.slideAnimator.start();
    }

    /**
     * Maps each ASCII digit to the matching Persian digit and leaves every other character
     * unchanged. For example, "12" becomes "۱۲". A null input gives an empty string.
     */
    public static String toPersianDigits(String input) {
        if (input == null) return "";
        return input
                .replace('0', '۰').replace('1', '۱').replace('2', '۲').replace('3', '۳').replace('4', '۴')
                .replace('5', '۵').replace('6', '۶').replace('7', '۷').replace('8', '۸').replace('9', '۹');
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container. The root must be a RelativeLayout, because the
        // binding receives it cast to one.
        View rootView = inflater.inflate(2131558510, container, false);
        int missingId;
        // Each lookup first stores its ID in missingId. Breaking out of this block therefore
        // reports the first required view that was not found.
        missingView:
        {
            missingId = 2131361879;
            LottieAnimationView loadingAnimation = (LottieAnimationView) ViewFinder.findChildView(rootView, 2131361879);
            if (loadingAnimation == null) break missingView;
            missingId = 2131362010;
            RelativeLayout collapsiblePanel = (RelativeLayout) ViewFinder.findChildView(rootView, 2131362010);
            if (collapsiblePanel == null) break missingView;
            missingId = 2131362221;
            if ((ImageView) ViewFinder.findChildView(rootView, 2131362221) == null) break missingView;
            missingId = 2131362231;
            ImageView rankChangeIcon = (ImageView) ViewFinder.findChildView(rootView, 2131362231);
            if (rankChangeIcon == null) break missingView;
            missingId = 2131362249;
            TextView emptyMessage = (TextView) ViewFinder.findChildView(rootView, 2131362249);
            if (emptyMessage == null) break missingView;
            missingId = 2131362250;
            FButton emptyActionButton = (FButton) ViewFinder.findChildView(rootView, 2131362250);
            if (emptyActionButton == null) break missingView;
            missingId = 2131362251;
            LottieAnimationView emptyAnimation = (LottieAnimationView) ViewFinder.findChildView(rootView, 2131362251);
            if (emptyAnimation == null) break missingView;
            missingId = 2131362252;
            LinearLayout emptyStateLayout = (LinearLayout) ViewFinder.findChildView(rootView, 2131362252);
            if (emptyStateLayout == null) break missingView;
            missingId = 2131362253;
            TextView emptyTitle = (TextView) ViewFinder.findChildView(rootView, 2131362253);
            if (emptyTitle == null) break missingView;
            missingId = 2131362254;
            NestedScrollView joinPromptScroll = (NestedScrollView) ViewFinder.findChildView(rootView, 2131362254);
            if (joinPromptScroll == null) break missingView;
            missingId = 2131362255;
            if ((TextView) ViewFinder.findChildView(rootView, 2131362255) == null) break missingView;
            missingId = 2131362256;
            TextView rankLabel = (TextView) ViewFinder.findChildView(rootView, 2131362256);
            if (rankLabel == null) break missingView;
            missingId = 2131362257;
            FButton joinButton = (FButton) ViewFinder.findChildView(rootView, 2131362257);
            if (joinButton == null) break missingView;
            missingId = 2131362258;
            if ((ImageView) ViewFinder.findChildView(rootView, 2131362258) == null) break missingView;
            missingId = 2131362259;
            if ((TextView) ViewFinder.findChildView(rootView, 2131362259) == null) break missingView;
            missingId = 2131362260;
            TextView headerText = (TextView) ViewFinder.findChildView(rootView, 2131362260);
            if (headerText == null) break missingView;
            missingId = 2131362562;
            RelativeLayout contentLayout = (RelativeLayout) ViewFinder.findChildView(rootView, 2131362562);
            if (contentLayout == null) break missingView;
            missingId = 2131362573;
            RelativeLayout summaryCard = (RelativeLayout) ViewFinder.findChildView(rootView, 2131362573);
            if (summaryCard == null) break missingView;
            missingId = 2131362578;
            RelativeLayout footerLayout = (RelativeLayout) ViewFinder.findChildView(rootView, 2131362578);
            if (footerLayout == null) break missingView;
            missingId = 2131362584;
            LinearLayout leaderboardLayout = (LinearLayout) ViewFinder.findChildView(rootView, 2131362584);
            if (leaderboardLayout == null) break missingView;
            missingId = 2131362602;
            RecyclerView topUsersList = (RecyclerView) ViewFinder.findChildView(rootView, 2131362602);
            if (topUsersList == null) break missingView;
            missingId = 2131362606;
            RecyclerView leaderboardList = (RecyclerView) ViewFinder.findChildView(rootView, 2131362606);
            if (leaderboardList == null) break missingView;
            missingId = 2131362866;
            TextView headerTitle = (TextView) ViewFinder.findChildView(rootView, 2131362866);
            if (headerTitle == null) break missingView;
            missingId = 2131362867;
            TextView headerSubtitle = (TextView) ViewFinder.findChildView(rootView, 2131362867);
            if (headerSubtitle == null) break missingView;
            missingId = 2131362887;
            TextView infoText = (TextView) ViewFinder.findChildView(rootView, 2131362887);
            if (infoText == null) break missingView;
            missingId = 2131362903;
            TextView scoreText = (TextView) ViewFinder.findChildView(rootView, 2131362903);
            if (scoreText == null) break missingView;
            missingId = 2131362931;
            TextView rankChangeText = (TextView) ViewFinder.findChildView(rootView, 2131362931);
            if (rankChangeText == null) break missingView;
            missingId = 2131362932;
            TextView rankChangeBadge = (TextView) ViewFinder.findChildView(rootView, 2131362932);
            if (rankChangeBadge == null) break missingView;
            missingId = 2131362953;
            TextView daysToExamText = (TextView) ViewFinder.findChildView(rootView, 2131362953);
            if (daysToExamText == null) break missingView;
            missingId = 2131362954;
            TextView daysToExamBadge = (TextView) ViewFinder.findChildView(rootView, 2131362954);
            if (daysToExamBadge == null) break missingView;

            // Reached only when every lookup succeeded.
            binding = new LeagueBinding((RelativeLayout) rootView, loadingAnimation,
                    collapsiblePanel, rankChangeIcon, emptyMessage, emptyActionButton, emptyAnimation,
                    emptyStateLayout, emptyTitle, joinPromptScroll, rankLabel, joinButton,
                    headerText, contentLayout, summaryCard, footerLayout,
                    leaderboardLayout, topUsersList, leaderboardList, headerTitle, headerSubtitle,
                    infoText, scoreText, rankChangeText, rankChangeBadge, daysToExamText,
                    daysToExamBadge);

            // The repository must exist before loadLeaderboard runs, because that method calls
            // into it.
            repository = new HomeRepository(requireContext());

            // 记录打开排行榜页（从汉堡菜单入口）
            Telemetry.reportEvent("leagues_viewed", Telemetry.mapOf(
                    "entry_point", "hamburger_menu"
            ));

            // Passing false shows the loading animation while the profile request runs.
            loadLeaderboard(false);
            binding.headerText.setOnClickListener(new ExamClickListener(this, 2));
            AppUtils.addBottomInset(binding.leaderboardList);
            AppUtils.addBottomInset(binding.joinPromptScroll);

            return binding.root;
        }
        // Turns the missing ID into its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding makes the null-guarded methods ignore results that arrive after the
        // view is gone.
        binding = null;
        if (fadeAnimator != null) fadeAnimator.cancel();
        if (slideAnimator != null) slideAnimator.cancel();
        // Resetting the flags lets a recreated view load and report the join prompt again. If
        // loadInProgress stayed true, every later loadLeaderboard call would return at once.
        joinPromptShown = false;
        loadInProgress = false;
        refreshRequested = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reload when coming back while the join prompt is shown.
        if (joinPromptShown) {
            // Passing true reloads without hiding the content behind the loading animation.
            loadLeaderboard(true);
        }
    }

    /**
     * 更新层级标签与样式（只负责显示，不负责动画）
     */
    public final void updateRankLabel() {
        if (binding == null) return;

        String tierName = null;
        // For example, rank 0 shows the first string and rank 3 shows the format string filled
        // with NumberFormatter.format(3). A negative rank or the MAX_VALUE sentinel leaves
        // tierName null, which hides the label.
        if (userRank != Integer.MAX_VALUE) {
            String headmaster = getString(2131952123);
            String rankFmt = getString(2131952122);
            if (userRank < 0) {
                tierName = null;
            } else if (userRank == 0) {
                tierName = headmaster;
            } else {
                tierName = String.format(rankFmt, NumberFormatter.format(userRank));
            }
        }
        binding.rankLabel.setText(tierName);
        binding.rankLabel.setVisibility(tierName == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts leaderboard page entries into MyRankUser rows in the same order, copying the shared
     * fields. An empty list gives an empty list. Every element must be a LeaderboardUser, or the
     * cast throws.
     */
    public final ArrayList toMyRankUsers(List leaderboardUsers) {
        ArrayList rows = new ArrayList();
        for (Object user : leaderboardUsers) {
            LeaderboardPageResponse.LeaderboardUser item = (LeaderboardPageResponse.LeaderboardUser) user;
            MyRankResponse.MyRankUser row = new MyRankResponse.MyRankUser();
            row.student_id = item.student_id;
            row.rank = item.rank;
            row.name = item.name;
            row.avatar = item.avatar;
            row.total_xp = item.total_xp;
            row.league_score = item.league_score;
            row.score_origin = item.score_origin;
            row.is_me = row.student_id == myStudentId;
            rows.add(row);
        }
        return rows;
    }

    /**
     * Multiplies dp by the display density and rounds the result, so 48 dp at density 1.5 gives 72
     * px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void showLeaderboard() {
        // Cleared before the binding check, so onResume stops reloading even when there is no
        // view.
        joinPromptShown = false;
        if (binding == null) return;
        binding.joinPromptScroll.setVisibility(View.GONE);
        binding.leaderboardLayout.setVisibility(View.VISIBLE);
        binding.headerText.setVisibility(View.VISIBLE);
        binding.leaderboardList.setVisibility(View.VISIBLE);
    }

    /**
     * Starts a profile load unless one is already running or there is no view.
     */
    public final void loadLeaderboard(boolean forceRefresh) {
        if (binding == null || loadInProgress) return;
        loadInProgress = true;
        if (!forceRefresh) {
            setLoading(true);
        }

        // A new LiveData is created per call and observed with the view's lifecycle owner, so
        // delivery stops once the view is destroyed. ExamProgressObserver receives forceRefresh.
        MutableLiveData examProgressLiveData = new MutableLiveData();
        examProgressLiveData.observe(getViewLifecycleOwner(), new ExamProgressObserver(this, forceRefresh));
        repository.loadProfile(examProgressLiveData);
    }

    /**
     * Requests the user's rank for examId. With no cached progress the loading animation is shown.
     * MyRankObserver is given both whether a cache existed and the cached value itself.
     */
    public final void fetchExamProgress(ExamProgressResponse cachedProgress) {
        boolean hasCachedProgress = cachedProgress != null;
        boolean waitInitialLoader = !hasCachedProgress;
        if (waitInitialLoader) setLoading(true);

        MutableLiveData myRankLiveData = new MutableLiveData();
        myRankLiveData.observe(getViewLifecycleOwner(), new MyRankObserver(this, hasCachedProgress, cachedProgress));

        // The callback wraps myRankLiveData, which is the LiveData that MyRankObserver watches.
        repository.api.getMyRank(examId).enqueue(
                new LiveDataCallback(myRankLiveData)
        );
    }

    /**
     * Switches between the looping loading animation and the content. It needs a non-null binding
     * and a non-null argument, because the Boolean is unboxed.
     */
    public final void setLoading(Boolean loading) {
        if (loading) {
            binding.loadingAnimation.setAnimation("loading_circle_color.json");
            binding.loadingAnimation.setRepeatCount(com.airbnb.lottie.LottieDrawable.INFINITE);
            binding.loadingAnimation.playAnimation();
            binding.loadingAnimation.setVisibility(View.VISIBLE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the days-until-exam and rank-change views, each in a text form and a badge form.
     * progress and progress.exam are read without null checks, while progress.rank and its change
     * may be null.
     */
    public final void bindExamProgress(ExamProgressResponse progress) {
        String daysText = progress.exam.days_to_exam + " روز";
        binding.daysToExamText.setText(daysText);
        binding.daysToExamBadge.setText(daysText);

        // A null rank, a null change or a zero change shows the neutral text and color and hides
        // the icon. For example, a change of -3 picks the down icon and color, puts 3 in the text
        // and gives the badge a down arrow with a Persian 3. A change of 5 uses the up forms.
        if (progress.rank != null && progress.rank.change != null && progress.rank.change != 0) {
            boolean up = progress.rank.change > 0;
            int absChange = Math.abs(progress.rank.change);
            binding.rankChangeText.setText(absChange + " رتبه");
            binding.rankChangeText.setTextColor(getResources().getColor(up ? 2131099800 : 2131100662));
            binding.rankChangeIcon.setVisibility(View.VISIBLE);
            binding.rankChangeIcon.setImageResource(up ? 2131230940 : 2131230931);
            // The badge uses Persian digits, while rankChangeText above keeps the ASCII count.
            binding.rankChangeBadge.setText((up ? "↑ " : "↓ ") + toPersianDigits(String.valueOf(absChange)) + " رتبه");
            binding.rankChangeBadge.setTextColor(getResources().getColor(up ? 2131099800 : 2131100662));
        } else {
            binding.rankChangeText.setText("بدون تغییر");
            binding.rankChangeText.setTextColor(getResources().getColor(2131099794));
            binding.rankChangeBadge.setText("بدون تغییر");
            binding.rankChangeBadge.setTextColor(getResources().getColor(2131099794));
            binding.rankChangeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the content and shows an empty-state message chosen by status. status must be
     * non-null, because switching on a null String throws NullPointerException.
     */
    public final void showEmptyState(String status) {
        if (binding == null) return;
        binding.contentLayout.setVisibility(View.GONE);
        binding.emptyStateLayout.setVisibility(View.VISIBLE);
        // The previous action is removed before the branch below installs the one for this status.
        binding.emptyActionButton.setOnClickListener(null);
        AppUtils.styleDemiBoldButtonPrimary(binding.emptyActionButton, requireActivity());

        // Only "setup_required" and "unavailable" have their own branches. Any other value,
        // including "no_upcoming_exam", falls into the default branch.
        switch (status) {
            case "setup_required":
                binding.emptyAnimation.setAnimation("pencil.json");
                binding.emptyTitle.setText("اول مسیر آزمونت را مشخص کن");
                binding.emptyMessage.setText("\u0628\u0631\u0627\u06cc \u0642\u0631\u0627\u0631\u06af\u0631\u0641\u062a\u0646 \u062f\u0631 \u0644\u06cc\u06af \u062f\u0631\u0633\u062a\u060c \u0631\u0634\u062a\u0647\u060c \u0645\u0642\u0637\u0639 \u0648 \u0622\u0632\u0645\u0648\u0646 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc\u200c\u0627\u062a \u0628\u0627\u06cc\u062f \u06a9\u0627\u0645\u0644 \u0628\u0627\u0634\u062f. \u0628\u0639\u062f \u0627\u0632 \u0630\u062e\u06cc\u0631\u0647\u060c \u0646\u0648\u0627\u062f\u0631\u0633 \u0644\u06cc\u06af \u0645\u0646\u0627\u0633\u0628 \u0631\u0627 \u062e\u0648\u062f\u06a9\u0627\u0631 \u067e\u06cc\u062f\u0627 \u0645\u06cc\u200c\u06a9\u0646\u062f.");
                binding.emptyActionButton.setText("تکمیل اطلاعات تحصیلی");
                binding.emptyActionButton.setOnClickListener(new ExamClickListener(this, 5));
                break;
            case "no_upcoming_exam":
            default:
                binding.emptyAnimation.setAnimation("glassesman.json");
                binding.emptyTitle.setText("هنوز لیگ فعالی شروع نشده");
                binding.emptyMessage.setText("برای آزمون انتخابی تو فعلا\u064b مرحله آینده\u200cای تعریف نشده است. به\u200cمحض فعال\u200cشدن آزمون بعدی، لیگت همین\u200cجا ساخته می\u200cشود.");
                binding.emptyActionButton.setText("بازگشت به خانه");
                binding.emptyActionButton.setOnClickListener(new ExamClickListener(this, 1));
                break;
            case "unavailable":
                binding.emptyAnimation.setAnimation("question_mark.json");
                binding.emptyTitle.setText("لیگ بارگذاری نشد");
                binding.emptyMessage.setText("اتصال اینترنت را بررسی کن و دوباره تلاش کن. اطلاعات رتبه\u200cبندی تو محفوظ است.");
                binding.emptyActionButton.setText("تلاش دوباره");
                binding.emptyActionButton.setOnClickListener(new ExamClickListener(this, 0));
                break;
        }
        // The chosen animation starts whichever branch ran.
        binding.emptyAnimation.playAnimation();
    }

    /**
     * Replaces the leaderboard with the join prompt and records source in membershipSource.
     */
    public final void showJoinPrompt(String source) {
        if (binding == null) return;
        membershipSource = source;
        // Stops any panel animation, removes the list's scroll listeners and marks the panel as
        // not ready. animatePanel then ignores calls until the panel is made ready again.
        if (fadeAnimator != null) fadeAnimator.cancel();
        if (slideAnimator != null) slideAnimator.cancel();
        binding.leaderboardList.clearOnScrollListeners();
        panelReady = false;
        panelExpanded = false;
        binding.collapsiblePanel.setVisibility(View.GONE);
        // Restores the summary card to full opacity and wrap-content height, undoing any alpha or
        // height change it was left with.
        binding.summaryCard.setAlpha(1f);
        binding.summaryCard.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams cardParams = binding.summaryCard.getLayoutParams();
        cardParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.summaryCard.setLayoutParams(cardParams);
        binding.emptyStateLayout.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.leaderboardLayout.setVisibility(View.GONE);
        binding.leaderboardList.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.GONE);
        binding.headerText.setVisibility(View.GONE);
        binding.infoText.setVisibility(View.GONE);
        // Refreshes the rank label from userRank while the prompt is shown.
        updateRankLabel();
        AppUtils.styleDemiBoldButtonPrimary(binding.joinButton, requireActivity());
        binding.joinButton.setOnClickListener(new ExamClickListener(this, 4));
        binding.joinPromptScroll.setVisibility(View.VISIBLE);
        // The event is sent only on the first showing. joinPromptShown stays true until
        // showLeaderboard or onDestroyView clears it, so reloads from onResume do not send it
        // again.
        if (!joinPromptShown) {
            Telemetry.reportEvent("league_join_prompt_shown", Telemetry.mapOf(
                    "source", source,
                    "exam_id", examId,
                    "exam_window_id", examWindowId
            ));
        }
        joinPromptShown = true;
    }

}
