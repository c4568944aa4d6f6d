/*
 * Holds direct references to the views of the activity_chat_history layout so callers can reach
 * them without repeated lookups. An instance comes from inflate, which builds the view tree and
 * hands its root to bind, or from calling bind on a tree that already exists. bind resolves
 * twenty-eight child ids in a fixed order. It builds the object only when each one is found, and
 * otherwise throws with the first id that was absent. Every field is final and set once in the
 * private constructor, so all references in an instance come from the same view tree.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * If the layout gains, loses or renames an id, three things must change together: the field list,
 * the constructor and the lookups in bind. The constructor takes every view by position, so they
 * cannot be changed separately.
 */
public final class ActivityChatHistoryBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot. It is the view handed to bind, cast to
   * ConstraintLayout, so the layout's top element must be of that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView ayatollahField;

  @NonNull
  public final TextView ayatollahTitle;

  @NonNull
  public final View centerView;

  @NonNull
  public final RelativeLayout chatBottomLayout;

  @NonNull
  public final RelativeLayout chatSectionLayout;

  @NonNull
  public final AppCompatButton editCancelButton;

  @NonNull
  public final AppCompatButton editDoneButton;

  @NonNull
  public final LinearLayout editSectionLayout;

  /**
   * Bound to the id header_layout. It is a different view from headerLayout1 below, which holds
   * the id headerLayout.
   */
  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Holds the view whose id is headerLayout. The suffix keeps this field name apart from
   * headerLayout, which already maps to the id header_layout.
   */
  @NonNull
  public final RelativeLayout headerLayout1;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageView leftDrawable;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final EditText messageField;

  @NonNull
  public final CircularImageView onlineIndicator;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView rightDrawable;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final View separatorView1;

  /**
   * Found under shimmer_recycler_view, an id separate from the one behind recyclerView, so these
   * are two distinct views and the layout must contain both.
   */
  @NonNull
  public final ShimmerRecyclerView shimmerRecyclerView;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView subjectField;

  @NonNull
  public final TextView subjectTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View toolbarSeparator;

  /**
   * Private, so instances come only from bind, after it has checked every argument for null. The
   * arguments are positional and several share a type (seven TextViews), so a swapped pair would
   * still compile and bind the wrong views.
   */
  private ActivityChatHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView ayatollahField,
      @NonNull TextView ayatollahTitle, @NonNull View centerView,
      @NonNull RelativeLayout chatBottomLayout, @NonNull RelativeLayout chatSectionLayout,
      @NonNull AppCompatButton editCancelButton, @NonNull AppCompatButton editDoneButton,
      @NonNull LinearLayout editSectionLayout, @NonNull RelativeLayout headerLayout,
      @NonNull RelativeLayout headerLayout1, @NonNull RelativeLayout imageViewLayout,
      @NonNull ImageView leftDrawable, @NonNull LinearLayout leftLayout,
      @NonNull EditText messageField, @NonNull CircularImageView onlineIndicator,
      @NonNull CircularImageView profileImage, @NonNull RecyclerView recyclerView,
      @NonNull ImageView rightDrawable, @NonNull LinearLayout rightLayout,
      @NonNull View separatorView1, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull TextView subTitle, @NonNull TextView subjectField, @NonNull TextView subjectTitle,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull View toolbarSeparator) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ayatollahField = ayatollahField;
    this.ayatollahTitle = ayatollahTitle;
    this.centerView = centerView;
    this.chatBottomLayout = chatBottomLayout;
    this.chatSectionLayout = chatSectionLayout;
    this.editCancelButton = editCancelButton;
    this.editDoneButton = editDoneButton;
    this.editSectionLayout = editSectionLayout;
    this.headerLayout = headerLayout;
    this.headerLayout1 = headerLayout1;
    this.imageViewLayout = imageViewLayout;
    this.leftDrawable = leftDrawable;
    this.leftLayout = leftLayout;
    this.messageField = messageField;
    this.onlineIndicator = onlineIndicator;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.rightDrawable = rightDrawable;
    this.rightLayout = rightLayout;
    this.separatorView1 = separatorView1;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.subTitle = subTitle;
    this.subjectField = subjectField;
    this.subjectTitle = subjectTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
  }

  /**
   * Returns the same ConstraintLayout that bind received, narrowed from the View return type of
   * ViewBinding by this covariant override.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater has no container from which to build LayoutParams for the
   * root. The root's own width and height attributes are therefore not applied until the view is
   * added somewhere.
   */
  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can create LayoutParams of the parent's type.
    // Attaching is left to the next step so that inflate returns the layout's own root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_chat_history, parent, false);
    // A non-null parent is needed whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run against the newly inflated root, so a layout lacking any listed id fails here
    // with the exception thrown by bind.
    return bind(root);
  }

  /**
   * Works on any existing view tree whose root is a ConstraintLayout containing all the listed
   * ids. It inflates nothing itself.
   */
  @NonNull
  public static ActivityChatHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block stands in for twenty-eight nested ifs. Each failed lookup breaks out while
    // id still holds the value just tried, and the code after the block turns that id into the
    // error message. Reaching the return means every view was found.
    missingId: {
      // Ids are checked in this order, so when several are absent the exception reports only the
      // first. For example, a layout missing both toolbar and title reports title, because title
      // is checked earlier.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ayatollahField;
      TextView ayatollahField = ViewBindings.findChildViewById(rootView, id);
      if (ayatollahField == null) {
        break missingId;
      }

      id = R.id.ayatollahTitle;
      TextView ayatollahTitle = ViewBindings.findChildViewById(rootView, id);
      if (ayatollahTitle == null) {
        break missingId;
      }

      id = R.id.centerView;
      View centerView = ViewBindings.findChildViewById(rootView, id);
      if (centerView == null) {
        break missingId;
      }

      id = R.id.chatBottomLayout;
      RelativeLayout chatBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomLayout == null) {
        break missingId;
      }

      // Layout ids mix naming styles, as with chat_section_layout here beside chatBottomLayout
      // above, while every field name is camel case. When editing, search the layout by the id,
      // not by the field name.
      id = R.id.chat_section_layout;
      RelativeLayout chatSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatSectionLayout == null) {
        break missingId;
      }

      id = R.id.editCancelButton;
      AppCompatButton editCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (editCancelButton == null) {
        break missingId;
      }

      id = R.id.editDoneButton;
      AppCompatButton editDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (editDoneButton == null) {
        break missingId;
      }

      id = R.id.edit_section_layout;
      LinearLayout editSectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (editSectionLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      // The id headerLayout is distinct from header_layout, which was looked up just before. Both
      // must exist, and they land in headerLayout1 and headerLayout respectively.
      id = R.id.headerLayout;
      RelativeLayout headerLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout1 == null) {
        break missingId;
      }

      id = R.id.imageViewLayout;
      RelativeLayout imageViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLayout == null) {
        break missingId;
      }

      id = R.id.leftDrawable;
      ImageView leftDrawable = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.messageField;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      CircularImageView onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.profile_image;
      CircularImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightDrawable;
      ImageView rightDrawable = ViewBindings.findChildViewById(rootView, id);
      if (rightDrawable == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // The id separator_view_1 maps to the field separatorView1; the underscore before the digit
      // is dropped in the field name.
      id = R.id.separator_view_1;
      View separatorView1 = ViewBindings.findChildViewById(rootView, id);
      if (separatorView1 == null) {
        break missingId;
      }

      id = R.id.shimmer_recycler_view;
      ShimmerRecyclerView shimmerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shimmerRecyclerView == null) {
        break missingId;
      }

      id = R.id.sub_title;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.subjectField;
      TextView subjectField = ViewBindings.findChildViewById(rootView, id);
      if (subjectField == null) {
        break missingId;
      }

      id = R.id.subjectTitle;
      TextView subjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (subjectTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_separator;
      View toolbarSeparator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSeparator == null) {
        break missingId;
      }

      // The cast assumes the root element of the layout is a ConstraintLayout, so any other root
      // type raises ClassCastException here even after all lookups succeed. The argument order
      // must match the constructor's parameter order.
      return new ActivityChatHistoryBinding((ConstraintLayout) rootView, appBarLayout, ayatollahField,
          ayatollahTitle, centerView, chatBottomLayout, chatSectionLayout, editCancelButton,
          editDoneButton, editSectionLayout, headerLayout, headerLayout1, imageViewLayout,
          leftDrawable, leftLayout, messageField, onlineIndicator, profileImage, recyclerView,
          rightDrawable, rightLayout, separatorView1, shimmerRecyclerView, subTitle, subjectField,
          subjectTitle, title, toolbar, toolbarSeparator);
    }
    // The name is resolved only on failure, giving a message such as "Missing required view with
    // ID: com.norvilix:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException. Because the constructor never ran, no partly
    // filled binding exists for a caller to fall back on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
