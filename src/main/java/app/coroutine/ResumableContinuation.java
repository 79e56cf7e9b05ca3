/*
 * Holds one suspended call's state for CoroutineOwner: the resumed result, a flags word, and
 * fields kept across suspensions. On resumption, invokeSuspend stores the result and hands this
 * object back to owner.resume to continue.
 */
package app.coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import result.ResultSink;

import java.util.Iterator;
import java.util.Map;

public final class ResumableContinuation extends ContinuationImpl {

  public final CoroutineOwner owner;
  public Object result;
  public int resumeFlags;
  public Map pendingMap;
  public Iterator iterator;
  public Object key;
  public Map results;
  public CoroutineViewModel viewModel;
  public ResultSink sink;

  public ResumableContinuation(CoroutineOwner owner, ContinuationImpl c) {
    super(c);
    this.owner = owner;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // flag the call as a resumption before re-entering the owner
    this.resumeFlags |= Integer.MIN_VALUE;
    return owner.resume(this);
  }
}
