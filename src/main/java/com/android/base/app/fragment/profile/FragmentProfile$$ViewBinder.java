/*
 * Connects each view field of a FragmentProfile to the view with its resource id, and later lets
 * go of them again. bind looks up 26 views in the source, casts each one to its field's type and
 * stores it on the target. unbind sets the same 26 fields back to null. FragmentProfile's code,
 * starting with initComponents, reads these fields directly, so they are only usable between a
 * bind and the next unbind.
 */
package com.android.base.app.fragment.profile;

import android.view.View;

import butterknife.ButterKnife;

import com.vma.tianq.app.R;

public class FragmentProfile$$ViewBinder<T extends FragmentProfile> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each view is assigned to its field before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.topLeftIv, "field 'topLeftIv'");
    target.topLeftIv = finder.castView(view, R.id.topLeftIv, "field 'topLeftIv'");
    view = finder.findRequiredView(source, R.id.topRightIv, "field 'topRightIv'");
    target.topRightIv = finder.castView(view, R.id.topRightIv, "field 'topRightIv'");
    view = finder.findRequiredView(source, R.id.personView, "field 'personView'");
    target.personView = finder.castView(view, R.id.personView, "field 'personView'");
    view = finder.findRequiredView(source, R.id.vipKFView, "field 'vipKFView'");
    target.vipKFView = finder.castView(view, R.id.vipKFView, "field 'vipKFView'");
    // The id is R.id.vip, but the field is userVipIv. The description names the field so that an
    // error points at the Java member, not the layout id.
    view = finder.findRequiredView(source, R.id.vip, "field 'userVipIv'");
    target.userVipIv = finder.castView(view, R.id.vip, "field 'userVipIv'");
    view = finder.findRequiredView(source, R.id.platKFView, "field 'platKFView'");
    target.platKFView = finder.castView(view, R.id.platKFView, "field 'platKFView'");
    view = finder.findRequiredView(source, R.id.questionView, "field 'questionView'");
    target.questionView = finder.castView(view, R.id.questionView, "field 'questionView'");
    view = finder.findRequiredView(source, R.id.shareView, "field 'shareView'");
    target.shareView = finder.castView(view, R.id.shareView, "field 'shareView'");
    view = finder.findRequiredView(source, R.id.headerIv, "field 'headerIv'");
    target.headerIv = finder.castView(view, R.id.headerIv, "field 'headerIv'");
    view = finder.findRequiredView(source, R.id.sGridView, "field 'sGridView'");
    target.sGridView = finder.castView(view, R.id.sGridView, "field 'sGridView'");
    // This id comes from the co.hkm.soltag R class, not the app's R. The @Bind on
    // FragmentProfile.scrollView uses the same id, so both places must change together.
    view = finder.findRequiredView(source, co.hkm.soltag.R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, co.hkm.soltag.R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.refrshFrame, "field 'refrshFrame'");
    target.refrshFrame = finder.castView(view, R.id.refrshFrame, "field 'refrshFrame'");
    view = finder.findRequiredView(source, R.id.jifenTv, "field 'jifenTv'");
    target.jifenTv = finder.castView(view, R.id.jifenTv, "field 'jifenTv'");
    view = finder.findRequiredView(source, R.id.myZanView, "field 'myZanView'");
    target.myZanView = finder.castView(view, R.id.myZanView, "field 'myZanView'");
    view = finder.findRequiredView(source, R.id.myCollectView, "field 'myCollectView'");
    target.myCollectView = finder.castView(view, R.id.myCollectView, "field 'myCollectView'");
    view = finder.findRequiredView(source, R.id.myCareView, "field 'myCareView'");
    target.myCareView = finder.castView(view, R.id.myCareView, "field 'myCareView'");
    view = finder.findRequiredView(source, R.id.myfansView, "field 'myfansView'");
    target.myfansView = finder.castView(view, R.id.myfansView, "field 'myfansView'");
    view = finder.findRequiredView(source, R.id.loginView, "field 'loginView'");
    target.loginView = finder.castView(view, R.id.loginView, "field 'loginView'");
    view = finder.findRequiredView(source, R.id.loginTv, "field 'loginTv'");
    target.loginTv = finder.castView(view, R.id.loginTv, "field 'loginTv'");
    view = finder.findRequiredView(source, R.id.nickNameTv, "field 'nickNameTv'");
    target.nickNameTv = finder.castView(view, R.id.nickNameTv, "field 'nickNameTv'");
    view = finder.findRequiredView(source, R.id.userIdTv, "field 'userIdTv'");
    target.userIdTv = finder.castView(view, R.id.userIdTv, "field 'userIdTv'");
    view = finder.findRequiredView(source, R.id.collectNumTv, "field 'collectNumTv'");
    target.collectNumTv = finder.castView(view, R.id.collectNumTv, "field 'collectNumTv'");
    view = finder.findRequiredView(source, R.id.careNumTv, "field 'careNumTv'");
    target.careNumTv = finder.castView(view, R.id.careNumTv, "field 'careNumTv'");
    view = finder.findRequiredView(source, R.id.zanNumTv, "field 'zanNumTv'");
    target.zanNumTv = finder.castView(view, R.id.zanNumTv, "field 'zanNumTv'");
    view = finder.findRequiredView(source, R.id.fansNumTv, "field 'fansNumTv'");
    target.fansNumTv = finder.castView(view, R.id.fansNumTv, "field 'fansNumTv'");
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = finder.castView(view, R.id.badge, "field 'badge'");
  }

  @Override
  public void unbind(T target) {
    target.topLeftIv = null;
    target.topRightIv = null;
    target.personView = null;
    target.vipKFView = null;
    target.userVipIv = null;
    target.platKFView = null;
    target.questionView = null;
    target.shareView = null;
    target.headerIv = null;
    target.sGridView = null;
    target.scrollView = null;
    target.refrshFrame = null;
    target.jifenTv = null;
    target.myZanView = null;
    target.myCollectView = null;
    target.myCareView = null;
    target.myfansView = null;
    target.loginView = null;
    target.loginTv = null;
    target.nickNameTv = null;
    target.userIdTv = null;
    target.collectNumTv = null;
    target.careNumTv = null;
    target.zanNumTv = null;
    target.fansNumTv = null;
    target.badge = null;
  }
}
