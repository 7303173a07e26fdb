/*
 * Ties the views of the main-screen layout to typed fields, so an activity gets the root and seven
 * child views without looking each one up. inflate builds the layout from R.layout.activity_main
 * and passes the root to bind. bind looks up each required child by id in a fixed order and builds
 * the holder only if every one is found. The first id not found is named in a
 * NullPointerException, so a layout change that drops or renames one of these views fails at
 * inflation rather than at first use.
 */
package net.talrolor.easepay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.talrolor.easepay.R;

/**
 * Every field is final and set once in the private constructor, which only bind calls.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * bind casts the given root to ConstraintLayout, so the layout's top-level view must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonCall;

  @NonNull
  public final MaterialButton buttonExit;

  @NonNull
  public final MaterialButton buttonLogin;

  @NonNull
  public final MaterialButton buttonSignUp;

  @NonNull
  public final MaterialButton buttonWhatsapp;

  @NonNull
  public final CardView cardViewLogo;

  @NonNull
  public final ImageView imageViewLogo;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton buttonCall,
      @NonNull MaterialButton buttonExit, @NonNull MaterialButton buttonLogin,
      @NonNull MaterialButton buttonSignUp, @NonNull MaterialButton buttonWhatsapp,
      @NonNull CardView cardViewLogo, @NonNull ImageView imageViewLogo) {
    this.rootView = rootView;
    this.buttonCall = buttonCall;
    this.buttonExit = buttonExit;
    this.buttonLogin = buttonLogin;
    this.buttonSignUp = buttonSignUp;
    this.buttonWhatsapp = buttonWhatsapp;
    this.cardViewLogo = cardViewLogo;
    this.imageViewLogo = imageViewLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and ready for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done here instead, after the
    // layout is built; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching, so after a break, id names exactly the view that
    // was missing.
    missingId: {
      id = R.id.buttonCall;
      // The result is cast on assignment, so a view of another type with this id throws
      // ClassCastException instead of taking the missing-view path.
      MaterialButton buttonCall = ViewBindings.findChildViewById(rootView, id);
      if (buttonCall == null) {
        break missingId;
      }

      id = R.id.buttonExit;
      MaterialButton buttonExit = ViewBindings.findChildViewById(rootView, id);
      if (buttonExit == null) {
        break missingId;
      }

      id = R.id.buttonLogin;
      MaterialButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonSignUp;
      MaterialButton buttonSignUp = ViewBindings.findChildViewById(rootView, id);
      if (buttonSignUp == null) {
        break missingId;
      }

      id = R.id.buttonWhatsapp;
      MaterialButton buttonWhatsapp = ViewBindings.findChildViewById(rootView, id);
      if (buttonWhatsapp == null) {
        break missingId;
      }

      id = R.id.cardViewLogo;
      CardView cardViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardViewLogo == null) {
        break missingId;
      }

      id = R.id.imageViewLogo;
      ImageView imageViewLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLogo == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ActivityMainBinding((ConstraintLayout) rootView, buttonCall, buttonExit,
          buttonLogin, buttonSignUp, buttonWhatsapp, cardViewLogo, imageViewLogo);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
