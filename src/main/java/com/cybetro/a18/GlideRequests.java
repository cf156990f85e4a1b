/*
 * Hands out request builders of the GlideRequest type and keeps its default options as
 * GlideOptions. Typed requests start in as, and asBitmap, asDrawable and load(String) reach it
 * through RequestManager before their results are cast.
 */
package com.cybetro.a18;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
  /**
   * The lifecycle lets the base manager pause, resume and clear its requests together with the
   * owning screen.
   */
  public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  @CheckResult @NonNull
  public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
    // Every typed request made here is a GlideRequest. The casts in asBitmap, asDrawable and
    // load rely on that.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @Override
  @SuppressWarnings("unchecked")
  @CheckResult @NonNull
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @Override
  @SuppressWarnings("unchecked")
  @CheckResult @NonNull
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @Override
  @SuppressWarnings("unchecked")
  @CheckResult @NonNull
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  @Override
  protected void setRequestOptions(@NonNull RequestOptions toAdd) {
    if (toAdd instanceof GlideOptions) {
      super.setRequestOptions(toAdd);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toAdd));
    }
  }
}
