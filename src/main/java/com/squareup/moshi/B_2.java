/*
 * Walks an Object array from a start index while carrying a JsonReader.Token; clone copies the
 * position, so the copy advances independently over the same array.
 */
package com.squareup.moshi;

import java.util.Iterator;

public final class B_2 implements Iterator, Cloneable {

    public final JsonReader.Token a;
    public final Object[] b;
    public int c;

    public B_2(JsonReader.Token a,Object[] b,int c){
        this.a=a;
        this.b=b;
        this.c=c;
    }

    @Override public final Object clone(){
        return new B_2(a,b,c);
    }

    @Override public final boolean hasNext(){
        return c<b.length;
    }

    /**
     * Returns the element at c, then advances it.
     */
    @Override public final Object next(){
        return b[c++];
    }

    @Override public final void remove(){throw new UnsupportedOperationException();}
}
