/*
 * Shows a review of competition questions, with one WebView per question. onCreateViewHolder makes
 * a JavaScript-enabled, transparent WebView. onBindViewHolder builds a full HTML page from the
 * question stem, the options marked as correct, own or opponent's answers, and feedback from
 * FeedbackHtml, then loads it into the holder. Counters use Persian digits through
 * toPersianDigits. The page pulls its font and MathJax from app assets, which is why it loads with
 * an asset base URL.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenlenor.android.model.CompetitionReviewResponse;
import com.fenlenor.android.util.FeedbackHtml;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public final class ReviewAdapter extends Adapter {
    public final List items;

    public ReviewAdapter(List items) {
        this.items = items;
    }

    /**
     * Replaces each ASCII digit with the Persian digit at the same index and leaves other
     * characters, so -12 becomes "-۱۲".
     */
    public static String toPersianDigits(int n) {
        char[] digits = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
        StringBuilder sb = new StringBuilder();
        char[] chars = String.valueOf(n).toCharArray();
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char c = chars[i];
            if (c >= '0' && c <= '9') {
                c = digits[c - '0'];
            }
            sb.append(c);
        }
        return sb.toString();
    }

    // number of reviewed questions
    @Override
    public final int getItemCount() {
        List list = this.items;
        // A null list counts as empty rather than failing.
        return list != null ? list.size() : 0;
    }

    // renders one question with its options and feedback as HTML
    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        WebViewHolder viewHolder = (WebViewHolder) holder;
        CompetitionReviewResponse.Item item = (CompetitionReviewResponse.Item) this.items.get(position);
        // Positions are zero-based, so the first of ten items shows the counter "۱ / ۱۰".
        int displayNumber = position + 1;
        int totalCount = getItemCount();
        String correctKey = item.correctOptionKey;
        CompetitionReviewResponse.Answer answer = item.me;
        // A missing own or opponent answer leaves its key null, so no option gets the "mine" or
        // "opp" class for it.
        String myKey = answer != null ? answer.selectedOptionKey : null;
        CompetitionReviewResponse.Answer answer2 = item.opponent;
        String oppKey = answer2 != null ? answer2.selectedOptionKey : null;
        StringBuilder optionsBuilder = new StringBuilder();

        List<CompetitionReviewResponse.Option> optionsList = item.options;
        if (optionsList != null) {
            for (CompetitionReviewResponse.Option opt : optionsList) {
                // A null option key never matches, so that option gets only the plain "opt" class.
                boolean isCorrect = opt.key != null && opt.key.equals(correctKey);
                boolean isMine = opt.key != null && opt.key.equals(myKey);
                boolean isOpp = opt.key != null && opt.key.equals(oppKey);

                StringBuilder cls = new StringBuilder("opt");
                // Class example with correct "b", own "a" and opponent "b": option a becomes "opt
                // wrong mine" and option b becomes "opt correct opp"; "wrong" is added only to an
                // own choice that is not correct.
                if (isCorrect) {
                    cls.append(" correct");
                } else if (isMine) {
                    cls.append(" wrong");
                }
                if (isMine) {
                    cls.append(" mine");
                }
                if (isOpp) {
                    cls.append(" opp");
                }

                String optText = opt.text != null ? opt.text : "";
                optionsBuilder.append("<div class=\"")
                        .append(cls)
                        .append("\">")
                        .append(optText)
                        .append("</div>\n");
            }
        }

        String stemText = item.stem != null ? item.stem : "";
        String counter = toPersianDigits(displayNumber) + " / " + toPersianDigits(totalCount);

        int optionCount = (item.options != null) ? item.options.size() : 0;
        // Keys are collected in option order, and a null option leaves a null key in its slot.
        String[] optionKeys = new String[optionCount];
        for (int i = 0; i < optionKeys.length; i++) {
            optionKeys[i] = item.options.get(i) != null
                    ? item.options.get(i).key
                    : null;
        }

        // The question's diagnosis, explanation, solution and exam technique are combined by
        // FeedbackHtml together with the option keys, and the fourth argument is passed as null.
        String feedbackHtml = FeedbackHtml.buildFeedbackHtml(
                item.diagnosis,
                optionKeys,
                item.explanation,
                null,
                item.solution,
                item.exam_technique
        );
        // The .opt.mine and .opt.opp rules draw markers on the right and left edges, and .qnum is
        // left-to-right so the Persian counter keeps its order inside the right-to-left body.
        String html = "<html><head>\n"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n"
                + "<style type=\"text/css\">\n"
                + "  @font-face { font-family:'CustomFont'; src:url('file:///android_asset/fonts/ISFNRegular.ttf'); }\n"
                + "  body { font-family:'CustomFont', sans-serif; direction:rtl; margin:0; padding:16px 10px 20px; color:#282143; font-size:15px; }\n"
                + "  .qwrap { position:relative; margin-top:12px; margin-bottom:16px; }\n"
                + "  .qnum { position:absolute; top:-13px; left:50%; transform:translateX(-50%); background:#fff; border:1px solid #E4E7EC; border-radius:14px; padding:3px 16px; font-size:12px; color:#282143; direction:ltr; white-space:nowrap; z-index:2; }\n"
                + "  .qbox { background:#fff; border:1px solid #E9ECF2; border-radius:18px; padding:18px 14px 14px; line-height:1.95; text-align:justify; }\n"
                + "  .opt { position:relative; border-radius:14px; padding:14px 22px; margin-bottom:10px; border:1px solid #E9ECF2; background:#fff; }\n"
                + "  .opt.correct { background:#4BD394; color:#fff; border-color:#4BD394; }\n"
                + "  .opt.wrong { background:#F85586; color:#fff; border-color:#F85586; }\n"
                + "  .opt.mine::after { content:''; position:absolute; top:50%; right:0; transform:translateY(-50%); width:12px; height:22px; background:#fff; clip-path:polygon(100% 0, 100% 100%, 0 50%); filter:drop-shadow(-1px 0 0.6px #9EA1AD) drop-shadow(0 0 0.6px #9EA1AD); }\n"
                + "  .opt.opp::before { content:''; position:absolute; top:50%; left:0; transform:translateY(-50%); width:12px; height:22px; background:#fff; clip-path:polygon(0 0, 0 100%, 100% 50%); filter:drop-shadow(1px 0 0.6px #9EA1AD) drop-shadow(0 0 0.6px #9EA1AD); }\n"
                + "</style>\n"
                + "<style id=\"question-responsive-content\">html,body{box-sizing:border-box;width:100%;max-width:100%;min-width:0;margin:0;}*,*::before,*::after{box-sizing:border-box;}body{overflow-wrap:anywhere;word-break:normal;text-align:start;}div,p,ol,ul,li,blockquote,figure{min-width:0;max-width:100%;}img,video,canvas,svg{max-width:100%;height:auto;}pre{max-width:100%;white-space:pre-wrap;overflow-wrap:anywhere;}table{display:block;max-width:100%;overflow-x:auto;}mjx-container{max-width:100%;overflow-x:auto;overflow-y:hidden;direction:ltr;text-align:left;vertical-align:middle;overscroll-behavior-x:contain;}mjx-container:not([display=\"true\"]){display:inline-block;}mjx-container[display=\"true\"]{display:block;}mjx-container>svg{max-width:none;}</style>\n"
                + "<script>window.MathJax={tex:{inlineMath:[['\\\\(','\\\\)'],['$','$']],displayMath:[['\\\\[','\\\\]'],['$$','$$']],processEscapes:true},svg:{fontCache:'local'}};</script>\n"
                + "<script src=\"file:///android_asset/mathjax/tex-mml-svg.js\"></script>\n"
                + "</head><body>\n"
                + "<div class=\"qwrap\"><div class=\"qnum\">" + counter + "</div>\n"
                + "<div class=\"qbox\">" + stemText + "</div></div>\n"
                + optionsBuilder.toString()
                + "<div style=\"margin-top:14px\">" + feedbackHtml + "</div>\n"
                + "</body></html>";

        viewHolder.webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }

    // creates a transparent WebView row with JavaScript enabled
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WebView webView = (WebView) LayoutInflater.from(parent.getContext()).inflate(2131558548, parent, false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the row's background shows through the page.
        webView.setBackgroundColor(0);
        return new WebViewHolder(webView);
    }
}
