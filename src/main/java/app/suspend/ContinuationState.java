/*
 * A continuation frame for a suspend function. When resumed, it stores the value, marks
 * resultState and re-enters the owner's resume with itself as the frame.
 */
package app.suspend;

import app.continuation.ContinuationBase;

public final class ContinuationState extends ContinuationBase {
    public final SuspendFunction owner;
    public SuspendFunction caller;
    public Object result;
    public int resultState;

    public ContinuationState(SuspendFunction owner, ContinuationBase completion) {
	    super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
       this.result = value;
		// ORing in Integer.MIN_VALUE sets only the top bit and leaves the other bits of
		// resultState unchanged.
		this.resultState |= Integer.MIN_VALUE;
		return this.owner.resume(null, this);
    }
}
