/*
 * Asks the host for permission, reporting a grant through UploadCanUseCallback.
 */
package com.cms.newpay.ui.dialog.upload;

public interface UploadPermissionCallback {

    interface UploadCanUseCallback{
        void onPermissionGranted();
    }

    void requestUploadPermission(UploadCanUseCallback uploadCallback);
}
