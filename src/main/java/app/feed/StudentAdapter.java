/*
 * Lists students with a name, a subject, grade and track line, an avatar and a follow state. The
 * signed-in student's id is read once at construction and compared on every bind. That student's
 * own row shows neither follow control, followed students show a badge, and the rest get a follow
 * button wired to BambooClickAction. A row tap goes to ItemClickListener kind 1, which opens the
 * matching profile screen.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.handlers.BambooClickAction;
import app.handlers.ControllerRef;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.fenlenor.android.R;
import com.fenlenor.android.model.Student;
import com.fenlenor.android.util.AppUtils;
import com.fenlenor.android.util.LabelCatalog;

import java.util.ArrayList;

import app.session.StudentSession;

public final class StudentAdapter extends Adapter {
    /**
     * Holds Student objects; this adapter reads the list but never changes it.
     */
    public final ArrayList students;

	public final ControllerRef listener;

    public StudentAdapter(Context ctx, ArrayList students, ControllerRef listener){
        this.students = students;
        this.listener = listener;
        // It is read once into a final field, so this adapter does not see a change of signed-in
        // student made after construction.
        currentUserId = StudentSession.getStudentId(ctx);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558549, parent, false);
        StudentHolder holder = new StudentHolder(view);
        holder.avatarView = view.findViewById(R.id.suggestionAvatarImageView);
        holder.nameView = view.findViewById(R.id.displayNameTextView);
        holder.detailView = view.findViewById(R.id.followedTextView);
        holder.followButton = view.findViewById(R.id.followSuggestionButton);
        holder.followedBadge = view.findViewById(R.id.followedBadge);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemHolder, int position) {
        StudentHolder holder = (StudentHolder) itemHolder;
        Student student = (Student) students.get(position);
        holder.nameView.setText(student.getFirstName() + " " + student.getLastName());
        // Shows three labels separated by " | ", looked up from the student's field, grade and
        // exam.
        holder.detailView.setText(String.format("%s | %s | %s", LabelCatalog.SUBJECT_LABELS.get(student.getField()), LabelCatalog.GRADE_LABELS.get(student.getGrade()), AppUtils.resolveTrackTitle(student.getExam(), null)));
        String url = student.getAvatar();
        // A null or empty avatar URL falls back to the placeholder drawable on a background colour
        // chosen from the student id.
        if (url == null || student.getAvatar().isEmpty()) {
            holder.avatarView.setImageResource(2131231310);
            holder.avatarView.setBackgroundColor(AppUtils.paletteColor(student.getId()));
        } else AppUtils.loadImageWithGlide(holder.avatarView, student.getAvatar(), 2131231310);
        // The own-row check comes first, so the current user gets neither button nor badge
        // whatever is_following says.
        if (student.getId() == currentUserId) {
            holder.followButton.setVisibility(View.GONE);
            holder.followedBadge.setVisibility(View.GONE);
        } else if (student.isIs_following()) {
            holder.followButton.setVisibility(View.GONE);
            holder.followedBadge.setVisibility(View.VISIBLE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followedBadge.setVisibility(View.GONE);
            // Only the not-followed case sets a button listener; in the other cases the button is
            // GONE, so a listener left from a recycled row cannot be tapped.
            holder.followButton.setOnClickListener(new BambooClickAction(this, student, position, 1));
        }
        // The row listener is replaced on every bind, which keeps its holder and student matched
        // to this position.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder, student, 1));
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    /**
     * It is compared with Student.getId() on every bind and in ItemClickListener kind 1.
     */
    public final int currentUserId;
}
