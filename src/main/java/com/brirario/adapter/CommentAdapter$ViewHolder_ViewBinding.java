/*
 * Wires the four views of a comment row into a CommentAdapter.ViewHolder and clears them again.
 * The constructor looks up each id in the row view and stores the view in the holder's matching
 * field. unbind sets those fields to null and drops the holder, so a second unbind call does
 * nothing.
 */
package com.brirario.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirario.R;
import com.brirario.widget.AvaterImageView;

public class CommentAdapter$ViewHolder_ViewBinding<T extends CommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view is of
        // another type.
        target.avaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'avaterImg'", AvaterImageView.class);
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
        target.commentTxt = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentTxt'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
      }

  @Override
  public void unbind() {
    T target = this.target;
    if (target != null) {
      target.avaterImg = null;
      target.nameTxt = null;
      target.commentTxt = null;
      target.dateTxt = null;
      this.target = null;
    }
  }
}
