/*
 * Builds the fixed set of colours, drawables and Persian text for each WidgetMood that has a case
 * here. forMood switches on the mood and constructs a new MoodPresentation from literal arrays on
 * every call, and returns null for any other mood. The constructor only stores what it is given. A
 * caller chooses a slot index into the equal-length text arrays and has to bound it separately for
 * imageResIds, which is shorter than the text arrays in several moods. Placeholder tokens stay in
 * the returned strings; nothing in this class substitutes them.
 */
package com.fenlenor.android.widget;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.fenlenor.android.R;

/**
 * A pool of Persian copy + imagery for one [WidgetMood]. The text arrays are
 * parallel, one entry per slot; the image array may hold fewer entries than
 * there are text slots.
 */
public final class MoodPresentation {
  /**
   * Packed ARGB colour. Every value built by forMood starts with 0xFF, so it is fully opaque, and
   * several moods share the same pair of values.
   */
  @ColorInt public final int primaryColor;
  /**
   * Second colour of the mood's pair. forMood gives it a value different from primaryColor in
   * every case, so a caller can use the two for contrasting parts of the widget.
   */
  @ColorInt public final int accentColor;

  /** Drawable resources for this mood. */
  @DrawableRes public final int[] imageResIds;

  /**
   * Parallel arrays -- one entry per slot. Entries may contain the
   * placeholders {N}, {D} or {R}.
   */
  public final String[] titles;
  /** Optional per-slot text, same length as [titles]; null where a slot has none. */
  public final String[] subtitles;
  /**
   * Same length as titles in every case forMood builds. It is never null per slot there, unlike
   * subtitles and footers.
   */
  public final String[] messages;

  /** Optional per-slot text, same length as [messages]; null where a slot has none. */
  public final String[] footers;

  /**
   * Only stored here. forMood sets it true for DONE_NIGHT, DONE_DAY and TODAY, and false for every
   * other mood it handles.
   */
  public final boolean celebrates;

  /**
   * Does no validation. The rule that the four text arrays have equal length and imageResIds is
   * non-empty is kept only by the literal arrays in forMood.
   */
  public MoodPresentation(
      @ColorInt int primaryColor,
      @ColorInt int accentColor,
      @DrawableRes int[] imageResIds,
      String[] titles,
      String[] subtitles,
      String[] messages,
      String[] footers,
      boolean celebrates
  ) {
    // Plain field assignment. The object is immutable only at the reference level, since the
    // public final fields still point at arrays that can be changed.
    this.primaryColor = primaryColor;
    this.accentColor = accentColor;
    // The array reference is stored as passed, so the field and the caller's array are the same
    // object.
    this.imageResIds = imageResIds;
    // The four text arrays are stored by reference too. Each forMood call creates new arrays, so
    // two results never share them.
    this.titles = titles;
    this.subtitles = subtitles;
    this.messages = messages;
    this.footers = footers;
    this.celebrates = celebrates;
  }

  /**
   * Returns null from the default branch for any mood without a case, so callers must check.
   * Passing a null mood throws NullPointerException, because a Java switch on an enum dereferences
   * it.
   */
  public static @org.jetbrains.annotations.Nullable MoodPresentation forMood(WidgetMood mood) {
    // Each case returns at once, so there is no fall-through between moods.
    switch (mood) {
      // All four text arrays have 3 slots and the 3 drawables match them, so any slot from 0 to 2
      // can index imageResIds directly.
      case DONE_NIGHT:
        return new MoodPresentation(
            0xFF2B2370, 0xFF211A57,
            new int[]{R.drawable.widget_mood_done_night_1, R.drawable.widget_mood_done_night_2, R.drawable.widget_mood_done_night_3},
            new String[]{
                "بامبوی امروزت آب خورد",
                "امروز هم خوندی؛ آفرین",
                "بامبوت با خیال راحت می‌خوابه",
            },
            new String[]{null, null, null},
            new String[]{
                "شب بخیر! فردا می‌بینمت",
                "حالا وقت استراحته",
                "فردا یه بند دیگه",
            },
            new String[]{null, null, null},
            true
        );

      // Slot 2 is the only slot with a non-null subtitle and the only title carrying {N}. A caller
      // picking slot 2 must fill the token and show both strings.
      case DONE_DAY:
        return new MoodPresentation(
            0xFF1B8240, 0xFF136A33,
            new int[]{
                R.drawable.widget_mood_done_day_1,
                R.drawable.widget_mood_done_day_2,
                R.drawable.widget_mood_done_day_3,
                R.drawable.widget_mood_done_day_4,
            },
            new String[]{
                "امروز بامبوت رشد کرد",
                "بامبوت یه بند بلندتر شد",
                "{N} روز پشت‌سرهم!",
                "ایول! امروز هم خوندی",
            },
            new String[]{null, null, "اولین بند بامبوت رویید", null},
            new String[]{
                "فردا هم منتظرتم",
                "امروزت حساب شد؛ آفرین",
                "بامبوت داره قوی می‌شه",
                "بامبوت حسابی سرحاله",
            },
            new String[]{null, null, null, null},
            true
        );

      // Four text slots but only three drawables. Slot 3 would be out of range in imageResIds, so
      // the image index needs its own bound or a wrap, for example 3 % 3 = 0. Every title carries
      // {N}, yet all subtitles stay null.
      case MILESTONE:
        return new MoodPresentation(
            0xFFC93A72, 0xFFA8B25D,
            // 4 text slots, three painters
            new int[]{
                R.drawable.widget_mood_milestone_1,
                R.drawable.widget_mood_milestone_2,
                R.drawable.widget_mood_milestone_3,
            },
            new String[]{
                "{N} روز پشت‌سرهم!",
                "جشن {N} روزگی بامبو!",
                "{N} روز، بدون وقفه!",
                "ایول! {N} روز شد",
            },
            new String[]{null, null, null, null},
            new String[]{
                "بامبوت به یه پلهٔ تازه رسید",
                "این یعنی عادت ساختی",
                "به خودت افتخار کن",
                "بامبوت حسابی قد کشیده",
            },
            new String[]{null, null, null, null},
            false
        );

      // Slot 0 pairs the {N} title with the only non-null subtitle. With 4 text slots and 3
      // drawables, the same bound problem as MILESTONE applies.
      case RISK_EVENING:
        return new MoodPresentation(
            0xFFC64E28, 0xFFA63D1C,
            new int[]{
                R.drawable.widget_mood_risk_evening_1,
                R.drawable.widget_mood_risk_evening_2,
                R.drawable.widget_mood_risk_evening_3,
            },
            new String[]{
                "بامبوی {N} روزه‌ات تشنه‌ست",
                "۵ دقیقه برای بامبوت وقت داری؟",
                "بامبوت منتظر یه جرعه آبه",
                "امروز هم به بامبوت سر بزن",
            },
            new String[]{
                "بامبوی تازه‌ات تشنه‌ست",
                null, null, null,
            },
            new String[]{
                "یه جلسهٔ کوتاه کافیه",
                "امروز هنوز آبش ندادی",
                "یه مرور کوتاه کارش رو می‌سازه",
                "یه جلسهٔ کوتاه تا آخر شب",
            },
            new String[]{null, null, null, null},
            false
        );

      // Here {N} sits in the message of slot 0, not the title. The matching non-null entry is
      // therefore in footers, not subtitles.
      case RISK_NIGHT:
        return new MoodPresentation(
            0xFF2B2370, 0xFF211A57,
            new int[]{
                R.drawable.widget_mood_risk_night_1,
                R.drawable.widget_mood_risk_night_2,
                R.drawable.widget_mood_risk_night_3,
            },
            new String[]{
                "تا نیمه‌شب وقت داری",
                "هنوز یه فرصت مونده",
                "بامبوت بیداره و منتظره",
            },
            new String[]{null, null, null},
            new String[]{
                "بامبوی {N} روزه‌ات منتظرته",
                "یه جلسهٔ کوتاه قبل از خواب",
                "چند سؤال، بعد شب بخیر",
            },
            new String[]{
                "بامبوی تازه‌ات منتظرته",
                null, null,
            },
            false
        );

      // Every title carries {D} instead of {N}. There are three text slots but two drawables, so
      // slot 2 has no image at the same index.
      case EXAM_COUNTDOWN:
        return new MoodPresentation(
            0xFF3A4FB0, 0xFF2E3F94,
            new int[]{
                R.drawable.widget_mood_exam_countdown_1,
                R.drawable.widget_mood_exam_countdown_2,
            },
            new String[]{
                "{D} روز تا آزمون",
                "فقط {D} روز مونده",
                "شمارش معکوس: {D} روز",
            },
            new String[]{null, null, null},
            new String[]{
                "امروز یه قدم دیگه برداریم",
                "یه جلسهٔ امروز، یه قدم جلوتر",
                "با یه مرور کوتاه شروع کن",
            },
            new String[]{null, null, null},
            false
        );

      // Two of everything, so text and image indices line up. This case has no placeholders.
      case EXAM_DAY:
        return new MoodPresentation(
            0xFF1872B5, 0xFF115C94,
            new int[]{
                R.drawable.widget_mood_exam_day_1,
                R.drawable.widget_mood_exam_day_2,
            },
            new String[]{
                "امروز روز آزمونه",
                "امروز آزمون داری",
            },
            new String[]{null, null},
            new String[]{
                "آروم و با دقت. موفق باشی!",
                "نفس عمیق؛ سؤال‌به‌سؤال جلو برو",
            },
            new String[]{null, null},
            false
        );

      // Two text slots and two drawables, with no placeholders.
      case EXAM_TOMORROW:
        return new MoodPresentation(
            0xFF2B2370, 0xFF211A57,
            new int[]{
                R.drawable.widget_mood_exam_tomorrow_1,
                R.drawable.widget_mood_exam_tomorrow_2,
            },
            new String[]{
                "فردا آزمون داری",
                "فردا روز آزمونه",
            },
            new String[]{null, null},
            new String[]{
                "امشب زود بخواب؛ صبح با ذهن تازه برو",
                "یه مرور سبک، بعد خواب کافی",
            },
            new String[]{null, null},
            false
        );

      // Three text slots with three drawables and no placeholders. The colour pair is the same as
      // EXAM_DAY and TODAY.
      case FAR_BEHIND:
        return new MoodPresentation(
            0xFF1872B5, 0xFF115C94,
            new int[]{
                R.drawable.widget_mood_far_behind_1,
                R.drawable.widget_mood_far_behind_2,
                R.drawable.widget_mood_far_behind_3,
            },
            new String[]{
                "هنوز وقت هست",
                "قدم‌به‌قدم می‌رسیم",
                "از همین امروز شروع کن",
            },
            new String[]{null, null, null},
            new String[]{
                "امروز فقط یک قدم بردار",
                "امروز یه مبحث، فردا یکی دیگه",
                "هر جلسه یه پله بالاتر",
            },
            new String[]{null, null, null},
            false
        );

      // Slots 0 and 2 have the same message text. With three text slots and two drawables, slot 2
      // has no image at the same index.
      case TODAY:
        return new MoodPresentation(
            0xFF1872B5, 0xFF115C94,
            new int[]{
                R.drawable.widget_mood_today_1,
                R.drawable.widget_mood_today_2,
            },
            new String[]{
                "امروز با هم بخونیم؟",
                "بامبوت منتظر امروزه",
                "آماده‌ای؟ شروع کنیم",
            },
            new String[]{null, null, null},
            new String[]{
                "قدم بعدی توی اپ منتظرته",
                "یه جلسهٔ کوتاه کافیه",
                "قدم بعدی توی اپ منتظرته",
            },
            new String[]{null, null, null},
            true
        );

      // Four text slots with four drawables. This is one of the few moods where every text slot
      // has its own image.
      case AWAY_SHORT:
        return new MoodPresentation(
            0xFF0F7F71, 0xFF0A665B,
            new int[]{
                R.drawable.widget_mood_away_short_1,
                R.drawable.widget_mood_away_short_2,
                R.drawable.widget_mood_away_short_3,
                R.drawable.widget_mood_away_short_4,
            },
            new String[]{
                "دلم برات تنگ شده",
                "کجایی؟ جات خالیه",
                "بیا یه دور با هم بخونیم",
                "هنوز منتظرتم",
            },
            new String[]{null, null, null, null},
            new String[]{
                "یه مرور کوتاه، از همون‌جا که بودی",
                "یه سر بزن، کوتاه هم باشه خوبه",
                "از همون‌جا که موندی ادامه می‌دیم",
                "یه جلسهٔ کوتاه، بامبوت دوباره جوونه می‌زنه",
            },
            new String[]{null, null, null, null},
            false
        );

      // Three text slots but two drawables, so the image index must be bounded separately.
      case AWAY_LONG:
        return new MoodPresentation(
            0xFF2B2370, 0xFF211A57,
            new int[]{R.drawable.widget_mood_away_long_1, R.drawable.widget_mood_away_long_2},
            new String[]{
                "خیلی وقته ندیدمت",
                "برگرد، دوباره شروع کنیم",
                "یه شروع تازه؟",
            },
            new String[]{null, null, null},
            new String[]{
                "هر وقت آماده بودی، با هم شروع می‌کنیم",
                "یه قدم کوچیک کافیه",
                "از یه جلسهٔ کوتاه شروع کنیم",
            },
            new String[]{null, null, null},
            false
        );

      // Two slots and two drawables, with no placeholders.
      case FRESH_START:
        return new MoodPresentation(
            0xFF1B8240, 0xFF136A33,
            new int[]{R.drawable.widget_mood_fresh_start_1, R.drawable.widget_mood_fresh_start_2},
            new String[]{
                "اولین بامبو رو امروز بکار",
                "بیا اولین بندش رو بسازیم",
            },
            new String[]{null, null},
            new String[]{
                "با یه جلسهٔ کوتاه شروع کن",
                "پنج دقیقه هم کافیه",
            },
            new String[]{null, null},
            false
        );

      // A single slot, so 0 is the only valid index for every array. It reuses the first
      // FRESH_START drawable and the FRESH_START colour pair.
      case SIGNED_OUT:
        return new MoodPresentation(
            0xFF1B8240, 0xFF136A33,
            new int[]{R.drawable.widget_mood_fresh_start_1},
            new String[]{"سلام! من پاندای نمونه‌ام"},
            new String[]{null},
            new String[]{"برای شروع وارد شو"},
            new String[]{null},
            false
        );

      // Three text slots with two drawables and no placeholders.
      case HEARTS_EMPTY:
        return new MoodPresentation(
            0xFF3D5A80, 0xFF2F4766,
            new int[]{
                R.drawable.widget_mood_hearts_empty_1,
                R.drawable.widget_mood_hearts_empty_2,
            },
            new String[]{
                "قلب‌های امروزت تموم شد",
                "قلب‌ها نیمه‌شب پر می‌شن",
                "قلب‌هات فعلاً تموم شده",
            },
            new String[]{null, null, null},
            new String[]{
                "نیمه‌شب دوباره پر می‌شن",
                "تا اون موقع یه استراحت کوتاه",
                "از نیمه‌شب دوباره می‌تونی بخونی",
            },
            new String[]{null, null, null},
            false
        );

      // Same colour pair as MILESTONE. There are three text slots and two drawables.
      case HEARTS_REFILLED:
        return new MoodPresentation(
            0xFFC93A72, 0xFFA8B25D,
            new int[]{R.drawable.widget_mood_hearts_refilled_1, R.drawable.widget_mood_hearts_refilled_2},
            new String[]{
                "قلب‌هات دوباره پر شد",
                "قلب‌های امروزت آماده‌ست",
                "یه روز تازه، قلب‌های تازه",
            },
            new String[]{null, null, null},
            new String[]{
                "بیا از همون‌جا ادامه بدیم",
                "یه جلسهٔ کوتاه شروع کنیم؟",
                "بامبوت منتظر امروزه",
            },
            new String[]{null, null, null},
            false
        );

      // {R} appears in title slot 1 and message slot 0. A slot-0 or slot-1 choice therefore needs
      // the token filled in a different field.
      case LEAGUE_UP:
        return new MoodPresentation(
            0xFF9A5B0F, 0xFF7E4A0B,
            new int[]{R.drawable.widget_mood_league_up_1, R.drawable.widget_mood_league_up_2},
            new String[]{
                "تو لیگ بالا رفتی!",
                "الان رتبهٔ {R} لیگی",
                "رتبه‌ت تو لیگ بهتر شد",
            },
            new String[]{null, null, null},
            new String[]{
                "الان رتبهٔ {R} هستی",
                "هر جواب درست، ۱۰ امتیاز",
                "یه جلسهٔ دیگه، امتیاز بیشتر",
            },
            new String[]{null, null, null},
            false
        );

      // Reached for any WidgetMood constant not listed above. Callers get null instead of a
      // default presentation.
      default:
        return null;
    }
  }
}
