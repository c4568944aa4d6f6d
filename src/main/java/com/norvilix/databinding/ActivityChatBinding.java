/*
 * Holds typed references to the views of the chat screen layout, so callers reach each widget
 * through a final field instead of looking it up by id. The inflate overloads parse the layout
 * resource and hand the new tree to bind. Bind searches that tree for every required id in a fixed
 * order, and only when all are found does it call the private constructor. If any id is absent,
 * bind throws a NullPointerException naming that id, so a caller never receives a half-filled
 * binding. The root is a CoordinatorLayout, returned by getRoot for the caller to place on screen
 * or in a parent.
 */
package com.norvilix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvilix.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Immutable once built: every field is final and set exactly once in the constructor. The
 * constructor is private, so instances come only from bind or the inflate overloads that end in
 * it.
 */
public final class ActivityChatBinding implements ViewBinding {
  /**
   * The top of the inflated tree, exposed through getRoot with its concrete CoordinatorLayout
   * type. It is not looked up by id, because bind receives it directly and casts it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView ayatollahField;

  @NonNull
  public final TextView ayatollahTitle;

  @NonNull
  public final ImageView cancleBtn;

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

  @NonNull
  public final RelativeLayout extraLayout;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RelativeLayout headerLayout;

  /**
   * Bound to the id headerLayout, which is a different id from header_layout behind the
   * headerLayout field. Both ids must exist, and the numeric suffix keeps the two field names
   * apart.
   */
  @NonNull
  public final RelativeLayout headerLayout1;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RelativeLayout imageViewLayout;

  @NonNull
  public final ImageView leftDrawable;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RelativeLayout loaderLayout;

  @NonNull
  public final EditText messageField;

  /**
   * Typed as RelativeLayout, not ProgressBar, so progress-specific methods are not available on
   * it; only pb and redirectProgress are ProgressBar fields.
   */
  @NonNull
  public final RelativeLayout msgProgress;

  @NonNull
  public final TextView ogDescription;

  @NonNull
  public final ShapeableImageView ogImage;

  @NonNull
  public final RelativeLayout ogLayout;

  @NonNull
  public final TextView ogTitle;

  @NonNull
  public final CircularImageView onlineIndicator;

  @NonNull
  public final TextView pTV;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final CircularImageView profileImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView redirect;

  @NonNull
  public final RelativeLayout redirectChatroom;

  @NonNull
  public final RelativeLayout redirectParent;

  @NonNull
  public final ProgressBar redirectProgress;

  @NonNull
  public final ImageView rightDrawable;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RelativeLayout scollBtn;

  /**
   * Typed as plain View, so only View methods such as visibility and layout params are available
   * on it without a cast. The same holds for toolbarSeparator.
   */
  @NonNull
  public final View separatorView1;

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

  @NonNull
  public final TextView type;

  @NonNull
  public final TextView userName;

  /**
   * Takes one argument per field, in field order, and bind passes them positionally. Reordering
   * either list without the other would put views into the wrong fields. When the types match, for
   * example subjectField and subjectTitle, which are both TextView, the compiler would not catch
   * it.
   */
  private ActivityChatBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull TextView ayatollahField,
      @NonNull TextView ayatollahTitle, @NonNull ImageView cancleBtn,
      @NonNull RelativeLayout chatBottomLayout, @NonNull RelativeLayout chatSectionLayout,
      @NonNull AppCompatButton editCancelButton, @NonNull AppCompatButton editDoneButton,
      @NonNull LinearLayout editSectionLayout, @NonNull RelativeLayout extraLayout,
      @NonNull FloatingActionButton fab, @NonNull RelativeLayout headerLayout,
      @NonNull RelativeLayout headerLayout1, @NonNull ImageView image,
      @NonNull RelativeLayout imageViewLayout, @NonNull ImageView leftDrawable,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout linearLayout,
      @NonNull RelativeLayout loaderLayout, @NonNull EditText messageField,
      @NonNull RelativeLayout msgProgress, @NonNull TextView ogDescription,
      @NonNull ShapeableImageView ogImage, @NonNull RelativeLayout ogLayout,
      @NonNull TextView ogTitle, @NonNull CircularImageView onlineIndicator, @NonNull TextView pTV,
      @NonNull ProgressBar pb, @NonNull CircularImageView profileImage,
      @NonNull RecyclerView recyclerView, @NonNull TextView redirect,
      @NonNull RelativeLayout redirectChatroom, @NonNull RelativeLayout redirectParent,
      @NonNull ProgressBar redirectProgress, @NonNull ImageView rightDrawable,
      @NonNull LinearLayout rightLayout, @NonNull RelativeLayout scollBtn,
      @NonNull View separatorView1, @NonNull ShimmerRecyclerView shimmerRecyclerView,
      @NonNull TextView subTitle, @NonNull TextView subjectField, @NonNull TextView subjectTitle,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull View toolbarSeparator,
      @NonNull TextView type, @NonNull TextView userName) {
    // Plain assignments with no checks of their own; non-nullness rests on bind having tested
    // every view before calling here.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.ayatollahField = ayatollahField;
    this.ayatollahTitle = ayatollahTitle;
    this.cancleBtn = cancleBtn;
    this.chatBottomLayout = chatBottomLayout;
    this.chatSectionLayout = chatSectionLayout;
    this.editCancelButton = editCancelButton;
    this.editDoneButton = editDoneButton;
    this.editSectionLayout = editSectionLayout;
    this.extraLayout = extraLayout;
    this.fab = fab;
    this.headerLayout = headerLayout;
    this.headerLayout1 = headerLayout1;
    this.image = image;
    this.imageViewLayout = imageViewLayout;
    this.leftDrawable = leftDrawable;
    this.leftLayout = leftLayout;
    this.linearLayout = linearLayout;
    this.loaderLayout = loaderLayout;
    this.messageField = messageField;
    this.msgProgress = msgProgress;
    this.ogDescription = ogDescription;
    this.ogImage = ogImage;
    this.ogLayout = ogLayout;
    this.ogTitle = ogTitle;
    this.onlineIndicator = onlineIndicator;
    this.pTV = pTV;
    this.pb = pb;
    this.profileImage = profileImage;
    this.recyclerView = recyclerView;
    this.redirect = redirect;
    this.redirectChatroom = redirectChatroom;
    this.redirectParent = redirectParent;
    this.redirectProgress = redirectProgress;
    this.rightDrawable = rightDrawable;
    this.rightLayout = rightLayout;
    this.scollBtn = scollBtn;
    this.separatorView1 = separatorView1;
    this.shimmerRecyclerView = shimmerRecyclerView;
    this.subTitle = subTitle;
    this.subjectField = subjectField;
    this.subjectTitle = subjectTitle;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarSeparator = toolbarSeparator;
    this.type = type;
    this.userName = userName;
  }

  /**
   * Satisfies ViewBinding with a covariant return type, so callers get the CoordinatorLayout
   * without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root takes no layout params from a container and is not
   * attached anywhere. The caller must add it to the screen itself.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with false, the only combination in which a null parent is accepted by
    // the three-argument overload.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. With a
   * null parent and false, this behaves like the single-argument overload.
   */
  @NonNull
  public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater returns the parent
    // rather than the new layout, and bind needs the layout's own root. Passing parent still lets
    // the root's layout attributes be resolved into that parent's layout params.
    View root = inflater.inflate(R.layout.activity_chat, parent, false);
    // Attaching is done by hand after inflation, so the same root view is both added to the parent
    // and passed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, but ids are searched only below the inflated root, never
    // elsewhere in the parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a CoordinatorLayout holding all required ids, whether it came
   * from inflate or was inflated elsewhere. Each id is searched among rootView's descendants, and
   * the first one not found ends the search.
   */
  @NonNull
  public static ActivityChatBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports its resource name.
    int id;
    // id is declared outside the labelled block so that, after a break, it still holds the id of
    // the view that was not found. Each step assigns id before its lookup for this reason.
    missingId: {
      id = R.id.appBarLayout;
      // findChildViewById returns null when no descendant carries the id. Its return type is
      // inferred from the variable, so a view of the wrong class under this id surfaces as a
      // ClassCastException here rather than as the missing-view error.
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

      id = R.id.cancle_btn;
      ImageView cancleBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancleBtn == null) {
        break missingId;
      }

      id = R.id.chatBottomLayout;
      RelativeLayout chatBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatBottomLayout == null) {
        break missingId;
      }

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

      id = R.id.extraLayout;
      RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      // The resource id header_layout fills the headerLayout field, while R.id.headerLayout below
      // fills headerLayout1. Swapping them would bind each field to the other view.
      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      RelativeLayout headerLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout1 == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loaderLayout;
      RelativeLayout loaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (loaderLayout == null) {
        break missingId;
      }

      id = R.id.messageField;
      EditText messageField = ViewBindings.findChildViewById(rootView, id);
      if (messageField == null) {
        break missingId;
      }

      id = R.id.msgProgress;
      RelativeLayout msgProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgProgress == null) {
        break missingId;
      }

      id = R.id.ogDescription;
      TextView ogDescription = ViewBindings.findChildViewById(rootView, id);
      if (ogDescription == null) {
        break missingId;
      }

      id = R.id.ogImage;
      ShapeableImageView ogImage = ViewBindings.findChildViewById(rootView, id);
      if (ogImage == null) {
        break missingId;
      }

      id = R.id.ogLayout;
      RelativeLayout ogLayout = ViewBindings.findChildViewById(rootView, id);
      if (ogLayout == null) {
        break missingId;
      }

      id = R.id.ogTitle;
      TextView ogTitle = ViewBindings.findChildViewById(rootView, id);
      if (ogTitle == null) {
        break missingId;
      }

      id = R.id.online_indicator;
      CircularImageView onlineIndicator = ViewBindings.findChildViewById(rootView, id);
      if (onlineIndicator == null) {
        break missingId;
      }

      id = R.id.pTV;
      TextView pTV = ViewBindings.findChildViewById(rootView, id);
      if (pTV == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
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

      id = R.id.redirect;
      TextView redirect = ViewBindings.findChildViewById(rootView, id);
      if (redirect == null) {
        break missingId;
      }

      id = R.id.redirectChatroom;
      RelativeLayout redirectChatroom = ViewBindings.findChildViewById(rootView, id);
      if (redirectChatroom == null) {
        break missingId;
      }

      id = R.id.redirectParent;
      RelativeLayout redirectParent = ViewBindings.findChildViewById(rootView, id);
      if (redirectParent == null) {
        break missingId;
      }

      // The resource id is redirect_Progress, while the field is redirectProgress. Field names
      // drop underscores and capitalize the following letter, as with cancle_btn and cancleBtn.
      id = R.id.redirect_Progress;
      ProgressBar redirectProgress = ViewBindings.findChildViewById(rootView, id);
      if (redirectProgress == null) {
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

      id = R.id.scollBtn;
      RelativeLayout scollBtn = ViewBindings.findChildViewById(rootView, id);
      if (scollBtn == null) {
        break missingId;
      }

      // The underscore before a digit is dropped as well, so separator_view_1 becomes
      // separatorView1.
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

      id = R.id.type;
      TextView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the tree root is a
      // CoordinatorLayout, so any other root type throws ClassCastException even though all
      // children were found.
      return new ActivityChatBinding((CoordinatorLayout) rootView, appBarLayout, ayatollahField,
          ayatollahTitle, cancleBtn, chatBottomLayout, chatSectionLayout, editCancelButton,
          editDoneButton, editSectionLayout, extraLayout, fab, headerLayout, headerLayout1, image,
          imageViewLayout, leftDrawable, leftLayout, linearLayout, loaderLayout, messageField,
          msgProgress, ogDescription, ogImage, ogLayout, ogTitle, onlineIndicator, pTV, pb,
          profileImage, recyclerView, redirect, redirectChatroom, redirectParent, redirectProgress,
          rightDrawable, rightLayout, scollBtn, separatorView1, shimmerRecyclerView, subTitle,
          subjectField, subjectTitle, title, toolbar, toolbarSeparator, type, userName);
    }
    // Reached only through a break. getResourceName returns the full package:type/entry form, so a
    // missing toolbar gives a message ending in id/toolbar. Lookups run in field order, so when
    // several ids are absent only the first is reported; with both absent, appBarLayout is
    // reported before toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so the @NonNull return holds for all callers and a
    // missing view is reported at binding time instead of at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
