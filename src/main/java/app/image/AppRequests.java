/*
 * The constructor passes its four arguments unchanged to RequestManager. The class adds no
 * members, so it holds nothing app-specific to maintain.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's own request manager, the one Glide's annotation processor generates for the app's Glide
 * module; it loads exactly as Glide's RequestManager does.
 */
public final class AppRequests extends RequestManager {
    public AppRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
