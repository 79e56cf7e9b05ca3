// Stand-in for WorkManager's ConstraintsState base (added after the served work-runtime 2.8.1):
// the common type of the constraint states.
package app.work;

public abstract class LikeFollowClickListener {
}
