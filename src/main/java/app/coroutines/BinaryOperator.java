/*
 * A two-argument function whose kind selects a fold step over context elements, taking an
 * accumulator first and an element second. Kinds 1 and 2 combine contexts with plus, and kind 3
 * counts elements. Kind 4 tracks thread-bound elements, and kind 5 keeps the first one found. Kind
 * 0 and any kind above 5 return the accumulator unchanged. An argument of the wrong type throws
 * ClassCastException.
 */
package app.coroutines;

import app.context.ContextElement;
import app.context.ExecutionContext;
import app.internal.ContextState;

import kotlin.jvm.functions.Function2;

public final class BinaryOperator implements Function2 {
    public final int kind;
    public BinaryOperator(int kind) {
        this.kind = kind;
    }
    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                Boolean acc = (Boolean) first;
                {
				ContextElement element = (ContextElement)second;
                }
                return acc;
            }
            case 1: {
			    ExecutionContext context = (ExecutionContext)first;
                return context.plus((ContextElement) second);
            }
            case 2: {
				ExecutionContext context = (ExecutionContext)first;
                return context.plus((ContextElement) second);
            }
            case 3: {
                Integer count = (Integer) first;
			    ContextElement element = (ContextElement) second;
				return count + 1;
            }
            case 4: {
			    ContextElement element = (ContextElement) second;
				Object result = first;
				// Only thread-bound elements change the result. Starting from 0, the first one
				// becomes the result itself. The next one finds a non-Integer result, treats it as
				// 1 and gives 2, and a third gives 3.
				if (element instanceof ThreadBoundElement) {
					Integer v = (result instanceof Integer) ? (Integer) result : null;
                    int value = v == null ? 1 : v;
					if (value == 0) {
						result = element;
					} else {
						result = value + 1;
					}
				}
				return result;
			}
            case 5: {
			    ThreadBoundElement found =  (ThreadBoundElement) first;
			    ContextElement element = (ContextElement) second;
				// Keeps the first thread-bound element seen, and later elements leave it
				// unchanged.
				return found == null ? (element instanceof ThreadBoundElement ?  (ThreadBoundElement) element : null) : found;
            }
			default: {
				ContextState state = (ContextState) first;
				ContextElement element = (ContextElement) second;
				return state;
			}
        }
    }

}
