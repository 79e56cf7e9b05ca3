/*
 * Persists home-widget state in SharedPreferences, guarded by a scope string. hashScope derives
 * that scope from the signed-in user's id, token, stored field, grade, exam and profile cache
 * revision. saveHome and saveStudiedToday write only when the caller's scope still equals a
 * freshly computed one, so data fetched for an earlier session is dropped. saveHome trims the home
 * bootstrap response and stores it with readiness, a streak snapshot from buildBambooState, and
 * signals from buildSignals, which carry one field over from the previously stored signals.
 */
package com.fenlenor.android.widget;

import android.content.Context;
import android.content.SharedPreferences;

import app.session.StudentSession;

import com.fenlenor.android.model.HomeBootstrapResponse;
import com.fenlenor.android.model.LearningPathModels;
import com.fenlenor.android.model.ProfileMeResponse;

import json.JsonCodec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

public abstract class WidgetStore {
    public static final JsonCodec json = new JsonCodec();
    /**
     * Prefers the session's string user id. A blank one falls back to the numeric student id, and
     * a non-positive id yields null, which hashScope treats as signed out.
     */
    public static String getUserId(Context c){
        String v=StudentSession.getUserId(c);
        if(v!=null&&!v.trim().isEmpty())return v;
        int id=StudentSession.getStudentId(c);
        return id>0?Integer.toString(id):null;
    }
    /**
     * Returns null unless the streak and its current day count are present, and clamps negative
     * counts to 0. known records only whether counted_today was supplied, not its value.
     */
    public static WidgetMoodPolicy$Bamboo buildBambooState(HomeBootstrapResponse.Data d,
                                                    long now){
        if(d==null||d.top_bar==null||d.top_bar.streak==null
                    || d.top_bar.streak.current_days==null)return null;
        WidgetMoodPolicy$Bamboo s=new WidgetMoodPolicy$Bamboo();
        s.currentDays=Math.max(0,d.top_bar.streak.current_days);
        s.longestDays=Math.max(0,d.top_bar.streak.longest_days);
        s.lastActivityOn=d.top_bar.streak.last_activity_on;
        s.known=d.top_bar.streak.counted_today!=null;
        s.savedAt=now;
        s.milestoneToday=d.top_bar.streak.milestone_today;
        return s;
    }
    /**
     * Creates a random "widget_" identifier on first call and reuses it afterwards. Being
     * synchronized, two concurrent first calls cannot store different ids.
     */
    public static synchronized String getClientId(Context c){
        SharedPreferences p=c.getSharedPreferences("learning_widget_v2",Context.MODE_PRIVATE);
        String v=p.getString("client_id",null);
        if(v==null){
            v="widget_"+UUID.randomUUID();
            p.edit().putString("client_id",v).apply();
        }
        return v;
    }
    /**
     * Returns null when the stored signals are tagged with another scope or fail to parse, and a
     * missing value is parsed from the literal "null". scope must be non-null.
     */
    public static WidgetMoodPolicy$Signals loadSignals(SharedPreferences p,String scope){
        if(!scope.equals(p.getString("signals_scope",null)))return null;
        try{return json.fromJson(WidgetMoodPolicy$Signals.class,
                p.getString("signals","null"));}catch(RuntimeException e){return null;}
    }
    /**
     * Returns false and writes nothing unless scope equals the current hashScope, the response
     * names the signed-in user, and generated_at passes WidgetStateBuilder.isRecent.
     */
    public static synchronized boolean saveHome(Context c,String scope,HomeBootstrapResponse.Data h,
                                      LearningPathModels.Readiness r){
        if(!scope.equals(hashScope(c))||h==null||h.user_summary==null
                    || !Objects.equals(getUserId(c),h.user_summary.id)
                    ||!WidgetStateBuilder.isRecent(System.currentTimeMillis(),h.generated_at))return false;
        // Only the timestamp, home decision and exam context are stored under "home"; the rest of
        // the response is not kept.
        HomeBootstrapResponse.Data core=new HomeBootstrapResponse.Data();
        core.generated_at=h.generated_at;
        core.home_decision=h.home_decision;
        core.exam_context=h.exam_context;
        SharedPreferences p=c.getSharedPreferences("learning_widget_v2",Context.MODE_PRIVATE);
        SharedPreferences.Editor e=p.edit();
        // A change of scope clears the "panda" entry so it does not carry over to another session.
        if(!scope.equals(p.getString("scope",null)))e.remove("panda");
        e.putString("scope",scope)
         .putString("home",json.toJson(core))
         .putString("readiness",json.toJson(r));
        // If bamboo or signals cannot be built, the previous entries and their old scope tags
        // stay, so scope-checked readers such as loadSignals reject them after a scope change.
        WidgetMoodPolicy$Bamboo b=buildBambooState(h,System.currentTimeMillis());
        if(b!=null)e.putString("bamboo",json.toJson(b)).putString("bamboo_scope",scope);
        // The read happens before this editor applies, so existing is the previously saved signals
        // for this scope, or null.
        WidgetMoodPolicy$Signals s=buildSignals(h,loadSignals(p,scope),System.currentTimeMillis());
        if(s!=null)e.putString("signals",json.toJson(s)).putString("signals_scope",scope);
        e.apply();
        return true;
    }
    // SHA-256 over the session and profile fields; null when there is no signed-in user.
    public static String hashScope(Context c){
        // Values are JSON-encoded in a fixed order, so a null still holds its position and any
        // changed value changes the digest.
        String token=StudentSession.getToken(c),user=getUserId(c);
        if(token==null||token.isEmpty()||user==null)return null;
        String source=json.toJson(new String[]{user,token,c.getSharedPreferences("StudentPrefs",Context.MODE_PRIVATE).getString("field",null),c.getSharedPreferences("StudentPrefs",Context.MODE_PRIVATE).getString("grade",null),c.getSharedPreferences("StudentPrefs",Context.MODE_PRIVATE).getString("exam",null),StudentSession.getProfileCacheRevision(c)});
        try{byte[] b=MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            // Masking with 255 avoids sign-extended negative bytes; each byte gives two lowercase
            // hex digits, 64 characters in all.
            StringBuilder out=new StringBuilder();for(byte x:b)out.append(String.format(Locale.US,"%02x",x&255));return out.toString();
        }catch(NoSuchAlgorithmException e){throw new IllegalStateException(e);}
    }
    // Derived from data the home/bootstrap response already returns.
    public static WidgetMoodPolicy$Signals buildSignals(HomeBootstrapResponse.Data h,
                                                  WidgetMoodPolicy$Signals existing,long now){
        // Without a top bar no signals are built; hearts fields keep their defaults when hearts
        // are absent.
        if(h==null||h.top_bar==null)return null;
        WidgetMoodPolicy$Signals s=new WidgetMoodPolicy$Signals();
        s.day=DayUtils.formatDate(now);
        if(h.top_bar.hearts!=null){
            // heartsBlocked negates can_continue and stays null when that flag is unknown; a null
            // daily_quota becomes 0.
            s.heartsBlocked=h.top_bar.hearts.can_continue!=null
                ?!h.top_bar.hearts.can_continue :null;
            s.dailyQuota=h.top_bar.hearts.daily_quota!=null
                ?Math.max(0,h.top_bar.hearts.daily_quota):0;
        }
        // Forward-only: keeps the day hearts were last observed blocked.
        s.heartsEmptyOn=Boolean.TRUE.equals(s.heartsBlocked)?s.day
            : existing==null?null:existing.heartsEmptyOn;
        // Rank and its change since yesterday are copied as given, without clamping.
        if(h.league_context!=null){
            s.leagueRank=h.league_context.current_rank;
            s.leagueRankDelta=h.league_context.rank_delta_since_yesterday;
        }
        return s;
    }
    public static synchronized void saveStudiedToday(Context c,String scope,
                                              ProfileMeResponse.Data profile){
        // Does nothing when the scope is stale or the profile has no daily chart.
        if(!scope.equals(hashScope(c))||profile==null||profile.study==null
                ||profile.study.daily_chart==null)return;
        // Today's date is formatted as yyyy-MM-dd in Asia/Tehran time, independent of the device
        // time zone, and compared with each entry's date.
        SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        String today=f.format(new Date());boolean present=false,studied=false;
        // The first non-null entry for today decides: 0 seconds and 3 minutes still counts as
        // studied.
        for(ProfileMeResponse.DailyChart d:profile.study.daily_chart)
            if(d!=null&&today.equals(d.date)){present=true;studied=d.study_seconds>0
                ||d.study_minutes>0;break;}
        // Without an entry for today the previous flag and date remain; studied_date tells which
        // day the flag belongs to.
        if(!present)return;
        String key=today;
        // Written to a different preferences file from the other widget entries.
        c.getSharedPreferences("fenlenor_widget_cache",Context.MODE_PRIVATE)
            .edit().putBoolean("studied_today",studied).putString("studied_date",key).apply();
    }
}
