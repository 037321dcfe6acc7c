/*
 * Connects the four views of a reminder row to a RemindAdapter.ViewHolder and detaches them again.
 * The constructor finds each id in the row and assigns it to the holder's field. unbind sets those
 * fields to null and forgets the holder, so a repeat unbind does nothing.
 */
package com.brirario.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brirario.R;
import com.brirario.widget.AvaterImageView;

public class RemindAdapter$ViewHolder_ViewBinding<T extends RemindAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public RemindAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

        // A missing id, or a view of another type, fails here with a message naming the field.
        target.avaterImg = Utils.findRequiredViewAsType(source, R.id.avater_img, "field 'avaterImg'", AvaterImageView.class);
        target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
        target.contentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'contentTxt'", TextView.class);
        target.dateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'dateTxt'", TextView.class);
      }

  @Override
  public void unbind() {
    T target = this.target;
    if (target != null) {
      target.avaterImg = null;
      target.nameTxt = null;
      target.contentTxt = null;
      target.dateTxt = null;
      this.target = null;
    }
  }
}
