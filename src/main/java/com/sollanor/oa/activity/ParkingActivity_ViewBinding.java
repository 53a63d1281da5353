/*
 * Connects ParkingActivity's annotated fields and its two click handlers to views in the
 * activity's layout, and undoes this on unbind. Each lookup throws when the id is missing or the
 * view has the wrong type, so a layout change that drops or retypes one of these views fails at
 * bind time. The commit button both fills submitBtn and calls commit. The color row has no field
 * and only calls selectLicencePlateColor. Both clickable views are kept in fields so that unbind
 * can detach their listeners after nulling every bound field.
 */
package com.sollanor.oa.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollanor.oa.R;
import com.sollanor.oa.view.IconDelEditText;
import com.sollanor.oa.view.RoundedImageView;

public class ParkingActivity_ViewBinding implements Unbinder {
  private ParkingActivity target;

  private View commitBtnView;

  private View licencePlateLlView;

  public ParkingActivity_ViewBinding(ParkingActivity target) {
    // Binds against the window's decor view, so lookups search the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ParkingActivity_ViewBinding(final ParkingActivity target, View source) {
    this.target = target;

    View view;
    target.avatarRmv = Utils.findRequiredViewAsType(source, R.id.activity_parking_rmv, "field 'avatarRmv'", RoundedImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.activity_parking_userName_tv, "field 'userNameTv'", TextView.class);
    target.userUnitTv = Utils.findRequiredViewAsType(source, R.id.activity_parking_userUnit_tv, "field 'userUnitTv'", TextView.class);
    target.carProvinceEdt = Utils.findRequiredViewAsType(source, R.id.activity_parking_carProvinceEdt, "field 'carProvinceEdt'", EditText.class);
    target.cardNumEdt = Utils.findRequiredViewAsType(source, R.id.activity_parking_cardNumEdt, "field 'cardNumEdt'", EditText.class);
    target.licencePlateImv = Utils.findRequiredViewAsType(source, R.id.activity_parking_licencePlateImv, "field 'licencePlateImv'", ImageView.class);
    target.licencePlateColorTv = Utils.findRequiredViewAsType(source, R.id.activity_parking_licencePlateTv, "field 'licencePlateColorTv'", TextView.class);
    target.visitorIEdt = Utils.findRequiredViewAsType(source, R.id.activity_parking_visitorIEdt, "field 'visitorIEdt'", IconDelEditText.class);
    target.companyIEdt = Utils.findRequiredViewAsType(source, R.id.activity_parking_companyIEdt, "field 'companyIEdt'", IconDelEditText.class);
    target.reasonIEdt = Utils.findRequiredViewAsType(source, R.id.activity_parking_reasonIEdt, "field 'reasonIEdt'", IconDelEditText.class);
    view = Utils.findRequiredView(source, R.id.activity_parking_commit_btn, "field 'submitBtn' and method 'commit'");
    target.submitBtn = Utils.castView(view, R.id.activity_parking_commit_btn, "field 'submitBtn'", Button.class);
    commitBtnView = view;
    // The debouncing listener ignores a click that arrives before the previous click has been
    // handled, which filters out near-simultaneous taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.commit();
      }
    });
    // This view has no matching field; it is looked up only to attach the color-picker click
    // handler.
    view = Utils.findRequiredView(source, R.id.activity_parking_licencePlateLl, "method 'selectLicencePlateColor'");
    licencePlateLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLicencePlateColor();
      }
    });
  }

  @Override
  public void unbind() {
    ParkingActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarRmv = null;
    target.userNameTv = null;
    target.userUnitTv = null;
    target.carProvinceEdt = null;
    target.cardNumEdt = null;
    target.licencePlateImv = null;
    target.licencePlateColorTv = null;
    target.visitorIEdt = null;
    target.companyIEdt = null;
    target.reasonIEdt = null;
    target.submitBtn = null;

    // Removing the listeners means these views no longer reach the activity through the anonymous
    // handlers.
    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    licencePlateLlView.setOnClickListener(null);
    licencePlateLlView = null;
  }
}
