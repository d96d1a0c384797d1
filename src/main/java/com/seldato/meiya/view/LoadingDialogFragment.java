/*
 * Shows the shared loading dialog inside a fragment, so the fragment manager handles it.
 */
package com.seldato.meiya.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.seldato.meiya.common.CommonAlert;

/**
 * 加载提示框
 */
public class LoadingDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return CommonAlert.getLoadingDlg(getActivity());
    }

    @Override
    public void dismiss() {
        // 界面已销毁（如旋转屏幕）后才返回的请求无需再关闭
        if (getFragmentManager() != null) {
            // The parent's dismiss works through the fragment manager, so it is skipped when there
            // is none.
            super.dismiss();
        }
    }
}
