// Stand-in for play-services-tasks' OnSuccessListener as the code implements it (raw type).
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
