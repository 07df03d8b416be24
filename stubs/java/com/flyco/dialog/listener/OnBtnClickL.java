// Stand-in for the FlycoDialog library (com.flyco.dialog:FlycoDialog_Lib). Click listener for one
// button of a NormalDialog.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
