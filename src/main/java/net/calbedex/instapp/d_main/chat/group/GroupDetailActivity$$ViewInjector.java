/*
 * Binds the views of GroupDetailActivity's layout to its fields and undoes that binding. inject
 * looks up each of ten ids in source through the Finder and casts each view to its field's type,
 * and reset sets the same ten fields back to null.
 */
package net.calbedex.instapp.d_main.chat.group;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import net.calbedex.instapp.R;
import net.calbedex.instapp.d_main.myprofile.circle.CircleLocalNetImageView2;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class GroupDetailActivity$$ViewInjector<T extends GroupDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each id is fetched and cast in turn. findRequiredView throws if the id is missing from source,
   * and castView throws if the view has the wrong type; both name the field using the text
   * argument.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // The layout id user_img fills the field imgGroup. This pairing comes from the @InjectView
    // annotation on imgGroup in the activity, so a change belongs there.
    view = finder.findRequiredView(source, R.id.user_img, "field 'imgGroup'");
    target.imgGroup = finder.castView(view, R.id.user_img, "field 'imgGroup'");
    view = finder.findRequiredView(source, R.id.txtGroupName, "field 'txtGroupName'");
    target.txtGroupName = finder.castView(view, R.id.txtGroupName, "field 'txtGroupName'");
    view = finder.findRequiredView(source, R.id.parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.btnEdit, "field 'btnEdit'");
    target.btnEdit = finder.castView(view, R.id.btnEdit, "field 'btnEdit'");
    view = finder.findRequiredView(source, R.id.btnDelete, "field 'btnDelete'");
    target.btnDelete = finder.castView(view, R.id.btnDelete, "field 'btnDelete'");
    view = finder.findRequiredView(source, R.id.btnDone, "field 'btnDone'");
    target.btnDone = finder.castView(view, R.id.btnDone, "field 'btnDone'");
    view = finder.findRequiredView(source, R.id.btnAddMembers, "field 'btnAddMembers'");
    target.btnAddMembers = finder.castView(view, R.id.btnAddMembers, "field 'btnAddMembers'");
    view = finder.findRequiredView(source, R.id.btnLeave, "field 'btnLeave'");
    target.btnLeave = finder.castView(view, R.id.btnLeave, "field 'btnLeave'");
  }

  /**
   * After reset every bound field is null, so the activity must not touch its views until inject
   * runs again.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.imgGroup = null;
    target.txtGroupName = null;
    target.parent = null;
    target.btnEdit = null;
    target.btnDelete = null;
    target.btnDone = null;
    target.btnAddMembers = null;
    target.btnLeave = null;
  }
}
