/*
 * Holds one install signal keyed by surface, question id, kind and creation time, with a mutable
 * status starting at 1; status 7 stops key matches, and only status 3 admits r from 1 to 5 that
 * reaches m or comes with a non-blank c.
 */
package com.fenlenor.android.util;

import java.util.Objects;

public final class InstallSignal {
    public final String surface, questionId;
    public final int kind; public final long createdAt;
    public int status=1;
    public InstallSignal(String s,String q,int k,long t){surface=s;questionId=q;kind=k;createdAt=t;}
    public boolean matchesKey(String s,String q,int k,long t){return status!=7&&Objects.equals(surface,s)&&Objects.equals(questionId,q)&&kind==k&&createdAt==t;}
    public boolean isEligibleRating(int r,int m,String c){return status==3&&r>=1&&r<=5&&(r>=m||c!=null&&!c.trim().isEmpty());}
}
